/*
 * Retrofit 1 endpoints for three paged history lists: card recharge log, consumption log and call
 * records. Each takes the same account id, token, page and page_size query strings. Each parses
 * its items as Record into the supplied DataLoader.
 */
package com.loopeer.android.apps.freecall.api.service;

import com.laputapp.http.DataLoader;
import com.loopeer.android.apps.freecall.model.Record;

import retrofit.http.GET;
import retrofit.http.Query;

public interface RecordService {

    @GET("/api/v2/cardLog/list")
    void cardLogList(@Query("account_id") String accountId, @Query("token") String token,
                     @Query("page") String page, @Query("page_size") String pageSize,
                     DataLoader<Record> dataLoader);

    @GET("/api/v2/consumeLog/list")
    void consumeLogList(@Query("account_id") String accountId, @Query("token") String token,
                        @Query("page") String page, @Query("page_size") String pageSize,
                        DataLoader<Record> dataLoader);

    /**
     * Call records also come back as Record, so one item type must cover all three lists.
     */
    @GET("/api/v2/voice/record")
    void callRecord(@Query("account_id") String accountId, @Query("token") String token,
                    @Query("page") String page, @Query("page_size") String pageSize,
                    DataLoader<Record> dataLoader);
}
