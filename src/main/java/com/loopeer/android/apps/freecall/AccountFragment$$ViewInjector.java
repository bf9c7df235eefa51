/*
 * Binds the views of an AccountFragment layout to its fields and wires its clicks. inject looks up
 * each id in source through the ButterKnife finder, casts the view to the field's type and stores
 * it on the target. The quoted text names the field or method bound, for the error ButterKnife
 * raises when a required id is absent. Eight clickable views each get a listener that forwards the
 * clicked view to target.onClick, which tells them apart by id. reset clears only the seven
 * fields, and the listeners stay on the views.
 */
package com.loopeer.android.apps.freecall;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class AccountFragment$$ViewInjector {
  /**
   * target's fields must have the types cast to here; a view of another class in the layout fails
   * the cast with ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final AccountFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_account_avatar, "field 'mAvatarView'");
    target.mAvatarView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onClick'");
    target.mBtnLogin = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap on login starts
    // one LoginActivity rather than two.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // Same lookup as the others, cast inline; this text view has no click binding.
    target.mAccountView = (TextView) finder.findRequiredView(source, R.id.text_account, "field 'mAccountView'");
    view = finder.findRequiredView(source, R.id.text_account_wallet, "field 'mWalletView'");
    target.mWalletView = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_account_version, "field 'mVersionView'");
    target.mVersionView = (TextView) view;
    view = finder.findRequiredView(source, R.id.container_account_logout, "field 'mLogoutContainer' and method 'onClick'");
    target.mLogoutContainer = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.container_account_password, "field 'mPasswordContainer' and method 'onClick'");
    target.mPasswordContainer = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // From here on, views are looked up only to attach a listener; no field keeps them, so reset
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.container_account_wallet, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.container_account_recharge, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.container_account_feedback, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.container_account_about, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.container_account_version, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * After this the seven fields are null, so the fragment must not touch them until the next
   * inject.
   */
  public static void reset(AccountFragment target) {
    target.mAvatarView = null;
    target.mBtnLogin = null;
    target.mAccountView = null;
    target.mWalletView = null;
    target.mVersionView = null;
    target.mLogoutContainer = null;
    target.mPasswordContainer = null;
  }
}
