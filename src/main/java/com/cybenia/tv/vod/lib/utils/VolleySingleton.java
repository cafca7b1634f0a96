package com.cybenia.tv.vod.lib.utils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.cybenia.tv.vod.lib.api.OkHttpClientInstance;

import java.io.File;

/**
 * One Volley queue for the process, built on the application context that
 * OkHttpClientInstance.init received at start.
 */
public class VolleySingleton {

    private static volatile VolleySingleton sInstance;
    private final RequestQueue mRequestQueue;

    private VolleySingleton() {
        // What Volley.newRequestQueue builds on API 9 and later, without loading its Apache HttpClient branch.
        mRequestQueue = new RequestQueue(new DiskBasedCache(new File(OkHttpClientInstance.context.getApplicationContext().getCacheDir(), "volley")),
                new BasicNetwork(new HurlStack()));
        mRequestQueue.start();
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
