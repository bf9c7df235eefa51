/*
 * ButterKnife view binder. inject first runs the parent injector, then finds the sliding tab and
 * view pager by id in the source and assigns them to the activity's fields; a missing view fails
 * the lookup. reset clears both fields after the parent reset.
 */
package com.loopeer.android.apps.freecall.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.loopeer.android.apps.freecall.R;
import com.loopeer.android.apps.freecall.widget.SlidingTabLayout;

public class BusinessDetailActivity$$ViewInjector<T extends com.loopeer.android.apps.freecall.ui.activity.BusinessDetailActivity> extends com.loopeer.android.apps.freecall.ui.activity.MobclickAgentActivity$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.sliding_tab, "field 'mSlidingTab'");
    // castView turns the found View into the field's type, SlidingTabLayout here, so a view of
    // another type fails.
    target.mSlidingTab = finder.castView(view, R.id.sliding_tab, "field 'mSlidingTab'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.mSlidingTab = null;
    target.mViewPager = null;
  }
}
