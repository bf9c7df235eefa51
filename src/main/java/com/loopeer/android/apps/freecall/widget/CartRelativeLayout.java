/*
 * A RelativeLayout in which the user drags or taps a cart button between a resting bottom point
 * and an upper point that reveals the cart list above it. The intercept and touch handlers feed a
 * ViewDragHelper, which moves the button. Its callback clamps the button vertically between the
 * two points that onLayout records. As the button moves, the callback fades in the container's
 * dark overlay and slides the list, the triangle and the price footer. On release or tap,
 * mCartExpanded picks the target point, computeScroll drives the settle animation, and the
 * container's visibility is updated once the helper goes idle.
 */
package com.loopeer.android.apps.freecall.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.loopeer.android.apps.freecall.R;

public class CartRelativeLayout extends RelativeLayout {
    /**
     * Overlay alpha, out of 255, reached when the button is fully at the open point.
     */
    private static final int OVERLAY_MAX_ALPHA = 64;

    @InjectView(R.id.goods_cart_button)
    FrameLayout mCartButton;
    @InjectView(R.id.goods_cart_list)
    ListView mCartList;
    @InjectView(R.id.goods_cart_container)
    FrameLayout mCartContainer;
    @InjectView(R.id.goods_cart_triangle)
    ImageView mCartTriangle;
    @InjectView(R.id.goods_footer_price_container)
    LinearLayout mPriceContainer;
    /**
     * True while the list is open or settling toward open; it decides which point the button
     * settles at.
     */
    private boolean mCartExpanded;
    /**
     * Button position when open: just above the list, with the button's bottom margin between
     * them. Filled in onLayout.
     */
    private Point mCartButtonTopPos = new Point();
    /**
     * Button position as laid out, which is the closed position.
     */
    private Point mCartButtonBottomPos = new Point();
    private int mFooterPriceLeftMargin;
    private ViewGroup.MarginLayoutParams mCartButtonLayoutParams;

    private ViewDragHelper.Callback mDragCallback = new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the cart button can be dragged, and only while it is enabled.
            return (child == mCartButton && child.isEnabled());
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            // A drag that starts from closed shows the container with a clear background. It also
            // pushes the list down by the full travel distance so the list's motion matches the
            // button's.
            if (!mCartExpanded) {
                mCartContainer.setVisibility(VISIBLE);
                mCartContainer.setBackgroundColor(Color.TRANSPARENT);
                mCartList.setTranslationY(mCartButtonBottomPos.y - mCartButtonTopPos.y);
            }
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Locks horizontal movement to the button's left margin.
            return mCartButtonLayoutParams.leftMargin;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            int topBound = mCartButtonTopPos.y;
            int bottomBound = mCartButtonBottomPos.y;
            // Keeps top between the open point and the closed point. With an open point of 200 and
            // a closed point of 800, a drag to 900 clamps to 800.
            return Math.min(Math.max(top, topBound), bottomBound);
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // A non-zero range lets the helper treat vertical motion as a drag.
            return getMeasuredHeight() - child.getMeasuredHeight();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            if (releasedChild == mCartButton) {
                // Toggle when released past the midpoint or flung towards the other state
                if (!(releasedChild.getTop() > (mCartButtonBottomPos.y + mCartButtonTopPos.y) / 2 ^ mCartExpanded)
                        || (mCartExpanded ? (yvel > 0) : (yvel < 0))) {
                    // The first test is (top > midpoint) ^ mCartExpanded, negated. With points 200
                    // and 800 the midpoint is 500, so a collapsed button released at 450 opens and
                    // an expanded one released at 550 closes. A fling away from the current state
                    // toggles whatever the position.
                    mCartExpanded = !mCartExpanded;
                }

                Point settlePos = getCartButtonSettlePos();
                // Starts animating the button to the chosen point; computeScroll keeps stepping
                // it.
                mDragHelper.settleCapturedViewAt(settlePos.x, settlePos.y);
                invalidate();
            }
        }

        @Override
        public void onViewDragStateChanged(int state) {
            // Visibility changes only once settling ends, so a closing drag keeps the overlay
            // visible while the button slides down.
            if (state == ViewDragHelper.STATE_IDLE) {
                onCartToggled();
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // transY is how far the button has risen above the closed point, and alpha is that as
            // a fraction of the full travel. With travel 600 and a rise of 300, alpha is 0.5 and
            // the overlay alpha is 32.
            int transY = mCartButtonBottomPos.y - top;
            float alpha = transY * 1.0f / (mCartButtonBottomPos.y - mCartButtonTopPos.y);
            mCartContainer.setBackgroundColor(Color.argb((int) (OVERLAY_MAX_ALPHA * alpha),
                    0, 0, 0));
            // The list and triangle follow the button one-to-one. The price footer slides left by
            // the rise, capped at the gap between its left margin and the button's.
            mCartList.setTranslationY(top - mCartButtonTopPos.y);
            mCartTriangle.setTranslationY(-transY);
            mPriceContainer.setTranslationX(
                    -Math.min(transY, mFooterPriceLeftMargin - mCartButtonLayoutParams.leftMargin));
        }
    };
    private ViewDragHelper mDragHelper;

    private void onCartToggled() {
        mCartContainer.setVisibility(mCartExpanded ? VISIBLE : INVISIBLE);
    }

    /**
     * Returns one of the shared Point objects; the shown callers only read it.
     */
    private Point getCartButtonSettlePos() {
        return mCartExpanded ? mCartButtonTopPos : mCartButtonBottomPos;
    }

    public CartRelativeLayout(Context context) {
        this(context, null);
    }

    public CartRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CartRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The helper exists before any touch arrives; the child views are bound later, in
        // onFinishInflate.
        mDragHelper = ViewDragHelper.create(this, mDragCallback);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.inject(this);

        // Margins are cached once because the horizontal clamp and the footer shift read them on
        // every drag frame.
        mCartButtonLayoutParams = (MarginLayoutParams) mCartButton.getLayoutParams();
        mFooterPriceLeftMargin =
                ((MarginLayoutParams) mPriceContainer.getLayoutParams()).leftMargin;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Lets the helper take over the gesture once it detects a drag on the button.
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDragHelper.processTouchEvent(event);
        // Consumes every event so the helper receives the whole gesture.
        return true;
    }

    @Override
    public void computeScroll() {
        // Continues a settle started by settleCapturedViewAt or smoothSlideViewTo, redrawing each
        // frame until it ends.
        if (mDragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Recomputed after every layout, since the layout pass puts the button back at its closed
        // spot.
        mCartButtonTopPos.x = mCartButton.getLeft();
        mCartButtonTopPos.y = mCartList.getTop() -
                (mCartButton.getHeight() + mCartButtonLayoutParams.bottomMargin);

        mCartButtonBottomPos.x = mCartButton.getLeft();
        mCartButtonBottomPos.y = mCartButton.getTop();

        // When open, a re-layout has dropped the button to its closed spot. Shifting it by the
        // negative travel offset restores it, and the triangle moves with it.
        if (mCartExpanded) {
            int offset = mCartButtonTopPos.y - mCartButtonBottomPos.y;
            mCartButton.offsetTopAndBottom(offset);
            mCartTriangle.setTranslationY(offset);
        }
    }

    @OnClick({R.id.goods_cart_button, R.id.goods_cart_container})
    public void toggleCartList() {
        // Opening shows the container at once; closing hides it at once too, unlike the drag path,
        // which waits for idle.
        mCartExpanded = !mCartExpanded;
        onCartToggled();
        Point settlePos = getCartButtonSettlePos();
        mDragHelper.smoothSlideViewTo(mCartButton, settlePos.x, settlePos.y);
        invalidate();
    }
}
