/*
 * Looks up the title and price views of a business order row by id, casts them and stores them on
 * the holder. Debounced clicks on the phone image go to the holder's onClick, which takes no view
 * argument. reset clears only the two fields, because no field holds the phone image.
 */
package com.loopeer.android.apps.freecall.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.loopeer.android.apps.freecall.R;

public class OrdersAdapter$OrderBusinsseViewHolder$$ViewInjector<T extends OrdersAdapter.OrderBusinsseViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_order_title, "field 'title'");
    target.title = finder.castView(view, R.id.text_order_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.text_order_price, "field 'price'");
    target.price = finder.castView(view, R.id.text_order_price, "field 'price'");
    view = finder.findRequiredView(source, R.id.image_order_phone, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick();
        }
      });
  }

  @Override public void reset(T target) {
    target.title = null;
    target.price = null;
  }
}
