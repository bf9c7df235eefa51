/*
 * Binds the order detail screen's views into the matching fields of OrderDetailActivity and hooks
 * up its click handling. inject first lets the parent injector bind its own fields, then looks up
 * each required view by id, casts it to the field's type and assigns it. Three views (the order
 * title and both action buttons) get a DebouncingOnClickListener that forwards to the activity's
 * single onClick(View), which tells them apart by id. reset undoes the binding by nulling the same
 * fields after the parent clears its own.
 */
package com.loopeer.android.apps.freecall.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.loopeer.android.apps.freecall.R;

/**
 * Generic over the activity type, so a subclass of OrderDetailActivity can reuse this binder
 * through the parent's injector chain.
 */
public class OrderDetailActivity$$ViewInjector<T extends com.loopeer.android.apps.freecall.ui.activity.OrderDetailActivity>
        extends MobclickAgentActivity$$ViewInjector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // The parent binds first, so any fields the base activity declares are set before this
        // screen's fields.
        super.inject(finder, target, source);

        // One local is reused for every lookup, because the listeners below read the view passed
        // to doClick rather than this variable.
        View view;
        // findRequiredView fails with the given description when the id is missing from the
        // source, so a layout change that drops any of these ids breaks injection at once.
        view = finder.findRequiredView(source, R.id.view_order_detail_price, "field 'viewOrderDetailPrice'");
        target.viewOrderDetailPrice = finder.castView(view, R.id.view_order_detail_price, "field 'viewOrderDetailPrice'");
        view = finder.findRequiredView(source, R.id.text_order_detail_order_title, "field 'textOrderDetailOrderTitle' and method 'onClick'");
        target.textOrderDetailOrderTitle = finder.castView(view, R.id.text_order_detail_order_title, "field 'textOrderDetailOrderTitle'");
        // ButterKnife's debouncing listener drops a second click that comes before the first one
        // has been handled, so a double tap does not fire two order updates.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.divider_order_title, "field 'dividerOrderTitle'");
        // The divider is declared as a plain View, so it needs no cast.
        target.dividerOrderTitle = view;
        view = finder.findRequiredView(source, R.id.text_order_detail_remark, "field 'textOrderDetailRemark'");
        target.textOrderDetailRemark = finder.castView(view, R.id.text_order_detail_remark, "field 'textOrderDetailRemark'");
        view = finder.findRequiredView(source, R.id.text_order_detail_user, "field 'textOrderDetailUser'");
        target.textOrderDetailUser = finder.castView(view, R.id.text_order_detail_user, "field 'textOrderDetailUser'");
        view = finder.findRequiredView(source, R.id.view_order_detail_business_head, "field 'viewOrderDetailBusinessHead'");
        target.viewOrderDetailBusinessHead = finder.castView(view, R.id.view_order_detail_business_head, "field 'viewOrderDetailBusinessHead'");
        // The description mentions both the field and 'onClick', because this id is used for a
        // field binding and for a click binding.
        view = finder.findRequiredView(source, R.id.btn_order_detail_negative, "field 'btnOrderDetailNegative' and method 'onClick'");
        target.btnOrderDetailNegative = finder.castView(view, R.id.btn_order_detail_negative, "field 'btnOrderDetailNegative'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.btn_order_detail_positive, "field 'btnOrderDetailPositive' and method 'onClick'");
        target.btnOrderDetailPositive = finder.castView(view, R.id.btn_order_detail_positive, "field 'btnOrderDetailPositive'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.btn_order_detail_wrapper, "field 'btnOrderDetailWrapper'");
        target.btnOrderDetailWrapper = finder.castView(view, R.id.btn_order_detail_wrapper, "field 'btnOrderDetailWrapper'");
        view = finder.findRequiredView(source, R.id.text_order_business_address, "field 'textOrderBusinessAddress'");
        target.textOrderBusinessAddress = finder.castView(view, R.id.text_order_business_address, "field 'textOrderBusinessAddress'");
        view = finder.findRequiredView(source, R.id.item_order_business_address, "field 'itemOrderBusinessAddress'");
        target.itemOrderBusinessAddress = finder.castView(view, R.id.item_order_business_address, "field 'itemOrderBusinessAddress'");
        view = finder.findRequiredView(source, R.id.text_order_business_pay_way, "field 'textOrderBusinessPayWay'");
        target.textOrderBusinessPayWay = finder.castView(view, R.id.text_order_business_pay_way, "field 'textOrderBusinessPayWay'");
        view = finder.findRequiredView(source, R.id.text_order_business_use_way, "field 'textOrderBusinessUseWay'");
        target.textOrderBusinessUseWay = finder.castView(view, R.id.text_order_business_use_way, "field 'textOrderBusinessUseWay'");
        view = finder.findRequiredView(source, R.id.view_order_detail_user, "field 'viewOrderDetailUser'");
        target.viewOrderDetailUser = finder.castView(view, R.id.view_order_detail_user, "field 'viewOrderDetailUser'");
        view = finder.findRequiredView(source, R.id.layout_order_detail_remark, "field 'layoutOrderDetailRemark'");
        target.layoutOrderDetailRemark = finder.castView(view, R.id.layout_order_detail_remark, "field 'layoutOrderDetailRemark'");
    }

    /**
     * Every field set in inject is cleared here, so the activity does not keep its old views after
     * reset. The parent's fields are cleared first.
     */
    @Override public void reset(T target) {
        super.reset(target);

        target.viewOrderDetailPrice = null;
        target.textOrderDetailOrderTitle = null;
        target.dividerOrderTitle = null;
        target.textOrderDetailRemark = null;
        target.textOrderDetailUser = null;
        target.viewOrderDetailBusinessHead = null;
        target.btnOrderDetailNegative = null;
        target.btnOrderDetailPositive = null;
        target.btnOrderDetailWrapper = null;
        target.textOrderBusinessAddress = null;
        target.itemOrderBusinessAddress = null;
        target.textOrderBusinessPayWay = null;
        target.textOrderBusinessUseWay = null;
        target.viewOrderDetailUser = null;
        target.layoutOrderDetailRemark = null;
    }
}
