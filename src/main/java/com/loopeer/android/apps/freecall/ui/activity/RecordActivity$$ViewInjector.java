/*
 * Binds RecordActivity's three header TextViews and its content FrameLayout by id after the
 * superclass binding. reset, which RecordActivity calls from onDestroy, nulls them again so the
 * destroyed activity no longer holds its views.
 */
package com.loopeer.android.apps.freecall.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.loopeer.android.apps.freecall.R;

public class RecordActivity$$ViewInjector<T extends com.loopeer.android.apps.freecall.ui.activity.RecordActivity> extends MobclickAgentActivity$$ViewInjector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.text_record_head1, "field 'textRecordHead1'");
    target.textRecordHead1 = finder.castView(view, R.id.text_record_head1, "field 'textRecordHead1'");
    view = finder.findRequiredView(source, R.id.text_record_head2, "field 'textRecordHead2'");
    target.textRecordHead2 = finder.castView(view, R.id.text_record_head2, "field 'textRecordHead2'");
    view = finder.findRequiredView(source, R.id.text_record_head3, "field 'textRecordHead3'");
    target.textRecordHead3 = finder.castView(view, R.id.text_record_head3, "field 'textRecordHead3'");
    // This frame is the container RecordActivity adds its RecordFragment into.
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
  }

  @Override public void reset(T target) {
    super.reset(target);
    target.textRecordHead1 = null;
    target.textRecordHead2 = null;
    target.textRecordHead3 = null;
    target.content = null;
  }
}
