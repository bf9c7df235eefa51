/*
 * Holds one server record whose JSON keys Gson maps onto fields, and splits it into three views.
 * Each view is a recharge, call or consume log built from a different subset of the fields, and
 * all three share the same id.
 */
package com.loopeer.android.apps.freecall.model;

import com.google.gson.annotations.SerializedName;
import com.laputapp.model.BaseModel;

public class Record extends BaseModel {
    @SerializedName("account_id")
    public String accountId;

    public int amount;

    @SerializedName("recharge_time")
    public int rechargeTime;

    @SerializedName("card_id")
    public String cardId;

    @SerializedName("consume_time")
    public long consumeTime;

    @SerializedName("call_time")
    public int callTime;

    @SerializedName("consume_amount")
    public int consumeAmount;

    /**
     * The JSON key consume_fee fills fee, which only getCallRecord passes on.
     */
    @SerializedName("consume_fee")
    public int fee;

    @SerializedName("consume_type")
    public ConsumeLog.ConsumeType consumeType;

    public long ctime;

    public RechargeLog getRechargeLog() {
        return new RechargeLog(this.id, this.cardId, this.amount, this.rechargeTime);
    }

    public CallRecord getCallRecord() {
        // Uses ctime as the call's time, while getConsumeLog uses consumeTime.
        return new CallRecord(this.id, this.ctime, this.callTime, this.fee);
    }

    public ConsumeLog getConsumeLog() {
        return new ConsumeLog(this.id, this.accountId, this.consumeAmount, this.consumeType, consumeTime);
    }
}
