/*
 * Helpers that convert JSON arrays into lists, either through a JSONConverter for each object
 * element or as plain strings.
 */
package com.sohu.app.openapi.entity;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * 开放接口JSON数组的转换
 */
final class JSONUtil {

    static List parseArray(JSONArray array, JSONConverter converter) throws JSONException {
        List list = new ArrayList();
        // A null array yields an empty list. An element that is not an object throws JSONException
        // to the caller, so no partial list is returned.
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(converter.convert(array.getJSONObject(i)));
        }
        return list;
    }

    static List parseStringArray(JSONArray array) throws JSONException {
        List list = new ArrayList();
        for (int i = 0; array != null && i < array.length(); i++) {
            // getString converts non-string elements such as numbers into their string form.
            list.add(array.getString(i));
        }
        return list;
    }
}
