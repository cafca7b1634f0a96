/*
 * Only the nested director type holds data: private id and name with getters, plus public imgURL
 * and fanCount. It is Serializable, unlike its enclosing classes.
 */
package com.cybenia.tv.vod.lib.model;

import java.io.Serializable;

public class PersonalRecommendBean {

    public static class DataBean {

        public static class DirectorsBean implements Serializable {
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
