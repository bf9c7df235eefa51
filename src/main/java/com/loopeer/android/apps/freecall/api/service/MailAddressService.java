/*
 * Retrofit 1 endpoints to list, read, save and delete mailing addresses for an account. Each one
 * uses plain Retrofit Callback wrapped around the library Response type, rather than
 * BaseHttpCallback. Callers therefore receive the raw Response envelope and must check it
 * themselves, and none of HttpCallback's failure handling applies.
 */
package com.loopeer.android.apps.freecall.api.service;

import com.laputapp.http.Response;
import com.loopeer.android.apps.freecall.model.MailAddress;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface MailAddressService {
    /**
     * Form-encoded POST, so the account id, token and address id are sent as form fields.
     */
    @FormUrlEncoded
    @POST("/api/v2/address/delete")
    void deleteMailAddress(@Field("account_id") String userId, @Field("token") String token,
                           @Field("address_id") String addressId, Callback<Response<MailAddress>> callback);

    @GET("/api/v2/address/detail")
    void mailAddressDetail(@Query("account_id") String uid, @Query("token") String token,
                           @Query("address_id") String addressId, Callback<Response<MailAddress>> callback);

    @GET("/api/v2/address/list")
    void mailAddressList(@Query("account_id") String userId, @Query("token") String token,
                     Callback<Response<ArrayList<MailAddress>>> callback);

    /**
     * A single save call takes all address fields plus address_id. isDefault is a boxed Integer,
     * and the same form carries every value.
     */
    @FormUrlEncoded
    @POST("/api/v2/address/save")
    void saveMailAddress(@Field("account_id") String userId, @Field("token") String token,
                         @Field("name") String name,
                         @Field("phone") String phone, @Field("detail_address") String address,
                         @Field("is_default") Integer isDefault, @Field("address_id") String addressId,
                         Callback<Response<MailAddress>> callback);
}
