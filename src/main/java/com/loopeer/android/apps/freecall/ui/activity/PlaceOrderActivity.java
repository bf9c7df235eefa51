/*
 * Shows an order summary built from the PostOrderParams passed in the intent and lets the user
 * choose a payment way, a shipping way, a mailing address and a remark. The order is then
 * submitted and, when the server returns a charge, a payment activity is launched. onCreate reads
 * the extras, and setupView fills the totals and checks the default radios. After that,
 * onCheckedChanged and onActivityResult write each choice back into mPostOrderParams, the shared
 * state that submitOrder sends. Success means either no charge in the reply or a "success" payment
 * result. Success logs an analytics event, deletes this business's cart rows, opens the orders
 * list and finishes.
 */
package com.loopeer.android.apps.freecall.ui.activity;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.laputapp.http.Response;
import com.loopeer.android.apps.freecall.Navigator;
import com.loopeer.android.apps.freecall.R;
import com.loopeer.android.apps.freecall.api.ServiceUtils;
import com.loopeer.android.apps.freecall.api.http.HttpCallback;
import com.loopeer.android.apps.freecall.api.params.PostOrderParams;
import com.loopeer.android.apps.freecall.api.service.OrderService;
import com.loopeer.android.apps.freecall.database.CartDbAdapter;
import com.loopeer.android.apps.freecall.model.MailAddress;
import com.loopeer.android.apps.freecall.model.Order;
import com.loopeer.android.apps.freecall.model.UmengEvent;
import com.loopeer.android.apps.freecall.util.NumberUtils;
import com.loopeer.android.apps.freecall.widget.SeparateListItem;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class PlaceOrderActivity extends MobclickAgentActivity implements RadioGroup.OnCheckedChangeListener {
    private static final String TAG = "PlaceOrderActivity";

    /**
     * handleIntent casts this extra without checking it, and setupView reads it at once, so
     * callers must always supply it.
     */
    public static final String EXTRA_ORDER_PARAMS = "extra_order_params";
    /**
     * Serves both as the optional incoming preselected address and as the key the address screens
     * use to return their choice.
     */
    public static final String EXTRA_MAIL_ADDRESS = "extra_mail_address";

    @InjectView(R.id.place_order_goods_amount)
    TextView mGoodsAmountText;

    @InjectView(R.id.place_order_shipping_fee)
    TextView mShippingFeeText;

    @InjectView(R.id.place_order_card_amount)
    TextView mCardAmountText;

    @InjectView(R.id.place_order_pay_amount)
    TextView mPayAmountText;

    @InjectView(R.id.place_order_pay_way)
    RadioGroup mPayWayGroup;
    
    @InjectView(R.id.place_order_wechat)
    RadioButton mWechatRadio;

    @InjectView(R.id.place_order_alipay)
    RadioButton mAlipayRadio;

    @InjectView(R.id.place_order_offline)
    RadioButton mOfflineRadio;

    @InjectView(R.id.place_order_shipping_way)
    RadioGroup mShippingWayGroup;

    @InjectView(R.id.place_order_new_address_container)
    LinearLayout mNewAddressContainer;

    @InjectView(R.id.place_order_shipping_container)
    RelativeLayout mShippingContainer;

    @InjectView(R.id.place_order_shipping_name)
    TextView mShippingNameText;

    @InjectView(R.id.place_order_shipping_phone)
    TextView mShippingPhoneText;

    @InjectView(R.id.place_order_shipping_address)
    TextView mShippingAddressText;

    @InjectView(R.id.place_order_shipping_divider)
    View mShippingDivider;

    @InjectView(R.id.place_order_remark)
    SeparateListItem mRemarkItem;

    /**
     * Mutable order state: the radios, the address screens and the remark screen all write into it
     * before submitOrder sends it.
     */
    private PostOrderParams mPostOrderParams;
    /**
     * A null address makes updateMailAddress show the new-address row instead of the filled
     * address row.
     */
    private MailAddress mMailAddress;

    private OrderService mOrderService;
    private CartDbAdapter mCartDbAdapter;

    /**
     * Creating and selecting an address share this code, so either screen's result is handled the
     * same way.
     */
    private static final int REQUEST_CODE_MAIL_ADDRESS = 0;
    private static final int REQUEST_CODE_REMARK = 1;
    private static final int REQUEST_CODE_PAYMENT = 2;

    // Outcomes of the Ping++ "pay_result" extra
    private static final int RESULT_PAY_SUCCESS = 0;
    private static final int RESULT_PAY_FAIL = 1;
    private static final int RESULT_PAY_CANCEL = 2;
    private static final int RESULT_PAY_INVALID = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_order);
        // Fields must be injected after setContentView and before setupView, which touches them
        // all.
        ButterKnife.inject(this);
        setHomeAsFinish(true);

        mOrderService = ServiceUtils.getApiService().orderService();
        mCartDbAdapter = new CartDbAdapter(this);

        // handleIntent must run before setupView, which dereferences mPostOrderParams.
        handleIntent();

        setupView();
    }

    private void handleIntent() {
        mPostOrderParams = (PostOrderParams) getIntent().getSerializableExtra(EXTRA_ORDER_PARAMS);
        mMailAddress = (MailAddress) getIntent().getSerializableExtra(EXTRA_MAIL_ADDRESS);
    }

    private void setupView() {
        // The goods line shows goods plus card amount, and the card line shows the card amount
        // with a minus sign. For example, goodsAmount 80 and cardAmount 20 display 100, with 20
        // prefixed by "-" beneath; payAmount is taken from the params as given.
        mGoodsAmountText.setText(NumberUtils.displayPrice(mPostOrderParams.goodsAmount + mPostOrderParams.cardAmount));
        mShippingFeeText.setText(NumberUtils.displayPrice(mPostOrderParams.shippingFee));
        mCardAmountText.setText("-" + NumberUtils.displayPrice(mPostOrderParams.cardAmount));
        mPayAmountText.setText(NumberUtils.displayPriceEmphasized(mPostOrderParams.payAmount));
        // The listener is set before check(), so the check below also notifies onCheckedChanged;
        // the explicit assignment sets the same value.
        mPayWayGroup.setOnCheckedChangeListener(this);
        // Online pay wins the default and WeChat is preselected. If neither online nor offline pay
        // is supported, no radio is checked and payWay keeps whatever the params arrived with.
        if (mPostOrderParams.supportOnlinePay) {
            mWechatRadio.setVisibility(View.VISIBLE);
            mAlipayRadio.setVisibility(View.VISIBLE);
            mPayWayGroup.check(R.id.place_order_wechat);
            mPostOrderParams.payWay = PostOrderParams.PayWay.WECHAT;
        } else if (mPostOrderParams.supportOfflinePay) {
            mPayWayGroup.check(R.id.place_order_offline);
            mPostOrderParams.payWay = PostOrderParams.PayWay.OFFLINE;
        }

        // The offline radio is shown independently, so when both kinds are supported all three
        // radios appear with WeChat still preselected.
        if (mPostOrderParams.supportOfflinePay) {
            mOfflineRadio.setVisibility(View.VISIBLE);
        }

        mShippingWayGroup.setOnCheckedChangeListener(this);
        // RadioGroup.check does not notify when the id is already checked, so updateMailAddress is
        // called explicitly afterwards to lay out the address rows in every case.
        mShippingWayGroup.check(R.id.place_order_deliver);
        mPostOrderParams.shippingWay = PostOrderParams.ShippingWay.DELIVER;
        updateMailAddress();

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // One listener serves both radio groups, told apart by the group's id.
        switch (group.getId()) {
            case R.id.place_order_pay_way:
                switch (checkedId) {
                    case R.id.place_order_wechat:
                        mPostOrderParams.payWay = PostOrderParams.PayWay.WECHAT;
                        break;
                    case R.id.place_order_alipay:
                        mPostOrderParams.payWay = PostOrderParams.PayWay.ALIPAY;
                        break;
                    case R.id.place_order_offline:
                        mPostOrderParams.payWay = PostOrderParams.PayWay.OFFLINE;
                        break;
                }
                break;
            case R.id.place_order_shipping_way:
                switch (checkedId) {
                    case R.id.place_order_deliver:
                        mPostOrderParams.shippingWay = PostOrderParams.ShippingWay.DELIVER;
                        break;
                    case R.id.place_order_no_deliver:
                        mPostOrderParams.shippingWay = PostOrderParams.ShippingWay.NO_DELIVER;
                        break;
                }
                // A shipping-way change decides which address row is visible, so the rows are
                // refreshed here.
                updateMailAddress();
                break;
        }
    }

    /**
     * Exactly one of three rows is shown. No delivery shows only the divider. Delivery without an
     * address shows the new-address prompt. Delivery with an address fills and shows the address
     * container.
     */
    private void updateMailAddress() {
        boolean showNewAddress = false;
        boolean showMailAddress = false;
        boolean showDivider = false;
        if (mPostOrderParams.shippingWay == PostOrderParams.ShippingWay.NO_DELIVER) {
            showDivider = true;
        } else if (mMailAddress == null) {
            showNewAddress = true;
        } else {
            showMailAddress = true;
            mShippingNameText.setText(mMailAddress.name);
            mShippingPhoneText.setText(mMailAddress.phone);
            mShippingAddressText.setText(mMailAddress.detailAddress);
        }

        mNewAddressContainer.setVisibility(showNewAddress ? View.VISIBLE : View.GONE);
        mShippingContainer.setVisibility(showMailAddress ? View.VISIBLE : View.GONE);
        mShippingDivider.setVisibility(showDivider ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.place_order_new_address_container)
    void createNewAddress() {
        startActivityForResult(new Intent(this, EditMailAddressActivity.class), REQUEST_CODE_MAIL_ADDRESS);
    }

    @OnClick(R.id.place_order_shipping_container)
    void selectMailAddress() {
        // The address container is only visible while mMailAddress is set, so its id is available
        // here; it is passed so the list can mark the current address.
        startActivityForResult(new Intent("com.loopeer.android.apps.freecall.action.SELECT_MAIL_ADDRESS", null,
                this, MailAddressActivity.class)
                .putExtra("extra_mail_address_id", mMailAddress.id),
                REQUEST_CODE_MAIL_ADDRESS);
    }

    @OnClick(R.id.place_order_remark)
    void editRemark() {
        // The current remark is passed so the remark screen opens prefilled.
        startActivityForResult(new Intent(this, RemarkActivity.class)
                .putExtra("extra_remark", mPostOrderParams.remark), REQUEST_CODE_REMARK);
    }

    @OnClick(R.id.place_order_confirm)
    void submitOrder() {
        // The address is only required and copied for delivery; with no delivery the address
        // fields keep whatever values they already held.
        if (mPostOrderParams.shippingWay == PostOrderParams.ShippingWay.DELIVER) {
            if (mMailAddress == null) {
                // The toast asks the user to fill in the shipping address, and nothing is
                // submitted.
                showToast("请填写收货地址");
                return;
            }
            mPostOrderParams.addressId = mMailAddress.id;
            mPostOrderParams.name = mMailAddress.name;
            mPostOrderParams.phone = mMailAddress.phone;
            mPostOrderParams.address = mMailAddress.detailAddress;
        }

        // doPayment runs with the reply's data as the charge.
        mOrderService.submit(mPostOrderParams, new HttpCallback<JsonElement>() {

            @Override
            public void onRequestComplete(Response<JsonElement> response) {
                super.onRequestComplete(response);
                doPayment(response.mData);
            }
        });
    }

    private void doPayment(JsonElement charge) {
        // A missing or JSON-null charge is treated as an order needing no online payment. It shows
        // "order placed" and goes straight to the success path.
        if (charge == null || charge.isJsonNull()) {
            showToast("下单成功");
            onOrderSuccess(mPostOrderParams.eventPayType());
            return;
        }

        Intent intent = new Intent();
        String packageName = getPackageName();
        // The payment screen is addressed by a component name built from this app's own package
        // name. The charge JSON goes in as a string, and the outcome returns through
        // onActivityResult with REQUEST_CODE_PAYMENT.
        ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
        intent.setComponent(componentName);
        intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge.toString());
        startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }

    /**
     * Opens the database, then deletes the cart rows for this order's business inside a
     * transaction. setTransactionSuccessful is reached only if the delete does not throw, so an
     * IOException leaves the transaction uncommitted. endTransaction runs in finally, and close
     * runs after it.
     */
    private void clearCart() {
        mCartDbAdapter.open();
        mCartDbAdapter.beginTransaction();
        try {
            mCartDbAdapter.deleteCartItems(mPostOrderParams.businessId);
            mCartDbAdapter.setTransactionSuccessful();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            mCartDbAdapter.endTransaction();
        }
        mCartDbAdapter.close();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_MAIL_ADDRESS:
                if (resultCode == RESULT_OK) {
                    // RESULT_OK with no data resets the address to null, which brings back the
                    // new-address prompt.
                    mMailAddress = data != null ? (MailAddress) data.getSerializableExtra(EXTRA_MAIL_ADDRESS) : null;
                    updateMailAddress();
                }
                // Returning here skips super.onActivityResult for the address and remark codes;
                // only payment and unknown codes reach it.
                return;
            case REQUEST_CODE_REMARK:
                if (resultCode == RESULT_OK && data != null) {
                    mPostOrderParams.remark = data.getStringExtra("extra_remark");
                    mRemarkItem.setText2(mPostOrderParams.remark);
                }
                return;
            case REQUEST_CODE_PAYMENT:
                if (resultCode == RESULT_OK) {
                    // pay_result carries one of "success", "fail", "cancel" or "invalid", mapped
                    // below to the RESULT_PAY_ constants.
                    String result = data.getExtras().getString("pay_result");
                    String errorMsg = data.getExtras().getString("error_msg");
                    String resultInfo = "Ping++ Payment Error: " + errorMsg;
                    // Starts at -1 so that an unrecognised result string matches no case in the
                    // second switch and does nothing.
                    int resultCode1 = -1;
                    switch (result) {
                        case "success":
                            resultCode1 = RESULT_PAY_SUCCESS;
                            break;
                        case "fail":
                            resultCode1 = RESULT_PAY_FAIL;
                            break;
                        case "cancel":
                            resultCode1 = RESULT_PAY_CANCEL;
                            break;
                        case "invalid":
                            resultCode1 = RESULT_PAY_INVALID;
                            break;
                    }

                    switch (resultCode1) {
                        case RESULT_PAY_SUCCESS:
                            showToast("支付成功");
                            onOrderSuccess(mPostOrderParams.eventPayType());
                            break;
                        case RESULT_PAY_FAIL:
                            // A failure shows a dialog and logs the payment library's error
                            // message; a cancel only shows a toast.
                            showMsg("支付失败",  null,  null);

                            Log.i(TAG, resultInfo);
                            break;
                        case RESULT_PAY_CANCEL:
                            showToast("已取消支付");
                            break;
                        case RESULT_PAY_INVALID:
                            // "invalid" shows a failure dialog saying the payment plugin is not
                            // installed.
                            showMsg("支付失败",  "支付插件未安装", null);
                            Log.i(TAG, resultInfo);
                            break;
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    showToast("已取消支付");
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Records the analytics event with the pay type, clears the cart, opens the normal orders
     * list, and finishes last so this screen is not returned to.
     */
    private void onOrderSuccess(UmengEvent.PayType type) {
        Map<String, String> m = new HashMap<>();
        m.put("type", type.toString());
        MobclickAgent.onEvent(this, UmengEvent.PAY.toString(), m);

        clearCart();
        Navigator.startOrdersActivity(this, Order.OrderType.NORMAL);
        finish();
    }

    /**
     * A null listener gives a confirm button that only dismisses the dialog.
     */
    public void showMsg(String title, String msg, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("确定", listener)
                .create()
                .show();
    }
}
