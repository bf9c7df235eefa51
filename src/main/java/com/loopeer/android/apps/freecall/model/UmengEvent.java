/*
 * Names analytics events and their parameter values, where each constant's toString returns its
 * lowercase wire string. Callers pass event.toString() as the event id. The nested CallType and
 * PayType enums give values for a parameter keyed "type", and VIEW_BUSINESS_TYPE_KEY is that same
 * key for the business view event.
 */
package com.loopeer.android.apps.freecall.model;

public enum UmengEvent {

    CALL("call"), VIEW_BUSINESS("view_business"), SEARCH("search"),
    VIEW_BUSINESS_DETAIL("view_business_detail"), VIEW_GOOD_DETAIL("view_good_detail"),
    PAY("pay"), REDEEM("redeem");

    private final String name;

    UmengEvent(String name) {
        this.name = name;
    }

    /**
     * Returns the wire name instead of the constant name, so VIEW_BUSINESS gives view_business.
     */
    @Override
    public String toString() {
        return this.name;
    }

    public static final String VIEW_BUSINESS_TYPE_KEY = "type";

    public enum CallType {
        PLATFORM("platform"),
        BUSINESS("business"),
        USER("user"),
        COMMON("common");

        private final String name;

        CallType(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return this.name;
        }

        public static final String KEY = "type";
    }

    public enum PayType {
        WECHAT("wechat"), ALIPAY("alipay"), OFFLINE("offline");

        private final String name;

        PayType(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return this.name;
        }

        public static final String KEY = "type";
    }
}
