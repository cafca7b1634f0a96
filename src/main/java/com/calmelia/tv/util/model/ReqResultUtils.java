package com.calmelia.tv.util.model;

import java.util.HashMap;
import java.util.Map;

/**
 * A request result as a map of a result type (0 success, other values failure) and its data.
 */
public class ReqResultUtils {

    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    public static Map<String, Object> wrapResult(int type, Object data) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(KEY_TYPE, type);
        map.put(KEY_DATA, data);
        return map;
    }

    /**
     * -1 for a null map.
     */
    public static int getResultType(Map<String, Object> result) {
        if (result == null || !(result.get(KEY_TYPE) instanceof Integer)) {
            return -1;
        }
        return (Integer) result.get(KEY_TYPE);
    }

    public static Object getResultData(Map<String, Object> result) {
        return result == null ? null : result.get(KEY_DATA);
    }
}
