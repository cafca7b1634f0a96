/*
 * Parses a search response into a SearchResult in two passes. The shared JSON factory first builds
 * the base result. The details array is then read again into VideoEntity objects that replace the
 * result's video list, and totalCount is raised to the largest per-category count.
 */
package com.calmelia.tv;

import com.sohu.app.entity.SearchResult;
import com.sohu.app.parser.json.JsonDataFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 搜索结果解析：{"v":关键词,"details":[视频],"c":总数,"c_detail":{"c1":电影数,...},"p":页码,"n":每页数}。
 * 视频为VideoEntity；totalCount为各分类中最大的结果数
 */
public class SearchResultParseHelper {

    private static SearchResultParseHelper sInstance;

    /**
     * Created lazily on first use; synchronized so that concurrent first calls build only one
     * instance.
     */
    public static synchronized SearchResultParseHelper getInstance() {
        if (sInstance == null) {
            sInstance = new SearchResultParseHelper();
        }
        return sInstance;
    }

    public SearchResult getSearchResult(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        SearchResult result = JsonDataFactory.getSearchVideoList(json.toString());
        if (result == null) {
            return null;
        }
        ArrayList list = new ArrayList();
        JSONArray details = json.optJSONArray("details");
        for (int i = 0; details != null && i < details.length(); i++) {
            VideoEntity entity = new VideoEntity();
            // A details element that is not an object throws JSONException, which this method
            // passes on to its caller.
            entity.parseJson(details.getJSONObject(i));
            list.add(entity);
        }
        result.videoList = list;
        JSONObject counts = json.optJSONObject("c_detail");
        if (counts != null) {
            Iterator keys = counts.keys();
            while (keys.hasNext()) {
                // For example, c_detail {"c1":12,"c2":30} with totalCount 20 gives 30; a
                // non-numeric value counts as 0 through optInt.
                result.totalCount = Math.max(result.totalCount, counts.optInt((String) keys.next()));
            }
        }
        return result;
    }
}
