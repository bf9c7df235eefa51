/*
 * Shows one order and lets the viewer act on it. The launching intent supplies the order (used
 * mainly for its id), an order type (NORMAL or BUSINESS) and an action that sets isFromBusiness.
 * onCreate fetches fresh details from OrderService. Only a successful, non-null response replaces
 * mOrder and redraws the price, header, remark, buttons and user sections. What the buttons show
 * depends on the order type combined with the order status. The positive button sends a confirm or
 * receive update. The negative button opens a popup that sends a reject with the chosen reason.
 * After any successful update the detail is fetched again, so the screen shows the status the
 * server returns.
 */
package com.loopeer.android.apps.freecall.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.laputapp.http.Response;
import com.loopeer.android.apps.freecall.Navigator;
import com.loopeer.android.apps.freecall.R;
import com.loopeer.android.apps.freecall.api.ServiceUtils;
import com.loopeer.android.apps.freecall.api.service.OrderService;
import com.loopeer.android.apps.freecall.model.Account;
import com.loopeer.android.apps.freecall.model.Order;
import com.loopeer.android.apps.freecall.model.UmengEvent;
import com.loopeer.android.apps.freecall.ui.adapter.RejectValueAdapter;
import com.loopeer.android.apps.freecall.util.AccountUtils;
import com.loopeer.android.apps.freecall.util.DateUtil;
import com.loopeer.android.apps.freecall.util.MessageHttpCallback;
import com.loopeer.android.apps.freecall.util.PhoneUtils;
import com.loopeer.android.apps.freecall.widget.OrderDetailPriceView;

import java.util.ArrayList;

import retrofit.RetrofitError;

/**
 * The fields below are bound by the generated view injector. They are null until injection and
 * again after reset.
 */
public class OrderDetailActivity extends MobclickAgentActivity {
    @InjectView(R.id.view_order_detail_price)
    OrderDetailPriceView viewOrderDetailPrice;
    @InjectView(R.id.text_order_detail_order_title)
    TextView textOrderDetailOrderTitle;
    @InjectView(R.id.divider_order_title)
    View dividerOrderTitle;
    @InjectView(R.id.text_order_detail_remark)
    TextView textOrderDetailRemark;
    @InjectView(R.id.text_order_detail_user)
    TextView textOrderDetailUser;
    @InjectView(R.id.view_order_detail_business_head)
    LinearLayout viewOrderDetailBusinessHead;
    @InjectView(R.id.btn_order_detail_negative)
    Button btnOrderDetailNegative;
    @InjectView(R.id.btn_order_detail_positive)
    Button btnOrderDetailPositive;
    @InjectView(R.id.btn_order_detail_wrapper)
    LinearLayout btnOrderDetailWrapper;
    @InjectView(R.id.text_order_business_address)
    TextView textOrderBusinessAddress;
    @InjectView(R.id.item_order_business_address)
    LinearLayout itemOrderBusinessAddress;
    @InjectView(R.id.text_order_business_pay_way)
    TextView textOrderBusinessPayWay;
    @InjectView(R.id.text_order_business_use_way)
    TextView textOrderBusinessUseWay;
    @InjectView(R.id.view_order_detail_user)
    LinearLayout viewOrderDetailUser;
    @InjectView(R.id.layout_order_detail_remark)
    LinearLayout layoutOrderDetailRemark;

    /**
     * Starts as the order serialized in the intent, and only its id is used before the first
     * fetch. A successful detail response replaces it.
     */
    private Order mOrder;
    /**
     * Parsed from the intent's string extra. It chooses the header layout, the button rules, the
     * user info section and the update status that the positive button sends.
     */
    private Order.OrderType mOrderType;
    private OrderService mOrderService;
    /**
     * Separator put between lines of the user info text. No separator follows the last line.
     */
    private final String OFFSET = "\n";
    /**
     * False only when the intent action is the user-list action. Any other action, including none,
     * counts as coming from the business side.
     */
    private boolean isFromBusiness;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        mOrderService = ServiceUtils.getApiService().orderService();
        // Must run before refresh(), because the detail request reads mOrder.id from the intent's
        // order.
        handleIntent();
        refresh();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The call menu appears only when both conditions hold: the current account has the SHOP
        // role and the screen was not opened from the user list.
        if (AccountUtils.getCurrentAccount().role == Account.RoleType.SHOP && isFromBusiness) {
            getMenuInflater().inflate(R.menu.call_phone, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_call_phone:
                // Calls the phone number of the order currently held, which is the fetched order
                // once a detail request has succeeded.
                PhoneUtils.callPhone(this, mOrder.getPhone(), UmengEvent.CallType.USER);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void handleIntent() {
        Intent intent = getIntent();
        mOrder = (Order) intent.getSerializableExtra("extra_order");
        // The order type comes from a string extra and goes through Order.OrderType.fromValue.
        mOrderType = Order.OrderType.fromValue(intent.getStringExtra("extra_order_type"));
        if ("com.freecall.app.action_order_from_user_list".equals(intent.getAction())) {
            isFromBusiness = false;
        } else {
            isFromBusiness = true;
        }
    }

    private void refresh() {
        getOrderDetail();
    }

    private void getOrderDetail() {
        showProgressLoading("");
        // The account id and token are read each time a request is made, and the order id comes
        // from the order currently held.
        mOrderService.orderDetail(AccountUtils.getCurrentAccountId(), AccountUtils.getAccountToken(), mOrder.id, new MessageHttpCallback<Order>(this, false) {
            @Override
            public void success(Response<Order> orderResponse, retrofit.client.Response response) {
                super.success(orderResponse, response);
                // A failed or empty response leaves mOrder and the views unchanged. The progress
                // indicator is still dismissed below.
                if (orderResponse.isSuccessed() && orderResponse.mData != null) {
                    mOrder = orderResponse.mData;
                    updateView();
                }
                dismissProgressLoading();
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                dismissProgressLoading();
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * Each section reads only mOrder and mOrderType, so the whole screen can be rebuilt after
     * every fetch.
     */
    private void updateView() {
        viewOrderDetailPrice.setData(mOrder);
        setUpHeadView();
        updateRemark();
        setUpButton();
        setUpUserOrderDetail();
    }

    private void setUpButton() {
        // An order type other than NORMAL or BUSINESS leaves the buttons as the layout defines
        // them.
        switch (mOrderType) {
            case NORMAL:
                setUpNormalOrderButton();
                break;
            case BUSINESS:
                setUpBusinessOrderButton();
                break;
            default:
                break;
        }
    }

    private void updateRemark() {
        // TextUtils.isEmpty treats both null and "" as empty. In either case the whole remark
        // block is hidden instead of showing a blank line.
        if (TextUtils.isEmpty(mOrder.remark)) {
            layoutOrderDetailRemark.setVisibility(View.GONE);
        } else {
            layoutOrderDetailRemark.setVisibility(View.VISIBLE);
            textOrderDetailRemark.setText(mOrder.remark);
        }
    }

    /**
     * Business-side rules. Only the positive button shows by default. CREATED and PAYED orders get
     * an enabled receive button and a reject button. Every other status listed gets a disabled
     * label. A status that is not listed keeps the reset visibility and the previous text.
     */
    private void setUpBusinessOrderButton() {
        btnOrderDetailPositive.setVisibility(View.VISIBLE);
        btnOrderDetailNegative.setVisibility(View.GONE);
        switch (mOrder.status) {
            case ORDER_RECEIVED:
                btnOrderDetailPositive.setText(R.string.orders_btn_received);
                btnOrderDetailPositive.setBackgroundResource(R.color.theme_accent);
                btnOrderDetailPositive.setEnabled(false);
                break;
            case ORDER_FINISHED:
                btnOrderDetailPositive.setText(R.string.orders_btn_received);
                btnOrderDetailPositive.setBackgroundResource(R.color.theme_accent);
                btnOrderDetailPositive.setEnabled(false);
                break;
            case CREATED:
            case PAYED:
                // Only in this case is the negative button visible, so only here can the viewer
                // open the reject popup.
                btnOrderDetailPositive.setVisibility(View.VISIBLE);
                btnOrderDetailNegative.setVisibility(View.VISIBLE);
                btnOrderDetailPositive.setText(R.string.orders_btn_receive);
                btnOrderDetailNegative.setText(R.string.orders_btn_reject);
                btnOrderDetailPositive.setBackgroundResource(R.drawable.button_background_accent_selector);
                btnOrderDetailPositive.setEnabled(true);
                break;
            case ORDER_CLOSE_REFUNDING:
            case TRADE_FAILED:
                btnOrderDetailPositive.setText(R.string.orders_btn_received);
                btnOrderDetailPositive.setBackgroundResource(R.color.theme_accent);
                btnOrderDetailPositive.setEnabled(false);
                break;
            case ORDER_CANCEL_REFUNDED:
                btnOrderDetailPositive.setText(R.string.orders_btn_received);
                btnOrderDetailPositive.setBackgroundResource(R.color.theme_accent);
                btnOrderDetailPositive.setEnabled(false);
                break;
            case ORDER_CLOSE_REFUNDED:
                btnOrderDetailPositive.setBackgroundResource(R.color.theme_accent);
                btnOrderDetailPositive.setEnabled(false);
                btnOrderDetailPositive.setText(R.string.orders_btn_received);
                break;
            case ORDER_DENY_REFUNDED:
            case ORDER_DENYED:
            case ORDER_DENY_REFUNDING:
                // Denied states use the disabled colour and the rejected label. The other disabled
                // states keep the accent colour with the received label.
                btnOrderDetailPositive.setBackgroundResource(R.color.button_background_disable);
                btnOrderDetailPositive.setEnabled(false);
                btnOrderDetailPositive.setText(R.string.orders_btn_rejected);
                break;
        }
    }

    /**
     * Rules for a normal order. Only ORDER_RECEIVED leaves the positive button enabled, labelled
     * as the confirm action. Every other status listed shows a disabled label. The refund-related
     * statuses also show or hide the whole button area depending on the pay way.
     */
    private void setUpNormalOrderButton() {
        btnOrderDetailPositive.setVisibility(View.VISIBLE);
        btnOrderDetailNegative.setVisibility(View.GONE);
        switch (mOrder.status) {
            case ORDER_RECEIVED:
                btnOrderDetailPositive.setText(R.string.orders_btn_sure);
                btnOrderDetailPositive.setBackgroundResource(R.drawable.button_background_accent_selector);
                btnOrderDetailPositive.setEnabled(true);
                break;
            case ORDER_FINISHED:
                btnOrderDetailPositive.setText(R.string.orders_btn_goods_received);
                btnOrderDetailPositive.setBackgroundResource(R.drawable.button_background_accent_selector);
                btnOrderDetailPositive.setEnabled(false);
                break;
            case CREATED:
            case PAYED:
                btnOrderDetailPositive.setText(R.string.orders_btn_receive_wait);
                btnOrderDetailPositive.setBackgroundResource(R.color.theme_accent);
                btnOrderDetailPositive.setEnabled(false);
                break;
            case ORDER_CLOSE_REFUNDING:
            case TRADE_FAILED:
            case ORDER_DENYED:
            case ORDER_DENY_REFUNDING:
                // Offline payments have no refund, so the button area is hidden
                btnOrderDetailWrapper.setVisibility(mOrder.payWay != Order.PayWay.OFFLINE ? View.VISIBLE : View.GONE);
                btnOrderDetailPositive.setText(R.string.orders_btn_refund_wait);
                btnOrderDetailPositive.setBackgroundResource(R.color.theme_accent);
                btnOrderDetailPositive.setEnabled(false);
                break;
            case ORDER_CLOSE_REFUNDED:
                // Same rule as above: offline-paid orders hide the button area in the refunded
                // states too.
                btnOrderDetailWrapper.setVisibility(mOrder.payWay != Order.PayWay.OFFLINE ? View.VISIBLE : View.GONE);
                btnOrderDetailPositive.setBackgroundResource(R.drawable.button_background_accent_selector);
                btnOrderDetailPositive.setEnabled(false);
                btnOrderDetailPositive.setText(R.string.orders_btn_refund_success);

                break;
            case ORDER_DENY_REFUNDED:
                btnOrderDetailWrapper.setVisibility(mOrder.payWay != Order.PayWay.OFFLINE ? View.VISIBLE : View.GONE);
                btnOrderDetailPositive.setBackgroundResource(R.drawable.button_background_accent_selector);
                btnOrderDetailPositive.setEnabled(false);
                btnOrderDetailPositive.setText(R.string.orders_btn_refund_success);
                break;
            case ORDER_CANCEL_REFUNDED:
                btnOrderDetailWrapper.setVisibility(mOrder.payWay != Order.PayWay.OFFLINE ? View.VISIBLE : View.GONE);
                btnOrderDetailPositive.setText(R.string.orders_btn_cancel_refund_success);
                btnOrderDetailPositive.setBackgroundResource(R.drawable.button_background_accent_selector);
                btnOrderDetailPositive.setEnabled(false);
                break;
        }
    }

    /**
     * Business orders hide the user block. Other types fill in the business name as the clickable
     * title and the multi-line order summary.
     */
    private void setUpUserOrderDetail() {
        if (mOrderType == Order.OrderType.BUSINESS) {
            viewOrderDetailUser.setVisibility(View.GONE);
        } else {
            viewOrderDetailUser.setVisibility(View.VISIBLE);
            textOrderDetailOrderTitle.setText(mOrder.businessName);
            textOrderDetailUser.setText(createOrderDetailInfo());
        }
    }

    /**
     * Builds the summary line by line. Consignee name and address are added only for DELIVER
     * shipping, so a delivered order gives 7 lines and any other order gives 5. Pay way and use
     * way are shown through their enums' toString.
     */
    private String createOrderDetailInfo() {
        StringBuffer sb = new StringBuffer();
        sb.append(getResources().getString(R.string.order_no, mOrder.orderNo));
        sb.append(OFFSET);
        sb.append(getResources().getString(R.string.order_time, DateUtil.formatDate(mOrder.submitTime)));
        sb.append(OFFSET);
        if (mOrder.shippingWay == Order.ShippingWay.DELIVER) {
            sb.append(getResources().getString(R.string.order_consignee, mOrder.name));
            sb.append(OFFSET);
        }
        sb.append(getResources().getString(R.string.order_consignee_phone, mOrder.getPhone()));
        sb.append(OFFSET);
        if (mOrder.shippingWay == Order.ShippingWay.DELIVER) {
            sb.append(getResources().getString(R.string.order_consignee_address, mOrder.detailAddress));
            sb.append(OFFSET);
        }
        sb.append(getResources().getString(R.string.order_pay_way_with_offset, mOrder.payWay.toString()));
        sb.append(OFFSET);
        sb.append(getResources().getString(R.string.order_use_way_with_offset, mOrder.shippingWay.toString()));
        return sb.toString();
    }

    /**
     * NORMAL shows the business-name title and its divider. BUSINESS shows the business header
     * instead, with pay way, use way and, only for DELIVER, the address row.
     */
    private void setUpHeadView() {
        switch (mOrderType) {
            case NORMAL:
                textOrderDetailOrderTitle.setVisibility(View.VISIBLE);
                viewOrderDetailBusinessHead.setVisibility(View.GONE);
                dividerOrderTitle.setVisibility(View.VISIBLE);
                break;
            case BUSINESS:
                dividerOrderTitle.setVisibility(View.GONE);
                textOrderDetailOrderTitle.setVisibility(View.GONE);
                viewOrderDetailBusinessHead.setVisibility(View.VISIBLE);
                textOrderBusinessPayWay.setText(mOrder.payWay.toString());
                textOrderBusinessUseWay.setText(mOrder.shippingWay.toString());
                // Shipping ways other than these two leave the address row as it was.
                switch (mOrder.shippingWay) {
                    case DELIVER:
                        itemOrderBusinessAddress.setVisibility(View.VISIBLE);
                        textOrderBusinessAddress.setText(mOrder.detailAddress);
                        break;
                    case NO_DELIVER:
                        itemOrderBusinessAddress.setVisibility(View.GONE);
                        break;
                }
                break;
        }
    }

    /**
     * The three ids listed here match the views that the injector wires to this method.
     */
    @OnClick({R.id.text_order_detail_order_title, R.id.btn_order_detail_negative, R.id.btn_order_detail_positive})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_order_detail_order_title:
                // Opens the business page for the order's businessId.
                Navigator.startBusinessActivity(this, mOrder.businessId);
                break;
            case R.id.btn_order_detail_negative:
                doNegativeBtnClick();
                break;
            case R.id.btn_order_detail_positive:
                doPosiBtnClick();
                break;
        }
    }

    private void doNegativeBtnClick() {
        showPopMenu(this);
    }

    /**
     * The update status depends on the order type: ORDER_SURE for a normal order, RECEIVE for a
     * business order. Neither sends a reject reason.
     */
    private void doPosiBtnClick() {
        switch (mOrderType) {
            case NORMAL:
                doOrderUpdate(Order.OrderUpdateStatus.ORDER_SURE.toString(), null);
                break;
            case BUSINESS:
                doOrderUpdate(Order.OrderUpdateStatus.RECEIVE.toString(), null);
                break;
        }
    }

    /**
     * Posts the status change for the current order id. On success it fetches the order again,
     * which redraws the buttons from the server's new status. Failure is left to
     * MessageHttpCallback.
     */
    private void doOrderUpdate(String updateStatus, String rejectType) {
        mOrderService.orderUpdate(AccountUtils.getCurrentAccountId(), AccountUtils.getAccountToken(), mOrder.id, updateStatus, rejectType, new MessageHttpCallback<JsonObject>(this, true) {
            @Override
            public void success(Response<JsonObject> jsonObjectResponse, retrofit.client.Response response) {
                super.success(jsonObjectResponse, response);
                refresh();
            }
        });
    }

    /**
     * Builds a full-screen popup that lists reject reasons from a string array. It dismisses when
     * its root area is tapped. Its confirm view sends a REJECT update with the selected reason.
     */
    private void showPopMenu(Activity activity) {
        final PopupWindow popupWindow = new PopupWindow(activity);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // PopupWindow needs a background drawable for outside touches and the back key to dismiss
        // it. Focusable lets it take the back key.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        View view = View.inflate(activity, R.layout.view_popup_window_order_reject, null);
        TextView sure = view.findViewById(android.R.id.text2);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        final RejectValueAdapter rejectValueAdapter = new RejectValueAdapter(activity);
        recyclerView.setAdapter(rejectValueAdapter);
        // The resource array is copied into an ArrayList for updateData, keeping the array order,
        // so a list position matches the index in R.array.reject_text.
        String[] list = getResources().getStringArray(R.array.reject_text);
        ArrayList<String> arrayList = new ArrayList<>();
        for (String string : list) {
            arrayList.add(string);
        }
        rejectValueAdapter.updateData(arrayList);

        // A tap on the root view, outside any child that handles clicks, closes the popup without
        // sending anything.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected reject reason is sent as its index
                doOrderUpdate(Order.OrderUpdateStatus.REJECT.toString(), Integer.toString(rejectValueAdapter.getCurrentPosition()));
                // The popup closes as soon as the request is sent. The screen refreshes later, in
                // the update callback.
                popupWindow.dismiss();
            }
        });

        // The whole overlay fades in while the inner container slides up from the bottom.
        view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_in));
        RelativeLayout relativeLayout = view.findViewById(R.id.popup_container);
        relativeLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_bottom_in));
        popupWindow.setContentView(view);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        popupWindow.update();
    }
}
