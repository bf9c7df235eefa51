/*
 * Binds AccountWalletActivity's views for ButterKnife. inject looks up the wallet text view and
 * stores it in mWalletView. It also routes clicks on the recharge-log and call-bill containers to
 * the activity's onClick. reset clears the stored view reference.
 */
package com.loopeer.android.apps.freecall.account;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.loopeer.android.apps.freecall.R;

public class AccountWalletActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AccountWalletActivity target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.text_wallet, "field 'mWalletView'");
    target.mWalletView = (TextView) view;
    view = finder.findRequiredView(source, R.id.container_recharge_log, "method 'onClick'");
    // The debouncing listener ignores rapid repeat clicks before forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.container_call_bill, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field is cleared; click listeners stay on the views.
   */
  public static void reset(AccountWalletActivity target) {
    target.mWalletView = null;
  }
}
