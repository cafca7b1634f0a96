package com.cybenia.tv.vod.lib.utils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.cybenia.tv.vod.lib.api.OkHttpClientInstance;

/**
 * One Volley queue for the process, built on the application context that
 * OkHttpClientInstance.init received at start.
 */
public class VolleySingleton {

    private static volatile VolleySingleton sInstance;
    private final RequestQueue mRequestQueue;

    private VolleySingleton() {
        mRequestQueue = Volley.newRequestQueue(OkHttpClientInstance.context.getApplicationContext());
    }

    public static VolleySingleton getInstance() {
        if (sInstance == null) {
            synchronized (VolleySingleton.class) {
                if (sInstance == null) {
                    sInstance = new VolleySingleton();
                }
            }
        }
        return sInstance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        mRequestQueue.add(request);
    }
}
