/*
 * An order as returned in JSON: buyer and shop ids, ordered goods, amounts, shipping and payment
 * choices, status and contact details. Gson maps every enum from the quoted codes on its
 * constants. Status, ShippingWay and PayWay keep a Chinese display label as their value, so their
 * toString and fromValue work with labels. OrderUpdateStatus and OrderType keep the codes
 * themselves. getPhone picks the contact number by shipping way.
 */
package com.loopeer.android.apps.freecall.model;

import com.google.gson.annotations.SerializedName;
import com.laputapp.model.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Order extends BaseModel {

    @SerializedName("account_id")
    public String accountId;

    /**
     * Nested buyer record; getPhone reads its phone for in-store orders.
     */
    public OrderAccount account;

    @SerializedName("business_id")
    public String businessId;

    @SerializedName("order_no")
    public String orderNo;

    @SerializedName("good_orders")
    public ArrayList<OrderGoods> goodOrders;

    public String remark;

    @SerializedName("pay_amount")
    public int payAmount;

    @SerializedName("card_amount")
    public int cardAmount;

    @SerializedName("shipping_amount")
    public int shippingAmount;

    @SerializedName("shipping_way")
    public ShippingWay shippingWay;

    public String name;

    public String phone;

    @SerializedName("detail_address")
    public String detailAddress;

    @SerializedName("pay_way")
    public PayWay payWay;

    public Status status;

    @SerializedName("business_name")
    public String businessName;

    @SerializedName("business_image")
    public String businessImage;

    @SerializedName("submit_time")
    public long submitTime;


    /**
     * DELIVER returns the order's own phone. NO_DELIVER returns account.phone, so account must be
     * non-null in that case. A null shippingWay makes the switch throw NullPointerException.
     */
    public String getPhone() {
        String result = null;
        switch (shippingWay) {
            case DELIVER:
                result = phone;
                break;
            case NO_DELIVER:
                result = account.phone;
                break;
        }
        return result;
    }


    //        "0":"创建",
    //        "1":"已支付",
    //        "2":"支付失败",
    //        "3":"已接单",
    //        "4":"已拒单",
    //        "5":"交易失败",
    //        "6":"拒单申请退款中",
    //        "7":"交易关闭申请退款中",
    //        "8":"拒单已退款",
    //        "9":"交易关闭已退款",
    //        "10":"订单取消已退款"
    //        "11": "交易完成"
    public enum Status {
        @SerializedName("0") CREATED("创建"),
        @SerializedName("1") PAYED("已支付"),
        @SerializedName("2") PAY_FAILED("支付失败"),
        @SerializedName("3") ORDER_RECEIVED("已接单"),
        @SerializedName("4") ORDER_DENYED("已拒单"),
        @SerializedName("5") TRADE_FAILED("交易失败"),
        @SerializedName("6") ORDER_DENY_REFUNDING("拒单申请退款中"),
        @SerializedName("7") ORDER_CLOSE_REFUNDING("交易关闭申请退款中"),
        @SerializedName("8") ORDER_DENY_REFUNDED("拒单已退款"),
        @SerializedName("9") ORDER_CLOSE_REFUNDED("交易关闭已退款"),
        @SerializedName("10")ORDER_CANCEL_REFUNDED("订单取消已退款"),
        @SerializedName("11")ORDER_FINISHED("交易完成");

        /**
         * Keys are the display labels from toString, not the codes; upper-casing leaves the
         * Chinese text unchanged.
         */
        private static final Map<String, Status> STRING_MAPPING = new HashMap<>();

        static {
            for (Status status : Status.values()) {
                STRING_MAPPING.put(status.toString().toUpperCase(),
                        status);
            }
        }

        private final String mValue;

        private Status(String value) {
            mValue = value;
        }

        @Override
        public String toString() {
            return mValue;
        }

        /**
         * Takes a label, so fromValue("1") returns null while PAYED's label returns PAYED. An
         * unknown string gives null, and null throws NullPointerException.
         */
        public static Status fromValue(String value) {
            return STRING_MAPPING.get(value.toUpperCase());
        }
    }

    //shippingWay.
    //        0(送货上门）、1（到店消费）
    public enum ShippingWay {
        @SerializedName("0") DELIVER("送货上门"),
        @SerializedName("1") NO_DELIVER("到店消费");

        private static final Map<String, ShippingWay> STRING_MAPPING = new HashMap<>();

        static {
            for (ShippingWay shippingWay : ShippingWay.values()) {
                STRING_MAPPING.put(shippingWay.toString().toUpperCase(),
                        shippingWay);
            }
        }

        private final String mValue;

        private ShippingWay(String value) {
            mValue = value;
        }

        @Override
        public String toString() {
            return mValue;
        }

        /**
         * Like Status.fromValue, this matches the display label, not "0" or "1".
         */
        public static ShippingWay fromValue(String value) {
            return STRING_MAPPING.get(value.toUpperCase());
        }
    }

    //payWay 支付方式：0（微信支付）、1（支付宝支付）、2（线下付款）
    public enum PayWay {
        @SerializedName("0") WECHAT("微信支付"),
        @SerializedName("1") ALIPAY("支付宝支付"),
        @SerializedName("2") OFFLINE("线下付款");

        private static final Map<String, PayWay> STRING_MAPPING = new HashMap<>();

        static {
            for (PayWay payWay : PayWay.values()) {
                STRING_MAPPING.put(payWay.toString().toUpperCase(),
                        payWay);
            }
        }

        private final String mValue;

        private PayWay(String value) {
            mValue = value;
        }

        @Override
        public String toString() {
            return mValue;
        }

        /**
         * Matches the display label, so a code such as "2" gives null.
         */
        public static PayWay fromValue(String value) {
            return STRING_MAPPING.get(value.toUpperCase());
        }
    }

    public enum OrderUpdateStatus {
        @SerializedName("0") RECEIVE("0"),
        @SerializedName("1") REJECT("1"),
        @SerializedName("2") ORDER_SURE("2");

        /**
         * Unlike the three enums above, this map is keyed by the codes "0" to "2".
         */
        private static final Map<String, OrderUpdateStatus> STRING_MAPPING = new HashMap<>();

        static {
            for (OrderUpdateStatus updateStatus : OrderUpdateStatus.values()) {
                STRING_MAPPING.put(updateStatus.toString().toUpperCase(),
                        updateStatus);
            }
        }

        private final String mValue;

        private OrderUpdateStatus(String value) {
            mValue = value;
        }

        @Override
        public String toString() {
            return mValue;
        }

        /**
         * "0" gives RECEIVE and "2" gives ORDER_SURE; anything else gives null.
         */
        public static OrderUpdateStatus fromValue(String value) {
            return STRING_MAPPING.get(value.toUpperCase());
        }
    }

    public enum OrderType {
        @SerializedName("0") NORMAL("0"),
        @SerializedName("1") BUSINESS("1");

        private static final Map<String, OrderType> STRING_MAPPING = new HashMap<>();

        static {
            for (OrderType orderType : OrderType.values()) {
                STRING_MAPPING.put(orderType.toString().toUpperCase(),
                        orderType);
            }
        }

        private final String mValue;

        private OrderType(String value) {
            mValue = value;
        }

        @Override
        public String toString() {
            return mValue;
        }

        /**
         * "1" gives BUSINESS; other strings give null.
         */
        public static OrderType fromValue(String value) {
            return STRING_MAPPING.get(value.toUpperCase());
        }
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing Order instance.
     */
    public class OrderAccount extends BaseModel {
        public String phone;
    }
}
