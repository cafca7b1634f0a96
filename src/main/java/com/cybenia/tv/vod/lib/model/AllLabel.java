/*
 * Models a labelled list: a count plus label items, each with an id, display fields, a category id
 * and its own list of album entries.
 */
package com.cybenia.tv.vod.lib.model;

import java.util.ArrayList;
import java.util.List;

public class AllLabel {

    public DataEntity data;

    public static class DataEntity {
        public int count;
        public ArrayList<LabelItem> result;
    }

    public static class LabelItem {
        public long id;
        public String name;
        public String smallPicUrl;
        /**
         * likeCount is a String while totalCount is an int, so numeric use of likeCount needs
         * parsing.
         */
        public String likeCount;
        public int totalCount;
        public int ottCategoryId;
        public List<LabelItemDetail> albumList;
    }

    public static class LabelItemDetail {
        public String tvName;
        public String tvHorSmallPic;
        public String albumExtendsPic_320_180;
    }
}
