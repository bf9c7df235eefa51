/*
 * A FrameLayout row that inflates a two-TextView layout and sets up both text views from XML
 * attributes: each one's text, text appearance, compound drawable and drawable padding. The one-
 * and two-argument constructors both chain into the three-argument one. That constructor must find
 * text1 and text2 before it reads the attributes, because every setter writes straight to those
 * views. After construction, the public getters and setters change the same properties in code.
 */
package com.loopeer.android.apps.freecall.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.loopeer.android.apps.freecall.R;

public class SeparateListItem extends FrameLayout {

    protected TextView mText1;
    protected TextView mText2;

    public SeparateListItem(Context context) {
        this(context, null);
    }

    public SeparateListItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeparateListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Passing this with attachToRoot true makes the inflated children direct children of this
        // FrameLayout, so the findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.list_item_separate, this, true);

        // The inflated layout must contain views with the platform ids text1 and text2, or these
        // fields stay null for every setter and getter.
        mText1 = findViewById(android.R.id.text1);
        mText2 = findViewById(android.R.id.text2);

        // defStyle is passed as the default style attribute so a theme style can supply values the
        // XML leaves out; the TypedArray is recycled once every attribute has been read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SeparateListItem, defStyle, 0);

        setText1(a.getText(R.styleable.SeparateListItem_text1));
        setText2(a.getText(R.styleable.SeparateListItem_text2));

        // -1 stands for "no appearance given", which leaves the layout's own text styling
        // untouched.
        int appearance1 = a.getResourceId(R.styleable.SeparateListItem_textAppearance1, -1);
        if (appearance1 != -1) {
            mText1.setTextAppearance(context, appearance1);
        }
        int appearance2 = a.getResourceId(R.styleable.SeparateListItem_textAppearance2, -1);
        if (appearance2 != -1) {
            mText2.setTextAppearance(context, appearance2);
        }

        // An absent attribute yields a null drawable, which clears any compound drawable the
        // layout declared on that view.
        setImageDrawable1(a.getDrawable(R.styleable.SeparateListItem_drawable1));
        setImageDrawable2(a.getDrawable(R.styleable.SeparateListItem_drawable2));

        // Each padding falls back to the shared drawable_padding dimension when its own attribute
        // is not set.
        int defaultDrawablePadding = context.getResources().getDimensionPixelOffset(R.dimen.drawable_padding);
        setDrawablePadding1(a.getDimensionPixelOffset(R.styleable.SeparateListItem_drawablePadding1, defaultDrawablePadding));
        setDrawablePadding2(a.getDimensionPixelOffset(R.styleable.SeparateListItem_drawablePadding2, defaultDrawablePadding));

        a.recycle();
    }

    public TextView getText1() {
        return mText1;
    }

    public TextView getText2() {
        return mText2;
    }

    public void setText1(CharSequence text) {
        mText1.setText(text);
    }

    public void setText2(CharSequence text) {
        mText2.setText(text);
    }

    public void setImageDrawable1(Drawable drawable) {
        // The drawable is placed on text1's left side at its intrinsic size.
        mText1.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    public void setImageResource1(int resourceId) {
        // Resolves the drawable against the current theme so theme attributes inside it are
        // applied.
        setImageDrawable1(ResourcesCompat.getDrawable(getContext().getResources(), resourceId, getContext().getTheme()));
    }

    public void setImageDrawable2(Drawable drawable) {
        // Unlike text1, text2 takes its drawable on the right side.
        mText2.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    public void setImageResource2(int resourceId) {
        setImageDrawable2(ResourcesCompat.getDrawable(getContext().getResources(), resourceId, getContext().getTheme()));
    }

    public void setDrawablePadding1(int padding1) {
        mText1.setCompoundDrawablePadding(padding1);
    }

    public void setDrawablePadding2(int padding2) {
        mText2.setCompoundDrawablePadding(padding2);
    }
}
