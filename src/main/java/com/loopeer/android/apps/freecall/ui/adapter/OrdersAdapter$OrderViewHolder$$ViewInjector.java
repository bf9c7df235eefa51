/*
 * Fills the four view fields of a normal order row (image, title, price and status) by looking up
 * each required id in the source and casting it to the field's type; no click listeners are
 * attached. reset sets the same four fields back to null.
 */
package com.loopeer.android.apps.freecall.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.loopeer.android.apps.freecall.R;

public class OrdersAdapter$OrderViewHolder$$ViewInjector<T extends OrdersAdapter.OrderViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // A missing id fails here, and the field is named in the message.
    view = finder.findRequiredView(source, R.id.image_order, "field 'imageOrder'");
    target.imageOrder = finder.castView(view, R.id.image_order, "field 'imageOrder'");
    view = finder.findRequiredView(source, R.id.text_order_title, "field 'title'");
    target.title = finder.castView(view, R.id.text_order_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.text_order_price, "field 'price'");
    target.price = finder.castView(view, R.id.text_order_price, "field 'price'");
    view = finder.findRequiredView(source, R.id.text_order_status, "field 'status'");
    target.status = finder.castView(view, R.id.text_order_status, "field 'status'");
  }

  @Override public void reset(T target) {
    target.imageOrder = null;
    target.title = null;
    target.price = null;
    target.status = null;
  }
}
