// Stand-in for the laputapp library's request body carrying the account id and token.
package com.laputapp.http;

import com.google.gson.annotations.SerializedName;

public class AccountParams extends RequestParams {

    @SerializedName("account_id")
    public String accountId;

    @SerializedName("token")
    public String token;

    public AccountParams() {
    }

    public AccountParams(String accountId, String token) {
        this.accountId = accountId;
        this.token = token;
    }
}
