package com.cybenia.tv.vod.lib.utils;

import java.util.Map;
import java.util.TreeMap;

public class VerifyUtil {

    /**
     * Placeholder: the real signing key is not in the source tree.
     */
    public static final String SIGN_KEY = "PLACEHOLDER_SIGN_KEY";

    /**
     * MD5 (lower-case hex, UTF-8) of "k1=v1&k2=v2..." over the parameters sorted by key, with
     * SIGN_KEY appended. Values are taken as they are, not URL-encoded; a null value counts as "".
     */
    public static String signature(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        sb.append(SIGN_KEY);
        return MD5Utils.crypt(sb.toString());
    }
}
