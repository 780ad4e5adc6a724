/*
 * Keeps one Retrofit service per base URL in a static map, building it on first request with Gson
 * conversion and main-thread callbacks.
 */
package com.telvaro.course.network;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit service for a domain; one service is kept per domain.
 */
public class BuildApi {
    private static final Map<String, APIService> services = new HashMap<>();

    /**
     * Synchronized so two threads asking for a new domain at once cannot both build and store a
     * service; Retrofit rejects a base URL whose path lacks a trailing slash.
     */
    public static synchronized APIService getAPIService(String domain) {
        APIService service = services.get(domain);
        if (service == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(domain)
                    .addConverterFactory(GsonConverterFactory.create())
                    // 回调在主线程执行，界面可直接更新
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
            service = retrofit.create(APIService.class);
            services.put(domain, service);
        }
        return service;
    }
}
