/*
 * Retrofit 1 declarations for account, push-registration and advertisement endpoints. Each method
 * returns void and delivers its result asynchronously to the trailing callback. @Query values go
 * into the URL. @Body objects are serialized as the request body. registerPushId is sent as a
 * form. The nested AccountParams shadows the library class of the same name, so the login,
 * register and password methods take the nested type.
 */
package com.loopeer.android.apps.freecall.api.service;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.laputapp.http.BaseHttpCallback;
import com.laputapp.http.RequestParams;
import com.loopeer.android.apps.freecall.model.Account;
import com.loopeer.android.apps.freecall.model.Advertisement;

import java.util.ArrayList;
import java.util.List;

import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface AccountService {

    /**
     * Both captcha methods take only the phone number. They differ just in the endpoint path,
     * captcha versus verify.
     */
    @GET("/api/v2/account/captcha")
    void getCaptcha(@Query("phone") String phone, BaseHttpCallback<String> callback);

    @GET("/api/v2/account/verify")
    void getVoiceCaptcha(@Query("phone") String phone, BaseHttpCallback<String> callback);

    @GET("/api/v2/account/detail")
    void detail(@Query("account_id") String userId, @Query("token") String token, BaseHttpCallback<Account> callback);

    @POST("/api/v2/account/login")
    void login(@Body AccountParams params, BaseHttpCallback<Account> callback);

    @POST("/api/v2/account/register")
    void register(@Body AccountParams params, BaseHttpCallback<Account> callback);

    @POST("/api/v2/account/forgetPassword")
    void forgetPassword(@Body AccountParams params, BaseHttpCallback<Account> callback);

    @POST("/api/v2/account/updatePassword")
    void updatePassword(@Body AccountParams params, BaseHttpCallback<Account> callback);

    @FormUrlEncoded
    @POST("/api/v2/system/registerPushId")
    void registerPushId(@Field("app_user_id") String appUserId, @Field("app_channel_id") String appChannelId,
                        @Field("account_id") String userId, @Field("token") String token,
                        BaseHttpCallback<JsonObject> callback);

    @GET("/api/v2/advert/list")
    void getAdList(@Query("account_id") String userId, @Query("token") String token,
                   BaseHttpCallback<List<Advertisement>> callback);

    /**
     * Sends the collected ad statistics in a single request. HttpCallback calls the same upload
     * through AdUtils when a 401 is handled.
     */
    @POST("/api/v2/advert/statistics")
    void uploadAdvertStat(@Body AdStatParams params,BaseHttpCallback<String> callback);

    /**
     * Ids, modes and counts are sent as three separate arrays, and any pairing between them is by
     * position only. Counts are strings, not numbers.
     */
    class AdStatParams extends RequestParams {
        @SerializedName("account_id")
        public String accountId;

        @SerializedName("advert_ids")
        public ArrayList<String> ids;

        @SerializedName("ad_modes")
        public ArrayList<String> adModes;

        @SerializedName("count_times")
        public ArrayList<String> countTimes;

        @SerializedName("token")
        public String token;
    }


    /**
     * Carries the fields needed by every account request. Each constructor fills only its own
     * subset, so the other fields stay null.
     */
    class AccountParams extends com.laputapp.http.AccountParams {
        public String phone;
        public String captcha;

        /**
         * Phone plus captcha only. The library superclass is built with its no-argument
         * constructor here.
         */
        public AccountParams(String phone, String captcha) {
            this.phone = phone;
            this.captcha = captcha;
        }

        public String password;
        @SerializedName("old_password")
        public String oldPassword;
        @SerializedName("new_password")
        public String newPassword;

        /**
         * Chains to the two-argument form, then adds the password.
         */
        public AccountParams(String phone, String captcha, String password) {
            this(phone, captcha);
            this.password = password;
        }

        /**
         * Uses the library constructor for account id and token, and leaves phone, captcha and
         * password unset.
         */
        public AccountParams(String accountId, String token, String oldPassword, String newPassword) {
            super(accountId, token);
            this.oldPassword = oldPassword;
            this.newPassword = newPassword;
        }
    }
}
