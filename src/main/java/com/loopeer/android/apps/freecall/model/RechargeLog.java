/*
 * One recharge entry holding a card id, an amount and a recharge_time value, filled by Gson from
 * JSON or set directly by the four-argument constructor.
 */
package com.loopeer.android.apps.freecall.model;

import com.google.gson.annotations.SerializedName;
import com.laputapp.model.BaseModel;

public class RechargeLog extends BaseModel {

    @SerializedName("card_id")
    public String cardId;

    public int amount;

    @SerializedName("recharge_time")
    public int rechargeTime;

    public RechargeLog() {}

    public RechargeLog(String id, String cardId, int amount, int rechargeTime) {
        this.id = id;
        this.cardId = cardId;
        this.amount = amount;
        this.rechargeTime = rechargeTime;
    }
}
