/*
 * Static entry points that create a new HttpGetResult for each call. Because the instance is not
 * kept, its data and httpState cannot be read afterwards; results reach the caller only through a
 * view, a map, or a listener. String requests pick between the body and no-body overloads of
 * HttpGetResult.getString.
 */
package com.sohu.app.net_medium;

import android.view.View;

import com.sohu.common.http.inet.HttpConnectionListener;
import com.sohu.common.util.StringUtils;

import java.util.Map;

public class HttpRequestFactory {
    /**
     * Intended as the getType argument of getString, which passes it to the handler as the request
     * method.
     */
    public static final String HTTP_GET = "GET";
    public static final String HTTP_POST = "POST";

    public static void getBitmap(String url, View view) {
        if (url != null && !url.trim().equals("") && view != null) {
            HttpGetResult httpGetResult = new HttpGetResult();
            httpGetResult.getBitmap(url, view);

        }
    }

    public static void getBitmap(String url, HttpConnectionListener connectionListener) {
        // Unlike the other overloads, this one does not check the listener;
        // HttpGetResult.getBitmap then skips the request when it is null.
        if (url != null && !url.trim().equals("")) {
            HttpGetResult httpGetResult = new HttpGetResult();
            httpGetResult.getBitmap(url, connectionListener);
        }
    }

    public static void getBitmap(String url, Map drawableMap, View view) {
        if (url != null && !url.trim().equals("") && view != null) {
            HttpGetResult httpGetResult = new HttpGetResult();
            httpGetResult.getBitmap(url, drawableMap, view);
        }
    }

    /**
     * With no listener, the response is stored only on the discarded HttpGetResult, so the caller
     * never sees it.
     */
    public static void getString(String url) {
        getString(url, null, null, null);
    }

    public static void getString(String url, RequestListener requestListener) {
        getString(url, requestListener, null, null);
    }

    public static void getString(String url, RequestListener requestListener, String getType) {
        getString(url, requestListener, getType, null);
    }

    public static void getString(String url, RequestListener requestListener, String getType, byte[] body) {
        if (StringUtils.isNotEmpty(url)) {
            HttpGetResult httpGetResult = new HttpGetResult();
            // With a null listener the request still runs, but its response is not delivered
            // anywhere.
            if (requestListener != null) {
                httpGetResult.setOnRequestListener(requestListener);
            }
            // An empty body array is treated like null, so no form body is set on the handler.
            if (body != null && body.length > 0) {
                httpGetResult.getString(url, getType, body);
            } else {
                httpGetResult.getString(url, getType);
            }
        }
    }

}
