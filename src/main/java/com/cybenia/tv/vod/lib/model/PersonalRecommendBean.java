package com.cybenia.tv.vod.lib.model;

public class PersonalRecommendBean {

    public static class DataBean {

        public static class DirectorsBean {
            private int id;
            private String name;
            public String imgURL;
            public int fanCount;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
