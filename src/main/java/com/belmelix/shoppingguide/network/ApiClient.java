/*
 * getService resolves the effective URL, looks it up in the cache and builds a service only on a
 * miss, with Gson conversion and RxJava2 call adaptation, so later calls reuse the same instance.
 */
package com.belmelix.shoppingguide.network;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The API's Retrofit service. The setting "shoppingguide.api.url" (a system property), when
 * given, points every base URL that the code names at that address instead.
 */
public class ApiClient {
    /** The API's address as the app names it. */
    public static final String BASE_URL = "http://api.shopguide.example/";
    public static final String URL_SETTING = "shoppingguide.api.url";
    /**
     * Keyed by the resolved URL, so when the property is set, callers passing different URLs share
     * one service; guarded by getService's lock.
     */
    private static final Map<String, ApiService> services = new HashMap<>();

    public static synchronized ApiService getService(String baseUrl) {
        // Falls back to baseUrl when the property is unset; Retrofit rejects a base URL that does
        // not end in "/".
        String url = System.getProperty(URL_SETTING, baseUrl);
        ApiService service = services.get(url);
        if (service == null) {
            service = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
            services.put(url, service);
        }
        return service;
    }
}
