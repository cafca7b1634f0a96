/*
 * Fetches a URL with HTTP GET and returns the whole body as UTF-8 text. It first checks
 * connectivity through NetUtils and logs failures through LogManager; every failure yields null
 * rather than an exception.
 */
package com.calmelia.tv.util.net;

import android.content.Context;

import com.calmelia.tv.util.log.LogManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

    private static final String TAG = "HttpUtils";
    private static final int TIMEOUT = 15 * 1000;

    /**
     * GET the url and return the body as UTF-8 text; null when there is no network, the request
     * fails or the answer is not 2xx.
     */
    public static String getHttpStr(Context context, String url) {
        if (!NetUtils.checkNetwork(context)) {
            return null;
        }
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            int code = conn.getResponseCode();
            // Example: 200 goes on to read the body; 404 or 500 is logged together with the url
            // and returns null.
            if (code < 200 || code >= 300) {
                LogManager.e(TAG, "http " + code + " " + url);
                return null;
            }
            is = conn.getInputStream();
            // The body is collected in memory in 4 KB reads, so even a very large answer is held
            // whole.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = is.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            LogManager.e(TAG, e.toString());
            return null;
        } finally {
            // Close errors are swallowed so they cannot replace the value already being returned.
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
