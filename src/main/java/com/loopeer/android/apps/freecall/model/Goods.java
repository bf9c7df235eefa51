/*
 * Describes a product as received in JSON, with two int flags exposed as booleans where 0 means
 * true. It also defines the local cart table layout: CartItemQuery fixes the column positions, and
 * from turns a cart row into a CartItem holding business id, goods id and count.
 */
package com.loopeer.android.apps.freecall.model;

import android.database.Cursor;

import com.google.gson.annotations.SerializedName;
import com.laputapp.model.BaseModel;

public class Goods extends BaseModel {

    @SerializedName("business_id")
    public String businessId;

    @SerializedName("good_type_id")
    public String categoryId;

    public String name;

    public String description;

    @SerializedName("now_price")
    public int currentPrice;

    @SerializedName("original_price")
    public int originalPrice;

    @SerializedName("is_card_good")
    public int isCardGoods; // 1: false 0:true

    public boolean isCardGoods() {
        return isCardGoods == 0;
    }

    @SerializedName("is_shipping")
    public int isShipping; // 1: false 0:true

    public boolean isShipping() {
        return isShipping == 0;
    }

    public String banner1;
    public String banner2;
    public String banner3;
    public String thumbnail;

    /**
     * Has no SerializedName, so Gson fills it from a key named count when one is present.
     */
    public int count;

    public Goods() {
    }

    @Override
    public String toString() {
        // Returns the name alone, or null when it is unset.
        return name;
    }

    public interface CartItemQuery {
        public static final String[] PROJECTION = new String[]{
                "_id",
                "business_id",
                "goods_id",
                "count",
        };

        /**
         * Each index must match its name's position in PROJECTION.
         */
        public static final int _ID = 0;
        public static final int BUSINESS_ID = 1;
        public static final int GOODS_ID = 2;
        public static final int COUNT = 3;
    }

    public static class CartItem {
        public String businessId;
        public String goodsId;
        public int count;
    }

    /**
     * Builds a CartItem, not a Goods, reading every column except _ID; count is read with getInt.
     */
    public static CartItem from(Cursor cursor) {
        CartItem cartItem = new CartItem();
        cartItem.businessId = cursor.getString(CartItemQuery.BUSINESS_ID);
        cartItem.goodsId = cursor.getString(CartItemQuery.GOODS_ID);
        cartItem.count= cursor.getInt(CartItemQuery.COUNT);
        return cartItem;
    }


}
