/*
 * Binds WaitCallActivity's ad image and close button after the parent binding runs. The close
 * button is both stored and wired, so a tap calls target.onClick with the tapped view. reset
 * clears both fields.
 */
package com.loopeer.android.apps.freecall.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.loopeer.android.apps.freecall.R;

public class WaitCallActivity$$ViewInjector<T extends WaitCallActivity> extends MobclickAgentActivity$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.ad_image, "field 'mAdImage'");
    target.mAdImage = finder.castView(view, R.id.ad_image, "field 'mAdImage'");
    // One lookup serves both the field and the click binding, which is why the description names
    // both.
    view = finder.findRequiredView(source, R.id.ad_close, "field 'mAdClose' and method 'onClick'");
    target.mAdClose = finder.castView(view, R.id.ad_close, "field 'mAdClose'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // The tapped view is passed on so onClick can switch on its id.
          target.onClick(p0);
        }
      });
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.mAdImage = null;
    target.mAdClose = null;
  }
}
