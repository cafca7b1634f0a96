/*
 * Issues a Volley string request for the home-tab URL and reports the outcome to an optional
 * callback. One shared instance queues each request on the queue held by VolleySingleton. On
 * success the raw body is logged; on failure the error text is passed on.
 */
package com.cybenia.tv.vod.lib.api.impl;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cybenia.tv.vod.lib.api.ApiCallbackListener;
import com.cybenia.tv.vod.lib.api.NetworkApi;
import com.cybenia.tv.vod.lib.model.LauncherData;
import com.cybenia.tv.vod.lib.utils.UrlWrapper;
import com.cybenia.tv.vod.lib.utils.VolleySingleton;

public class NetworkApiImpl {

    /**
     * Created when the class initializes, so getInstance never returns null and needs no locking.
     */
    private static volatile NetworkApiImpl instance = new NetworkApiImpl();
    private static final String TAG = NetworkApiImpl.class.getSimpleName();

    private NetworkApiImpl() {
    }

    public static NetworkApiImpl getInstance() {
        return instance;
    }

    public void getHomeData(final String name, final String resourcePosition, final ApiCallbackListener<LauncherData> listener) {
        StringRequest stringRequest = new StringRequest(UrlWrapper.getHomeTabUrl(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, "getLauncherData success, response= " + response);
                        // The listener is optional; with null the request still runs and its
                        // result is only logged.
                        if (listener != null) {
                            listener.onSuccess(null);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d(TAG, "getLauncherData error : " + error);
                        if (listener != null) {
                            listener.onFailed(error.toString());
                        }
                    }
                });
        // Nothing is sent until the request is queued, and the callbacks arrive asynchronously
        // after this method returns.
        VolleySingleton.getInstance().addToRequestQueue(stringRequest);
    }
}
