/*
 * Binds the price container from the source into an OrderDetailPriceView field and clears it on
 * reset. The lookup is required, so a layout without that id fails during inject.
 */
package com.loopeer.android.apps.freecall.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.loopeer.android.apps.freecall.R;

public class OrderDetailPriceView$$ViewInjector<T extends OrderDetailPriceView> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.container_order_detail_price, "field 'containerOrderDetailPrice'");
    target.containerOrderDetailPrice = finder.castView(view, R.id.container_order_detail_price, "field 'containerOrderDetailPrice'");
  }

  @Override public void reset(T target) {
    target.containerOrderDetailPrice = null;
  }
}
