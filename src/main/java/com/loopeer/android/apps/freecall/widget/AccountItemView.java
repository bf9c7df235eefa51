/*
 * Inflates its row layout into itself, then fills the icon and title children from the XML
 * attributes. The icon is hidden when none is given.
 */
package com.loopeer.android.apps.freecall.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopeer.android.apps.freecall.R;

/**
 * Clickable row of the account screens: icon (android:icon, optional), title (android:title) and
 * an arrow on the right.
 */
public class AccountItemView extends FrameLayout {

    // Sorted by attribute id, as obtainStyledAttributes requires.
    private static final int[] ATTRS = {android.R.attr.icon, android.R.attr.title};

    public AccountItemView(Context context) {
        this(context, null);
    }

    public AccountItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccountItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The layout is attached to this FrameLayout and must hold views with the platform icon
        // and title ids, which the lookups below search for.
        LayoutInflater.from(context).inflate(R.layout.view_account_item, this, true);
        setClickable(true);

        // Index 0 is the icon and index 1 the title, the same order as ATTRS. defStyle is passed
        // as the default style attribute.
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS, defStyle, 0);
        Drawable icon = a.getDrawable(0);
        ImageView iconView = findViewById(android.R.id.icon);
        if (icon != null) {
            iconView.setImageDrawable(icon);
        } else {
            iconView.setVisibility(View.GONE);
        }
        ((TextView) findViewById(android.R.id.title)).setText(a.getText(1));
        a.recycle();
    }
}
