/*
 * Binds the cart widget's child views into a CartRelativeLayout and connects two of them to its
 * toggleCartList method. inject looks up each view by id in the source, casts it into the matching
 * field, and attaches a debouncing click listener to the cart container and to the cart button.
 * reset clears the same five fields.
 */
package com.loopeer.android.apps.freecall.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.loopeer.android.apps.freecall.R;

public class CartRelativeLayout$$ViewInjector<T extends CartRelativeLayout> implements ButterKnife.Injector<T> {
  /**
   * Each lookup is required, so a layout that lacks any of these ids fails here instead of leaving
   * a null field.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.goods_footer_price_container, "field 'mPriceContainer'");
    target.mPriceContainer = finder.castView(view, R.id.goods_footer_price_container, "field 'mPriceContainer'");
    view = finder.findRequiredView(source, R.id.goods_cart_container, "field 'mCartContainer' and method 'toggleCartList'");
    target.mCartContainer = finder.castView(view, R.id.goods_cart_container, "field 'mCartContainer'");
    // Both the dimmed container and the button toggle the list; the debouncing listener drops
    // rapid repeat clicks.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.toggleCartList();
        }
      });
    view = finder.findRequiredView(source, R.id.goods_cart_list, "field 'mCartList'");
    target.mCartList = finder.castView(view, R.id.goods_cart_list, "field 'mCartList'");
    view = finder.findRequiredView(source, R.id.goods_cart_button, "field 'mCartButton' and method 'toggleCartList'");
    target.mCartButton = finder.castView(view, R.id.goods_cart_button, "field 'mCartButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.toggleCartList();
        }
      });
    view = finder.findRequiredView(source, R.id.goods_cart_triangle, "field 'mCartTriangle'");
    target.mCartTriangle = finder.castView(view, R.id.goods_cart_triangle, "field 'mCartTriangle'");
  }

  /**
   * Nulls the fields that inject set; the click listeners stay on the views.
   */
  @Override public void reset(T target) {
    target.mPriceContainer = null;
    target.mCartContainer = null;
    target.mCartList = null;
    target.mCartButton = null;
    target.mCartTriangle = null;
  }
}
