/*
 * Lazily builds four Retrofit singletons that differ in base URL and client. The general API
 * instance and the home instance share one base URL, and the home one uses the cached client; the
 * user and player instances point at their own hosts. Every instance goes through
 * getRelevantRetrofit, which adds an RxJava 2 call adapter and picks the Gson converter by device
 * manufacturer. OkHttpClientInstance.init must have run before getHomeRetrofit is first called.
 */
package com.cybenia.tv.vod.lib.api;

import android.os.Build;
import android.text.TextUtils;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitInstance {
    private final static String RETROFIT_BASE_URL;
    private static final String RETROFIT_USER_URL;
    private static final String RETROFIT_PLAYER_URL;
    public static final String DOMAIN_PLAY_URL = "api.tv.example";
    /**
     * Each instance is volatile for the double-checked locking in its getter. The first three
     * getters lock on the class and the player getter locks on playSync, so building the player
     * instance does not wait on the others.
     */
    private volatile static Retrofit instance;
    private volatile static Retrofit homeRetrofit;
    private volatile static Retrofit sUserInstance;
    private volatile static Retrofit sPlayerInstance;
    private static Object playSync = new Object();


    static {
        RETROFIT_BASE_URL = "http://api.ott.tv.example/ott-api-v4/v4/";
        RETROFIT_USER_URL = "http://h5.ott.example/";
        RETROFIT_PLAYER_URL = "http://api.my.tv.example/";
    }

    private RetrofitInstance() {
    }

    public static Retrofit getRetrofit() {
        if (instance == null) {
            synchronized (RetrofitInstance.class) {
                if (instance == null) {
                    instance = getRelevantRetrofit(OkHttpClientInstance.getOkHttpClient(), RETROFIT_BASE_URL);
                }
            }
        }
        return instance;
    }

    public static Retrofit getHomeRetrofit(){
        if (homeRetrofit == null) {
            synchronized (RetrofitInstance.class) {
                if (homeRetrofit == null) {
                    // getHomeOkHttpClient builds a fresh client and cache on each call, so calling
                    // it inside the lock leaves this instance with exactly one cached client.
                    homeRetrofit = getRelevantRetrofit(OkHttpClientInstance.getHomeOkHttpClient(), RETROFIT_BASE_URL);
                }
            }
        }
        return homeRetrofit;
    }

    public static Retrofit getUserRetrofit() {
        if (sUserInstance == null) {
            synchronized (RetrofitInstance.class) {
                if (sUserInstance == null) {
                    sUserInstance = getRelevantRetrofit(OkHttpClientInstance.getOkHttpClient(), RETROFIT_USER_URL);
                }
            }
        }
        return sUserInstance;
    }

    public static Retrofit getPlayerRetrofit() {
        if (sPlayerInstance == null) {
            synchronized (playSync) {
                if (sPlayerInstance == null) {
                    sPlayerInstance = getRelevantRetrofit(OkHttpClientInstance.getOkHttpClient(), RETROFIT_PLAYER_URL);
                }
            }
        }
        return sPlayerInstance;
    }

    private static Retrofit getRelevantRetrofit(OkHttpClient okHttpClient, String retrofitUrl) {
        String manufact = Build.MANUFACTURER;
        Converter.Factory gsonConverterFactory = GsonConverterFactory.create();
        // On devices whose manufacturer string contains a specific vendor name, the app's own
        // GsonConverterFactory replaces the library one; an empty or null manufacturer keeps the
        // library converter.
        if (!TextUtils.isEmpty(manufact) && manufact.contains("Skyworth")) {
            gsonConverterFactory = com.cybenia.tv.vod.lib.converter.gson.GsonConverterFactory.create();
        }
        return new Retrofit.Builder()
                .baseUrl(retrofitUrl)
                .client(okHttpClient)
                .addConverterFactory(gsonConverterFactory)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
