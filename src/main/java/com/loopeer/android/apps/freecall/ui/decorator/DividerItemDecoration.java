/*
 * Draws a divider after each row of a RecyclerView laid out in one direction, and reserves room
 * for it. The constructor resolves the drawable once. getItemOffsets adds the drawable's intrinsic
 * height (vertical) or width (horizontal) below or to the right of every item. onDraw paints into
 * exactly that gap, so both methods must agree on size and orientation.
 */
package com.loopeer.android.apps.freecall.ui.decorator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a divider between the rows of a linear list. The padding insets the divider from the
 * start (left or top); a divider resource of -1 means the theme's android:listDivider.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;
    private final int mOrientation;
    private final int mPadding;

    public DividerItemDecoration(Context context, int orientation) {
        // Padding 0 and resource -1 select the theme divider with no inset.
        this(context, orientation, 0, -1);
    }

    public DividerItemDecoration(Context context, int orientation, int padding, int dividerResId) {
        if (dividerResId == -1) {
            // The one-attribute array puts listDivider at index 0 of the TypedArray, which must be
            // recycled once it is read.
            TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
            mDivider = a.getDrawable(0);
            a.recycle();
        } else {
            mDivider = ContextCompat.getDrawable(context, dividerResId);
        }
        mOrientation = orientation;
        mPadding = padding;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // A theme without listDivider leaves mDivider null, and then both callbacks do nothing: no
        // gap is reserved and no line is drawn.
        if (mDivider == null) {
            return;
        }
        int childCount = parent.getChildCount();
        // Stops at childCount - 1, so nothing is drawn after the last attached child, although
        // getItemOffsets still leaves a gap under it. With 5 children, dividers follow children 0
        // to 3.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // Adding bottomMargin puts the divider below the margin, where the offset from
                // getItemOffsets begins. The line spans the parent's width minus its padding, and
                // mPadding applies on the left only.
                int top = child.getBottom() + params.bottomMargin;
                mDivider.setBounds(parent.getPaddingLeft() + mPadding, top,
                        parent.getWidth() - parent.getPaddingRight(), top + mDivider.getIntrinsicHeight());
            } else {
                int left = child.getRight() + params.rightMargin;
                mDivider.setBounds(left, parent.getPaddingTop() + mPadding,
                        left + mDivider.getIntrinsicWidth(), parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }
}
