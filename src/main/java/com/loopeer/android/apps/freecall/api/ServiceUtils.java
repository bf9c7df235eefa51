/*
 * Builds the Retrofit client that every server call goes through, and hands out typed service
 * interfaces from it. The endpoint is read again on each call, and the client is rebuilt only when
 * the endpoint differs from the one it was built for. Image loading uses Picasso's shared instance
 * on the library's application context.
 */
package com.loopeer.android.apps.freecall.api;

import com.google.gson.Gson;
import com.laputapp.Laputapp;
import com.loopeer.android.apps.freecall.api.service.AccountService;
import com.loopeer.android.apps.freecall.api.service.BusinessService;
import com.loopeer.android.apps.freecall.api.service.CardLogService;
import com.loopeer.android.apps.freecall.api.service.GoodsService;
import com.loopeer.android.apps.freecall.api.service.MailAddressService;
import com.loopeer.android.apps.freecall.api.service.OrderService;
import com.loopeer.android.apps.freecall.api.service.RecordService;
import com.loopeer.android.apps.freecall.api.service.SystemService;
import com.loopeer.android.apps.freecall.api.service.VoiceService;
import com.squareup.picasso.Picasso;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

/**
 * One RestAdapter for all services; the endpoint is the system property "freecall.api".
 */
public class ServiceUtils {

    private static final String KEY_ENDPOINT = "freecall.api";
    /**
     * Used when the property is not set.
     */
    private static final String DEFAULT_ENDPOINT = "http://127.0.0.1:8080";

    /**
     * Endpoint that sApiService was built for; both are read and written only inside the
     * synchronized getter.
     */
    private static String sEndpoint;
    private static ApiService sApiService;

    public static synchronized ApiService getApiService() {
        String endpoint = System.getProperty(KEY_ENDPOINT, DEFAULT_ENDPOINT);
        // Example: if the property changes from the default to another host, the next call builds
        // a new adapter. Callers holding the old ApiService keep using the old host.
        if (sApiService == null || !endpoint.equals(sEndpoint)) {
            sEndpoint = endpoint;
            sApiService = new ApiService(new RestAdapter.Builder()
                    .setEndpoint(endpoint)
                    .setConverter(new GsonConverter(new Gson()))
                    .build());
        }
        return sApiService;
    }

    /**
     * Picasso.with returns one process-wide instance, so repeated calls are cheap.
     */
    public static Picasso getExternalPicasso() {
        return Picasso.with(Laputapp.getAppContext());
    }

    /**
     * Thin wrapper around one RestAdapter. Each accessor asks Retrofit for a new proxy of its
     * interface, so callers may keep the result or fetch it again.
     */
    public static class ApiService {
        private final RestAdapter mRestAdapter;

        ApiService(RestAdapter restAdapter) {
            mRestAdapter = restAdapter;
        }

        public AccountService accountService() {
            return mRestAdapter.create(AccountService.class);
        }

        public BusinessService businessService() {
            return mRestAdapter.create(BusinessService.class);
        }

        public CardLogService cardLogService() {
            return mRestAdapter.create(CardLogService.class);
        }

        public GoodsService goodsService() {
            return mRestAdapter.create(GoodsService.class);
        }

        public MailAddressService mailAddressService() {
            return mRestAdapter.create(MailAddressService.class);
        }

        public OrderService orderService() {
            return mRestAdapter.create(OrderService.class);
        }

        public RecordService recordService() {
            return mRestAdapter.create(RecordService.class);
        }

        public SystemService systemService() {
            return mRestAdapter.create(SystemService.class);
        }

        public VoiceService voiceService() {
            return mRestAdapter.create(VoiceService.class);
        }
    }
}
