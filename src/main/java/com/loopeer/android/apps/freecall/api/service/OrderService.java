/*
 * Retrofit 1 endpoints for orders. It lists them, reads one, updates its status, submits a new
 * one, and checks a shopping cart. The paged lists feed a DataLoader. submit and check both post
 * the same PostOrderParams as a JSON body; only the paths and the reply types differ.
 */
package com.loopeer.android.apps.freecall.api.service;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.laputapp.http.BaseHttpCallback;
import com.laputapp.http.DataLoader;
import com.loopeer.android.apps.freecall.api.params.PostOrderParams;
import com.loopeer.android.apps.freecall.model.MailAddress;
import com.loopeer.android.apps.freecall.model.Order;

import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface OrderService {

    @GET("/api/v2/order/list")
    void orderList(@Query("account_id") String userId, @Query("token") String token,
                   @Query("page") String page, @Query("page_size") String pageSize,
                   DataLoader<Order> dataLoader);

    /**
     * Same paging as orderList, but filtered by business_id.
     */
    @GET("/api/v2/order/businessList")
    void businessList(@Query("account_id") String userId, @Query("token") String token,
                      @Query("business_id") String businessId, @Query("page") String page,
                      @Query("page_size") String pageSize, DataLoader<Order> dataLoader);

    @GET("/api/v2/order/detail")
    void orderDetail(@Query("account_id") String userId, @Query("token") String token,
                     @Query("order_id") String orderId, BaseHttpCallback<Order> callback);

    /**
     * Form-encoded. status and reject_type are free strings here, with no enum checking.
     */
    @FormUrlEncoded
    @POST("/api/v2/order/update")
    void orderUpdate(@Field("account_id") String accountId, @Field("token") String token,
                     @Field("order_id") String orderId, @Field("status") String status,
                     @Field("reject_type") String rejectType,
                     BaseHttpCallback<JsonObject> callback);

    /**
     * The reply is taken as an untyped JsonElement, so callers must parse whatever the server
     * returns.
     */
    @POST("/api/v2/order/submit")
    void submit(@Body PostOrderParams postOrderParams, BaseHttpCallback<JsonElement> callback);


    /**
     * Posts the full order params to the cart-check endpoint and parses the reply as a
     * MailAddress.
     */
    @POST("/api/v2/order/checkShopCart")
    void check(@Body PostOrderParams params, BaseHttpCallback<MailAddress> callback);
}
