/*
 * Fills a horizontally scrolling strip with one tab per adapter page, all of equal weight. It
 * keeps an indicator bar and the scroll position in step with the pager. setCustomTabView must be
 * called before setViewPager because populateTabStrip inflates that layout for every page.
 * Page-scroll callbacks give TabStrip a position and a fraction; it stores them and draws a bar
 * between two tabs. Selection callbacks mark the chosen tab view as selected.
 */
package com.loopeer.android.apps.freecall.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs for a ViewPager, one per page title, with an indicator under the selected tab that
 * follows the pager's scrolling. Tapping a tab selects its page.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private static final int INDICATOR_HEIGHT_DIPS = 2;

    private final TabStrip mTabStrip;
    private int mTabViewLayoutId;
    private int mTabViewTextViewId;
    private ViewPager mViewPager;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // fillViewport stretches the strip to at least this view's width, so weighted tabs share
        // the width equally when they fit.
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mTabStrip = new TabStrip(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Each tab is inflated from layoutResId; its title goes into the TextView textViewId.
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        mTabViewLayoutId = layoutResId;
        mTabViewTextViewId = textViewId;
    }

    /**
     * Colours cycle through the tabs by position.
     */
    public void setSelectedIndicatorColors(int... colors) {
        mTabStrip.mColors = colors;
        mTabStrip.invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        // Old tabs are removed first, and a null pager leaves the strip empty.
        mTabStrip.removeAllViews();
        mViewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new InternalViewPagerListener());
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        PagerAdapter adapter = mViewPager.getAdapter();
        OnClickListener tabClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tab's child index is its page index because tabs are added in page order.
                mViewPager.setCurrentItem(mTabStrip.indexOfChild(v));
            }
        };
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = inflater.inflate(mTabViewLayoutId, mTabStrip, false);
            ((TextView) tabView.findViewById(mTabViewTextViewId)).setText(adapter.getPageTitle(i));
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
            // Width 0 with weight 1 splits the strip evenly: 3 tabs on a 900 px strip get 300 px
            // each. Inflating with mTabStrip as parent gives the tab LinearLayout params, which
            // this cast needs.
            lp.width = 0;
            lp.weight = 1;
            tabView.setOnClickListener(tabClickListener);
            mTabStrip.addView(tabView);
        }
        // Puts the indicator and the selected state on the current page before any pager callback
        // arrives.
        mTabStrip.onPageChanged(mViewPager.getCurrentItem(), 0f);
        mTabStrip.setSelectedTab(mViewPager.getCurrentItem());
    }

    private void scrollToTab(int position, float positionOffset) {
        View selected = mTabStrip.getChildAt(position);
        if (selected != null) {
            // Scrolls so that the selected tab's left edge, moved on by the swipe fraction of its
            // width, lines up with this view's left edge. A missing tab leaves the scroll where it
            // is.
            scrollTo(selected.getLeft() + (int) (positionOffset * selected.getWidth()), 0);
        }
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
        /**
         * Holds the pager's last scroll state. It starts at 0, which is SCROLL_STATE_IDLE.
         */
        private int mScrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mTabStrip.onPageChanged(position, positionOffset);
            scrollToTab(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            // While the pager is dragging or settling, onPageScrolled already moves the indicator.
            // A selection made while idle sets it here instead, to the page with no offset.
            if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                mTabStrip.onPageChanged(position, 0f);
                scrollToTab(position, 0f);
            }
            mTabStrip.setSelectedTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            mScrollState = state;
        }
    }

    private static class TabStrip extends LinearLayout {
        private final Paint mIndicatorPaint = new Paint();
        private final int mIndicatorHeight;
        /**
         * The default indicator colour, used until setSelectedIndicatorColors replaces it.
         */
        private int[] mColors = {0xFF33B5E5};
        private int mSelectedPosition;
        private float mSelectionOffset;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw unless told otherwise; this setting lets the indicator be
            // drawn.
            setWillNotDraw(false);
            // Converts 2 dp to pixels: 4 px at density 2. The cast truncates the result.
            mIndicatorHeight = (int) (INDICATOR_HEIGHT_DIPS * getResources().getDisplayMetrics().density);
        }

        void onPageChanged(int position, float positionOffset) {
            mSelectedPosition = position;
            mSelectionOffset = positionOffset;
            invalidate();
        }

        void setSelectedTab(int position) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setSelected(i == position);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            View selected = getChildAt(mSelectedPosition);
            if (selected == null) {
                return;
            }
            int left = selected.getLeft();
            int right = selected.getRight();
            View next = getChildAt(mSelectedPosition + 1);
            // Moves the bar linearly toward the next tab. With offset 0.25, this tab's left at 0
            // and the next tab's left at 200, the bar starts at 50.
            if (mSelectionOffset > 0f && next != null) {
                left = (int) (mSelectionOffset * next.getLeft() + (1f - mSelectionOffset) * left);
                right = (int) (mSelectionOffset * next.getRight() + (1f - mSelectionOffset) * right);
            }
            // Picks the colour by position modulo the colour count: with two colours, tabs 0 and 2
            // share the first.
            mIndicatorPaint.setColor(mColors[mSelectedPosition % mColors.length]);
            // Draws the bar along the bottom edge, mIndicatorHeight pixels tall.
            canvas.drawRect(left, getHeight() - mIndicatorHeight, right, getHeight(), mIndicatorPaint);
        }
    }
}
