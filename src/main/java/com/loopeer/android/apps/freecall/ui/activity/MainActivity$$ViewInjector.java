/*
 * Binds five of MainActivity's view fields to views found in the given source, after the parent
 * injector has bound its own fields, and clears the same five in reset after the parent reset
 * runs.
 */
package com.loopeer.android.apps.freecall.ui.activity;

import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.loopeer.android.apps.freecall.R;

public class MainActivity$$ViewInjector<T extends com.loopeer.android.apps.freecall.ui.activity.MainActivity> extends com.loopeer.android.apps.freecall.ui.activity.MobclickAgentActivity$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // The quoted string names the field, so a missing required id is reported against that field.
    // Only the tab host and the splash image go through castView, because their fields are
    // narrower than View.
    view = finder.findRequiredView(source, android.R.id.tabhost, "field 'mTabHost'");
    target.mTabHost = finder.castView(view, android.R.id.tabhost, "field 'mTabHost'");
    view = finder.findRequiredView(source, R.id.call_btn, "field 'mCallBtn'");
    target.mCallBtn = view;
    view = finder.findRequiredView(source, R.id.show_dialpad, "field 'mShowDialpad'");
    target.mShowDialpad = view;
    view = finder.findRequiredView(source, R.id.realtabcontent, "field 'mTabContent'");
    target.mTabContent = view;
    view = finder.findRequiredView(source, R.id.splash_img, "field 'mSplashImg'");
    target.mSplashImg = finder.castView(view, R.id.splash_img, "field 'mSplashImg'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.mTabHost = null;
    target.mCallBtn = null;
    target.mShowDialpad = null;
    target.mTabContent = null;
    target.mSplashImg = null;
  }
}
