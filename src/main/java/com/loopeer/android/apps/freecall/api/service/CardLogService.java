/*
 * Posts a recharge card password together with the account id and token. The library AccountParams
 * constructor sets the id and token, and the reply is parsed as an Account.
 */
package com.loopeer.android.apps.freecall.api.service;

import com.google.gson.annotations.SerializedName;
import com.laputapp.http.AccountParams;
import com.laputapp.http.BaseHttpCallback;
import com.loopeer.android.apps.freecall.model.Account;

import retrofit.http.Body;
import retrofit.http.POST;

public interface CardLogService {
    @POST("/api/v2/cardLog/recharge")
    void recharge(@Body CardLogParams params, BaseHttpCallback<Account> callback);

    class CardLogParams extends AccountParams {

        public CardLogParams(String accountId, String token, String cardPwd) {
            super(accountId, token);
            mCardPwd = cardPwd;
        }

        /**
         * Sent under the key "card_pwd".
         */
        @SerializedName("card_pwd")
        public String mCardPwd;
    }
}
