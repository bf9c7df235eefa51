/*
 * Binds the four views that MainActivity marks for injection. inject finds each one by id in the
 * given source and stores it in the matching field, casting the tab host to its concrete type.
 * reset sets the same four fields back to null.
 */
package com.loopeer.android.apps.freecall;

import android.view.View;

import butterknife.ButterKnife;

public class MainActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.loopeer.android.apps.freecall.MainActivity target, Object source) {
    View view;
    // findRequiredView fails if the id is missing, and the quoted field name goes into that error
    // message.
    view = finder.findRequiredView(source, android.R.id.tabhost, "field 'mTabHost'");
    target.mTabHost = (android.support.v4.app.FragmentTabHost) view;
    view = finder.findRequiredView(source, R.id.call_btn, "field 'mCallBtn'");
    target.mCallBtn = view;
    view = finder.findRequiredView(source, R.id.show_dialpad, "field 'mShowDialpad'");
    target.mShowDialpad = view;
    view = finder.findRequiredView(source, R.id.realtabcontent, "field 'mTabContent'");
    target.mTabContent = view;
  }

  public static void reset(com.loopeer.android.apps.freecall.MainActivity target) {
    target.mTabHost = null;
    target.mCallBtn = null;
    target.mShowDialpad = null;
    target.mTabContent = null;
  }
}
