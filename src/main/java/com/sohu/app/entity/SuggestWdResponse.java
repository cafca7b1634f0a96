/*
 * Parses the suggestion response, a JSON array of objects, into a list of items built by
 * JsonDataFactory.toSuggestWd.
 */
package com.sohu.app.entity;

import com.sohu.app.parser.json.JsonDataFactory;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 联想词接口返回：[{"keyword":"..."},...]
 */
public class SuggestWdResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private ArrayList suggestWdList;

    public ArrayList getSuggestWdList() {
        return suggestWdList;
    }

    /**
     * Null, empty or blank input returns an empty list, never null. If a JSONException occurs,
     * parsing stops and is silently ignored, and the items converted so far are kept. For example,
     * if the third element is not an object, the list holds the first two.
     */
    public static SuggestWdResponse parse(String json) {
        SuggestWdResponse response = new SuggestWdResponse();
        response.suggestWdList = new ArrayList();
        if (json == null || json.trim().length() == 0) {
            return response;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                response.suggestWdList.add(JsonDataFactory.toSuggestWd(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
        }
        return response;
    }
}
