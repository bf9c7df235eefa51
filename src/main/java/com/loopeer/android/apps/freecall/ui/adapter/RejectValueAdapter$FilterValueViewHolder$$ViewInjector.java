/*
 * Binds the holder's mName field to the android.R.id.text1 view of a row and sets it back to null
 * on reset, so FilterValueViewHolder can set its label text.
 */
package com.loopeer.android.apps.freecall.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class RejectValueAdapter$FilterValueViewHolder$$ViewInjector<T extends RejectValueAdapter.FilterValueViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, android.R.id.text1, "field 'mName'");
    target.mName = finder.castView(view, android.R.id.text1, "field 'mName'");
  }

  @Override public void reset(T target) {
    target.mName = null;
  }
}
