/*
 * Retrofit 1 endpoints for a business's goods: card goods, goods categories, single-item detail
 * and keyword search. Lookups are keyed by business_id or good_id and return through a callback.
 * Search alone is paged and feeds a DataLoader.
 */
package com.loopeer.android.apps.freecall.api.service;

import com.laputapp.http.BaseHttpCallback;
import com.laputapp.http.DataLoader;
import com.loopeer.android.apps.freecall.model.Goods;
import com.loopeer.android.apps.freecall.model.GoodsCategory;

import java.util.ArrayList;

import retrofit.http.GET;
import retrofit.http.Query;

public interface GoodsService {

    @GET("/api/v2/good/cardGoodList")
    void cardGoodsList(@Query("business_id") String businessId, BaseHttpCallback<ArrayList<Goods>> callback);

    @GET("/api/v2/good/typeList")
    void categoryList(@Query("business_id") String businessId,
                      BaseHttpCallback<ArrayList<GoodsCategory>> callback);

    @GET("/api/v2/good/detail")
    void detail(@Query("good_id") String goodsId, BaseHttpCallback<Goods> callback);

    /**
     * Search takes only the text and paging, with no business id or account, so results are not
     * scoped to a business.
     */
    @GET("/api/v2/good/search")
    void search(@Query("content") String content, @Query("page") String page,
                @Query("page_size") String pageSize, DataLoader<Goods> listener);
}
