/*
 * Holds one call record's callTime, fee and ctime values, filled by Gson from call_time and
 * consume_fee or set directly by the four-argument constructor.
 */
package com.loopeer.android.apps.freecall.model;

import com.google.gson.annotations.SerializedName;
import com.laputapp.model.BaseModel;

public class CallRecord extends BaseModel {

    @SerializedName("call_time")
    public int callTime;

    @SerializedName("consume_fee")
    public int fee;

    public long ctime;

    public CallRecord() {}

    public CallRecord(String id, long ctime, int callTime, int fee) {
        this.id = id;
        this.ctime = ctime;
        this.callTime = callTime;
        this.fee = fee;
    }


}
