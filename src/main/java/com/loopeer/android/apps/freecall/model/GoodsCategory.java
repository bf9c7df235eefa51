/*
 * A named group of goods read from JSON, plus a card-goods subclass that starts with a fixed name
 * and an empty list.
 */
package com.loopeer.android.apps.freecall.model;

import com.google.gson.annotations.SerializedName;
import com.laputapp.model.BaseModel;

import java.util.ArrayList;

public class GoodsCategory extends BaseModel {

    public String name;
    @SerializedName("goods")
    public ArrayList<Goods> goodz;

    public static final class CardGoodsCategory extends GoodsCategory {
        public CardGoodsCategory(){
            name = "卡购商品";
            goodz = new ArrayList<>();
        }
    }
}
