/*
 * Body for placing an order, used by OrderService.submit and OrderService.check. Gson serializes
 * it using the SerializedName keys. Fields without an annotation go out under their Java names.
 * Prices and amounts are plain ints. The goods are sent as five separate JSON arrays.
 */
package com.loopeer.android.apps.freecall.api.params;

import com.google.gson.annotations.SerializedName;
import com.laputapp.http.RequestParams;
import com.loopeer.android.apps.freecall.model.UmengEvent;

import java.util.ArrayList;

public class PostOrderParams extends RequestParams {

    @SerializedName("account_id")
    public String accountId;

    public String addressId;
    public String name;
    public String phone;
    @SerializedName("detail_address")
    public String address;

    @SerializedName("card_amount")
    public int cardAmount;
    @SerializedName("good_amount")
    public int goodsAmount;
    @SerializedName("shipping_fee_amount")
    public int shippingFee;
    @SerializedName("real_amount")
    public int payAmount;
    @SerializedName("business_id")
    public String businessId;

    @SerializedName("business_name")
    public String businessName;

    @SerializedName("card_number")
    public int cardGoodsCount;

    /**
     * The five goods lists are independent arrays. Nothing here ties their entries together, so
     * matching them by index depends on callers appending to every list in step.
     */
    @SerializedName("good_ids")
    public ArrayList<String> goodsIds = new ArrayList<>();
    @SerializedName("good_names")
    public ArrayList<String> goodsNames = new ArrayList<>();
    @SerializedName("good_numbers")
    public ArrayList<Integer> goodsCounts = new ArrayList<>();
    @SerializedName("good_prices")
    public ArrayList<Integer> goodsPrices = new ArrayList<>();
    @SerializedName("is_card_goods")
    public ArrayList<Integer> isCardGoods = new ArrayList<>();

    public String remark;

    @SerializedName("shipping_way")
    public ShippingWay shippingWay;
    @SerializedName("pay_way")
    public PayWay payWay;

    /**
     * These two flags have no annotation, so they serialize as "supportOnlinePay" and
     * "supportOfflinePay".
     */
    public boolean supportOnlinePay;
    public boolean supportOfflinePay;

    /**
     * Gson writes each constant as its SerializedName string, so NO_DELIVER is sent as "1", not as
     * the constant name.
     */
    public enum ShippingWay {
        @SerializedName("0")
        DELIVER,
        @SerializedName("1")
        NO_DELIVER
    }

    /**
     * Serialized as "0", "1" or "2", for example ALIPAY becomes "1".
     */
    public enum PayWay {
        @SerializedName("0")
        WECHAT,
        @SerializedName("1")
        ALIPAY,
        @SerializedName("2")
        OFFLINE
    }

    public String token;

    /**
     * Maps the chosen pay way to the matching analytics pay type. payWay must be set, because
     * switching on a null enum throws NullPointerException. Every current constant has a case, so
     * the null default is never returned.
     */
    public UmengEvent.PayType eventPayType() {
        UmengEvent.PayType payType = null;
        switch (payWay) {
            case WECHAT:
                payType = UmengEvent.PayType.WECHAT;
                break;
            case ALIPAY:
                payType = UmengEvent.PayType.ALIPAY;
                break;
            case OFFLINE:
                payType = UmengEvent.PayType.OFFLINE;
                break;

        }
        return payType;
    }
}
