/*
 * One line of an order: goods name, quantity, price and whether it is card goods, linked to order
 * and account ids. GoodsType keeps its code as the value and maps codes back through a static
 * table.
 */
package com.loopeer.android.apps.freecall.model;

import com.google.gson.annotations.SerializedName;
import com.laputapp.model.BaseModel;

import java.util.HashMap;
import java.util.Map;

public class OrderGoods extends BaseModel {
    @SerializedName("account_id")
    public String accountId;

    @SerializedName("order_id")
    public String orderId;

    public int number;

    public int price;

    @SerializedName("good_name")
    public String goodName;

    @SerializedName("is_card_good")
    public GoodsType isCardGood;

    public enum GoodsType {
        @SerializedName("0") IS_CARD_GOODS("0"),
        @SerializedName("1") NO_CARD_GOODS("1");

        private static final Map<String, GoodsType> STRING_MAPPING = new HashMap<>();

        static {
            for (GoodsType goodsType : GoodsType.values()) {
                STRING_MAPPING.put(goodsType.toString().toUpperCase(),
                        goodsType);
            }
        }

        private final String mValue;

        private GoodsType(String value) {
            mValue = value;
        }

        @Override
        public String toString() {
            return mValue;
        }

        /**
         * "0" gives IS_CARD_GOODS and "1" gives NO_CARD_GOODS. Other strings give null, and null
         * throws NullPointerException.
         */
        public static GoodsType fromValue(String value) {
            return STRING_MAPPING.get(value.toUpperCase());
        }
    }
}
