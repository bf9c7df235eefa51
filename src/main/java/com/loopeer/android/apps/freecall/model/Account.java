/*
 * Extends the library account with a role, an account status, a wallet value and a business id,
 * and Gson maps the quoted code on each enum constant to that constant.
 */
package com.loopeer.android.apps.freecall.model;

import com.google.gson.annotations.SerializedName;

public class Account extends com.laputapp.model.Account {
    //0 normal user，1 Shop
    public RoleType role;
    public enum RoleType {
        @SerializedName("0") USER,
        @SerializedName("1") SHOP
    }
    //0:正常; 1 封停；2 黑名单
    public Status status;

    public enum Status {
        @SerializedName("0") NORMAL,
        @SerializedName("1") BLOCK,
        @SerializedName("2") BLACKLIST
    }

    public int wallet;

    @SerializedName("business_id")
    public String businessId;

}
