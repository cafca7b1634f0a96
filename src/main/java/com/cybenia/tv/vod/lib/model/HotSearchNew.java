/*
 * Lists entries with the integer fields cid, id and aid and the string fields n, t, title,
 * pgcUserId, pic and horBigPic, all read-only through getters. Unlike HotSearch, it carries no
 * status field, and pgcUserId is held as a string while the other ids are ints.
 */
package com.cybenia.tv.vod.lib.model;

import java.util.List;

public class HotSearchNew {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int cid;
        private int id;
        private int aid;
        private String n;
        private String t;
        private String title;
        private String pgcUserId;
        private String pic;
        private String horBigPic;

        public int getCid() {
            return cid;
        }

        public int getId() {
            return id;
        }

        public int getAid() {
            return aid;
        }

        public String getN() {
            return n;
        }

        public String getT() {
            return t;
        }

        public String getTitle() {
            return title;
        }

        public String getPgcUserId() {
            return pgcUserId;
        }

        public String getPic() {
            return pic;
        }

        public String getHorBigPic() {
            return horBigPic;
        }
    }
}
