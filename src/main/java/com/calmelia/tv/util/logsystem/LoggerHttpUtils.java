package com.calmelia.tv.util.logsystem;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends log requests.
 */
public class LoggerHttpUtils {

    private static final int DEFAULT_TIMEOUT = 10 * 1000;

    /**
     * GETs the url and returns the HTTP status code, or -1 when the request fails. A timeout of 0
     * or less means the default; readBody reads the answer to its end before closing.
     */
    public static int doGet(String url, int timeout, boolean readBody) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            int t = timeout > 0 ? timeout : DEFAULT_TIMEOUT;
            conn.setConnectTimeout(t);
            conn.setReadTimeout(t);
            conn.setRequestMethod("GET");
            int code = conn.getResponseCode();
            if (readBody && code < 400) {
                InputStream is = conn.getInputStream();
                byte[] buffer = new byte[1024];
                while (is.read(buffer) != -1) {
                }
                is.close();
            }
            return code;
        } catch (Exception e) {
            return -1;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
