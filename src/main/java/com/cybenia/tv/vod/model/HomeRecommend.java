/*
 * Public-field shape of a recommendation reply: a list of groups, each with an id, a type and a
 * list of content items. Items carry display text, a picture URL, ids and an optional AlbumParam
 * whose fee and corner flags are all strings.
 */
package com.cybenia.tv.vod.model;

import java.util.ArrayList;
import java.util.List;

public class HomeRecommend {

    public ArrayList<HomeRecommendData> data;

    public static class HomeRecommendData {
        public long id;
        public String type;
        public List<HomeRecommendItem> contents;
    }

    public static class HomeRecommendItem {
        public String type;
        public String name;
        public String picUrl;
        /**
         * Kept as raw text; no field here is typed Parameter, so that class is filled separately
         * if at all.
         */
        public String parameter;
        public int dataType;
        public int albumId;
        public int ottCategoryId;
        public boolean needLabel;
        public AlbumParam albumParam;
    }

    public static class AlbumParam {
        public String cornerType;
        public String tvIsFee;
        public String ottFee;
    }

    public static class Parameter {
        public String albumId;
        public String tvVerId;
        public String videoId;
        public String labelId;
        public String cateCodeFirst;
        public String trackPosition;
        public int recommendStrategyId;
    }
}
