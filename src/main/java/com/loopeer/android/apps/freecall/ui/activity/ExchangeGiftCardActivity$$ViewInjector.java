/*
 * Binds the gift-code field and the save button of ExchangeGiftCardActivity after its parent
 * class's bindings. A click on the save button calls onClick, and reset clears the field
 * reference.
 */
package com.loopeer.android.apps.freecall.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.loopeer.android.apps.freecall.R;

public class ExchangeGiftCardActivity$$ViewInjector<T extends ExchangeGiftCardActivity> extends MobclickAgentActivity$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.text_exchange_gift, "field 'textExchangeGift'");
    target.textExchangeGift = finder.castView(view, R.id.text_exchange_gift, "field 'textExchangeGift'");
    // The button is looked up only to attach a listener, so no field holds it.
    // DebouncingOnClickListener drops rapid repeated clicks.
    view = finder.findRequiredView(source, R.id.btn_save, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick();
        }
      });
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.textExchangeGift = null;
  }
}
