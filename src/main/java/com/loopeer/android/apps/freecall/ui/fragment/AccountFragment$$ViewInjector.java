/*
 * Connects AccountFragment to its layout. Five views are looked up by id and stored in the
 * fragment's fields, and nine views get click listeners that all forward to the one
 * target.onClick, which switches on the clicked id. The item_account_business view gets both a
 * field and a listener. Every lookup is required, so a layout that lacks any of these ids fails
 * during inject. reset nulls only the five stored fields, and the listeners stay on the views.
 */
package com.loopeer.android.apps.freecall.ui.fragment;

import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.loopeer.android.apps.freecall.R;
import com.loopeer.android.apps.freecall.widget.AccountItemView;

public class AccountFragment$$ViewInjector<T extends AccountFragment> implements ButterKnife.Injector<T> {
  /**
   * source is the root view passed in from AccountFragment.onCreateView. The one local view is
   * reused for every lookup, so each castView or setOnClickListener must come right after its own
   * findRequiredView, before the next lookup replaces it.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_account_name, "field 'textAccountName'");
    target.textAccountName = finder.castView(view, R.id.text_account_name, "field 'textAccountName'");
    view = finder.findRequiredView(source, R.id.text_account_wallet, "field 'textAccountWallet'");
    target.textAccountWallet = finder.castView(view, R.id.text_account_wallet, "field 'textAccountWallet'");
    view = finder.findRequiredView(source, R.id.switcher_account_head, "field 'switcherAccountHead'");
    target.switcherAccountHead = finder.castView(view, R.id.switcher_account_head, "field 'switcherAccountHead'");
    view = finder.findRequiredView(source, R.id.item_account_business, "field 'itemAccountBusiness' and method 'onClick'");
    target.itemAccountBusiness = finder.castView(view, R.id.item_account_business, "field 'itemAccountBusiness'");
    // DebouncingOnClickListener drops a click that comes right after another one, so a double tap
    // does not run onClick twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.divider_last, "field 'mDivider'");
    // mDivider is a plain View, so no cast is needed.
    target.mDivider = view;
    // The views from here on have no field and are looked up only to route their clicks to
    // onClick.
    view = finder.findRequiredView(source, R.id.btn_login, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_account_charge, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_account_consumption, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_account_call, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The list entries below use the same debounced forwarding as the buttons above.
    view = finder.findRequiredView(source, R.id.item_account_orders, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.item_account_gift, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.item_account_address, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.item_account_about, "method 'onClick'");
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
   * Called from AccountFragment.onDestroyView, so the fragment no longer holds the destroyed
   * views.
   */
  @Override public void reset(T target) {
    target.textAccountName = null;
    target.textAccountWallet = null;
    target.switcherAccountHead = null;
    target.itemAccountBusiness = null;
    target.mDivider = null;
  }
}
