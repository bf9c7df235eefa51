/*
 * Binds PlaceOrderActivity's view fields and click handlers after the superclass has bound its
 * own, and clears the same fields again in reset. Each view is looked up by resource id in the
 * source and cast to the type of its field. Four views also get a debouncing click listener that
 * forwards to a method on the target: new address, select address, edit remark and submit.
 * ButterKnife.inject in PlaceOrderActivity.onCreate runs inject before setupView, so every field
 * is set by the time setupView reads it.
 */
package com.loopeer.android.apps.freecall.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.loopeer.android.apps.freecall.R;

public class PlaceOrderActivity$$ViewInjector<T extends com.loopeer.android.apps.freecall.ui.activity.PlaceOrderActivity> extends MobclickAgentActivity$$ViewInjector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // The superclass binds MobclickAgentActivity's own fields first, so inherited views are ready
    // before this class's.
    super.inject(finder, target, source);
    View view;
    // The quoted description names the field in the error ButterKnife raises when the id is
    // missing from the layout, so a layout mismatch fails at inject time rather than later.
    view = finder.findRequiredView(source, R.id.place_order_goods_amount, "field 'mGoodsAmountText'");
    target.mGoodsAmountText = finder.castView(view, R.id.place_order_goods_amount, "field 'mGoodsAmountText'");
    view = finder.findRequiredView(source, R.id.place_order_shipping_fee, "field 'mShippingFeeText'");
    target.mShippingFeeText = finder.castView(view, R.id.place_order_shipping_fee, "field 'mShippingFeeText'");
    view = finder.findRequiredView(source, R.id.place_order_card_amount, "field 'mCardAmountText'");
    target.mCardAmountText = finder.castView(view, R.id.place_order_card_amount, "field 'mCardAmountText'");
    view = finder.findRequiredView(source, R.id.place_order_pay_amount, "field 'mPayAmountText'");
    target.mPayAmountText = finder.castView(view, R.id.place_order_pay_amount, "field 'mPayAmountText'");
    view = finder.findRequiredView(source, R.id.place_order_pay_way, "field 'mPayWayGroup'");
    target.mPayWayGroup = finder.castView(view, R.id.place_order_pay_way, "field 'mPayWayGroup'");
    view = finder.findRequiredView(source, R.id.place_order_wechat, "field 'mWechatRadio'");
    target.mWechatRadio = finder.castView(view, R.id.place_order_wechat, "field 'mWechatRadio'");
    view = finder.findRequiredView(source, R.id.place_order_alipay, "field 'mAlipayRadio'");
    target.mAlipayRadio = finder.castView(view, R.id.place_order_alipay, "field 'mAlipayRadio'");
    view = finder.findRequiredView(source, R.id.place_order_offline, "field 'mOfflineRadio'");
    target.mOfflineRadio = finder.castView(view, R.id.place_order_offline, "field 'mOfflineRadio'");
    view = finder.findRequiredView(source, R.id.place_order_shipping_way, "field 'mShippingWayGroup'");
    target.mShippingWayGroup = finder.castView(view, R.id.place_order_shipping_way, "field 'mShippingWayGroup'");
    // This view is both stored in a field and used as a click target, so the description names
    // both uses for the error message.
    view = finder.findRequiredView(source, R.id.place_order_new_address_container, "field 'mNewAddressContainer' and method 'createNewAddress'");
    target.mNewAddressContainer = finder.castView(view, R.id.place_order_new_address_container, "field 'mNewAddressContainer'");
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a double tap does not start the target screen twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.createNewAddress();
        }
      });
    view = finder.findRequiredView(source, R.id.place_order_shipping_container, "field 'mShippingContainer' and method 'selectMailAddress'");
    target.mShippingContainer = finder.castView(view, R.id.place_order_shipping_container, "field 'mShippingContainer'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.selectMailAddress();
        }
      });
    view = finder.findRequiredView(source, R.id.place_order_shipping_name, "field 'mShippingNameText'");
    target.mShippingNameText = finder.castView(view, R.id.place_order_shipping_name, "field 'mShippingNameText'");
    view = finder.findRequiredView(source, R.id.place_order_shipping_phone, "field 'mShippingPhoneText'");
    target.mShippingPhoneText = finder.castView(view, R.id.place_order_shipping_phone, "field 'mShippingPhoneText'");
    view = finder.findRequiredView(source, R.id.place_order_shipping_address, "field 'mShippingAddressText'");
    target.mShippingAddressText = finder.castView(view, R.id.place_order_shipping_address, "field 'mShippingAddressText'");
    view = finder.findRequiredView(source, R.id.place_order_shipping_divider, "field 'mShippingDivider'");
    // The divider is kept as a plain View, so no cast is needed.
    target.mShippingDivider = view;
    view = finder.findRequiredView(source, R.id.place_order_remark, "field 'mRemarkItem' and method 'editRemark'");
    target.mRemarkItem = finder.castView(view, R.id.place_order_remark, "field 'mRemarkItem'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.editRemark();
        }
      });
    // The confirm button has no field and only gets a listener, so reset has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.place_order_confirm, "method 'submitOrder'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.submitOrder();
        }
      });
  }

  @Override public void reset(T target) {
    // Clears the inherited fields and then the sixteen fields set above; the click listeners stay
    // attached to the views.
    super.reset(target);
    target.mGoodsAmountText = null;
    target.mShippingFeeText = null;
    target.mCardAmountText = null;
    target.mPayAmountText = null;
    target.mPayWayGroup = null;
    target.mWechatRadio = null;
    target.mAlipayRadio = null;
    target.mOfflineRadio = null;
    target.mShippingWayGroup = null;
    target.mNewAddressContainer = null;
    target.mShippingContainer = null;
    target.mShippingNameText = null;
    target.mShippingPhoneText = null;
    target.mShippingAddressText = null;
    target.mShippingDivider = null;
    target.mRemarkItem = null;
  }
}
