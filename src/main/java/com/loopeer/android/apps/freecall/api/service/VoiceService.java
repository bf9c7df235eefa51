/*
 * Requests a voice call for a phone number, sending it along with the account id and token. The
 * reply is parsed as MessageCall, which carries a phone field on top of the library
 * ExtendedObject.
 */
package com.loopeer.android.apps.freecall.api.service;

import com.laputapp.http.AccountParams;
import com.laputapp.http.BaseHttpCallback;
import com.laputapp.http.ExtendedObject;

import retrofit.http.Body;
import retrofit.http.POST;

public interface VoiceService {
    @POST("/api/v2/voice/call")
    void call(@Body VoiceParams param, BaseHttpCallback<MessageCall> callback);

    class VoiceParams extends AccountParams {
        /**
         * Package-private but still serialized by Gson as "phone".
         */
        String phone;

        public VoiceParams(String accountId, String token, String phone) {
            super(accountId, token);
            this.phone = phone;
        }
    }

    class MessageCall extends ExtendedObject {
        public String phone;
    }
}
