/*
 * Binds RemarkActivity's views: after the parent binding runs, it looks up the remark edit field
 * and the confirm button in the source, stores the edit field on the target, and sends confirm
 * taps to target.onClick(). reset clears the field again.
 */
package com.loopeer.android.apps.freecall.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.loopeer.android.apps.freecall.R;

public class RemarkActivity$$ViewInjector<T extends RemarkActivity> extends MobclickAgentActivity$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // findRequiredView reports the given description when the id is missing, so a broken layout
    // fails here instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.remark_edit_content, "field 'mContentEdit'");
    target.mContentEdit = finder.castView(view, R.id.remark_edit_content, "field 'mContentEdit'");
    view = finder.findRequiredView(source, R.id.remark_button_confirm, "method 'onClick'");
    // The debouncing listener drops rapid repeat taps, so a double tap confirms once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick();
        }
      });
  }

  @Override public void reset(T target) {
    super.reset(target);

    // Only the field is cleared; the listener stays on the button view.
    target.mContentEdit = null;
  }
}
