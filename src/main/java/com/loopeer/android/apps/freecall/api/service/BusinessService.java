/*
 * Retrofit 1 endpoints for business categories, business lists, detail and search. Location is
 * always passed as separate longitude and latitude strings. Paged methods take page and page_size
 * strings and report into a DataLoader rather than a single callback. Only accountRelatedList and
 * detail are tied to an account; featuredList and search send no credentials.
 */
package com.loopeer.android.apps.freecall.api.service;

import com.laputapp.http.BaseHttpCallback;
import com.laputapp.http.DataLoader;
import com.loopeer.android.apps.freecall.api.http.HttpCallback;
import com.loopeer.android.apps.freecall.model.Business;
import com.loopeer.android.apps.freecall.model.BusinessCategory;

import java.util.ArrayList;

import retrofit.http.GET;
import retrofit.http.Query;

public interface BusinessService {

    @GET("/api/v2/business/typeList")
    void categoryList(BaseHttpCallback<ArrayList<BusinessCategory>> callback);

    /**
     * Declared with the app's HttpCallback instead of the base type, so callers cannot pass a
     * callback that lacks its failure toast and 401 handling.
     */
    @GET("/api/v2/business/loginList")
    void accountRelatedList(@Query("business_type_id") String businessTypeId,
                            @Query("account_id") String accountId, @Query("token") String token,
                            @Query("longitude") String longitude, @Query("latitude") String latitude,
                            HttpCallback<ArrayList<Business>> callback);

    /**
     * Like accountRelatedList but paged, with results delivered to the DataLoader.
     */
    @GET("/api/v2/business/list")
    void businessList(@Query("business_type_id") String businessTypeId,
                      @Query("account_id") String accountId,
                      @Query("token") String token,
                      @Query("longitude") String longitude, @Query("latitude") String latitude,
                      @Query("page") String page, @Query("page_size") String pageSize,
                      DataLoader<Business> dataLoader);

    @GET("/api/v2/business/choiceBusinessList")
    void featuredList(@Query("longitude") String longitude, @Query("latitude") String latitude,
                      @Query("page") String page, @Query("page_size") String pageSize,
                      DataLoader<Business> dataLoader);

    /**
     * Location is sent with the detail request as well as the business id.
     */
    @GET("/api/v2/business/detail")
    void detail(@Query("account_id") String accountId, @Query("token") String token,
                @Query("business_id") String businessId, @Query("longitude") String longitude,
                @Query("latitude") String latitude, BaseHttpCallback<Business> callback);

    @GET("/api/v2/business/search")
    void search(@Query("content") String content, @Query("longitude") String longitude,
                @Query("latitude") String latitude, @Query("page") String page,
                @Query("page_size") String pageSize, DataLoader<Business> listener);
}
