/*
 * Public-field shape of a label list: a count plus items holding an id, name, picture URL and a
 * like count kept as text.
 */
package com.cybenia.tv.vod.model;

import java.util.ArrayList;

public class HomeLabel {

    public Data data;

    public static class Data {
        public int count;
        public ArrayList<HomeLabelItem> result;
    }

    public static class HomeLabelItem {
        public long id;
        public String name;
        public String smallPicUrl;
        public String likeCount;
    }
}
