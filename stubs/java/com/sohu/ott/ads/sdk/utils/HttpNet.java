// Stand-in for the ad SDK's HTTP helper: plain GET requests through HttpURLConnection.
package com.sohu.ott.ads.sdk.utils;

import com.sohu.ott.ads.sdk.log.YPLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpNet {

    private static HttpNet sInstance;

    public static synchronized HttpNet getInstance() {
        if (sInstance == null) {
            sInstance = new HttpNet();
        }
        return sInstance;
    }

    private HttpURLConnection open(String url, Map<String, String> headers) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                conn.setRequestProperty(e.getKey(), e.getValue());
            }
        }
        return conn;
    }

    public InputStream getInputStream(String url, Map<String, String> headers) {
        try {
            HttpURLConnection conn = open(url, headers);
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                return conn.getInputStream();
            }
            conn.disconnect();
        } catch (IOException e) {
            YPLog.e("getInputStream " + url + ": " + e);
        }
        return null;
    }

    public boolean TrackingImpressByRequest(String url, Map<String, String> headers) {
        try {
            HttpURLConnection conn = open(url, headers);
            int code = conn.getResponseCode();
            conn.disconnect();
            return code >= 200 && code < 400;
        } catch (IOException e) {
            YPLog.e("TrackingImpressByRequest " + url + ": " + e);
            return false;
        }
    }
}
