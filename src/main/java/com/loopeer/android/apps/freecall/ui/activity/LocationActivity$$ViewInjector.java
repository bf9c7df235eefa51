/*
 * Binds the current-location label of LocationActivity after the parent class's bindings. Clicks
 * on the automatic and manual location entries both go to onClick, which tells them apart by the
 * view's id. reset clears only the label, since the two clickable entries are not stored in
 * fields.
 */
package com.loopeer.android.apps.freecall.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.loopeer.android.apps.freecall.R;

public class LocationActivity$$ViewInjector<T extends LocationActivity> extends MobclickAgentActivity$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.location_text_current, "field 'mCurrentLocationText'");
    target.mCurrentLocationText = finder.castView(view, R.id.location_text_current, "field 'mCurrentLocationText'");
    // Neither entry is kept in a field; each only gets a debouncing listener.
    view = finder.findRequiredView(source, R.id.location_text_auto, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.location_text_manual, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.mCurrentLocationText = null;
  }
}
