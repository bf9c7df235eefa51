/*
 * Looks up the android.R.id.empty view in BusinessFragment's view and stores it in mEmptyText,
 * failing inject if it is missing. reset sets that field back to null.
 */
package com.loopeer.android.apps.freecall.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class BusinessFragment$$ViewInjector<T extends BusinessFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, android.R.id.empty, "field 'mEmptyText'");
    target.mEmptyText = finder.castView(view, android.R.id.empty, "field 'mEmptyText'");
  }

  @Override public void reset(T target) {
    target.mEmptyText = null;
  }
}
