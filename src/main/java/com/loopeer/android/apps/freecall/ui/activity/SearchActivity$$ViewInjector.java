/*
 * Binds SearchActivity's search box, results container, tab strip and pager from the source after
 * the parent binding runs. Taps on the cancel view are sent to target.cancel(). reset nulls those
 * four fields so the target no longer holds the views.
 */
package com.loopeer.android.apps.freecall.ui.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.loopeer.android.apps.freecall.R;
import com.loopeer.android.apps.freecall.widget.SlidingTabLayout;

public class SearchActivity$$ViewInjector<T extends SearchActivity> extends MobclickAgentActivity$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // Each field pairs two calls. findRequiredView fails with the field's description if the id is
    // missing. castView fails if the view does not match the field's declared type.
    view = finder.findRequiredView(source, R.id.search_view, "field 'mSearchView'");
    target.mSearchView = finder.castView(view, R.id.search_view, "field 'mSearchView'");
    view = finder.findRequiredView(source, R.id.pagers_container, "field 'mPagersContainer'");
    target.mPagersContainer = finder.castView(view, R.id.pagers_container, "field 'mPagersContainer'");
    view = finder.findRequiredView(source, R.id.sliding_tab, "field 'mSlidingTab'");
    target.mSlidingTab = finder.castView(view, R.id.sliding_tab, "field 'mSlidingTab'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    // The cancel view is not stored in a field. Only its click handler is set, and debouncing
    // means rapid repeated taps call cancel once.
    view = finder.findRequiredView(source, R.id.search_cancel, "method 'cancel'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.cancel();
        }
      });
  }

  @Override public void reset(T target) {
    super.reset(target);

    // The cancel view's listener is not removed here; only the view fields are cleared.
    target.mSearchView = null;
    target.mPagersContainer = null;
    target.mSlidingTab = null;
    target.mViewPager = null;
  }
}
