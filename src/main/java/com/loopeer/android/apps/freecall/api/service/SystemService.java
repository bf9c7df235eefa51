/*
 * Version check and user feedback endpoints. Feedback posts SystemParams as a JSON body.
 */
package com.loopeer.android.apps.freecall.api.service;

import com.laputapp.http.AccountParams;
import com.laputapp.http.BaseHttpCallback;
import com.loopeer.android.apps.freecall.model.Feedback;
import com.loopeer.android.apps.freecall.model.Version;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;

public interface SystemService {

    /**
     * The only path in these services under v1 rather than v2; it sends no parameters.
     */
    @GET("/api/v1/system/checkVersion")
    void checkVersion(BaseHttpCallback<Version> callback);

    @POST("/api/v2/system/feedback")
    void feedback(@Body SystemParams params, BaseHttpCallback<Feedback> callback);

    /**
     * content and contact are package-private with no annotation. Gson still serializes them under
     * those field names, next to the account id and token set by the library constructor.
     */
    class SystemParams extends AccountParams {
        String content;

        String contact;

        public SystemParams(String accountId, String token, String content, String contact) {
            super(accountId, token);
            this.content = content;
            this.contact = contact;
        }
    }
}
