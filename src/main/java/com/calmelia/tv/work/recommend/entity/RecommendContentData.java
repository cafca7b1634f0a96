/*
 * The outer class holds nothing itself. Each recommended item's ids sit in Parameter, which has
 * getters only and keeps all three ids as int.
 */
package com.calmelia.tv.work.recommend.entity;

/**
 * Home page recommendation content.
 */
public class RecommendContentData {

    public static class Parameter {

        private int cid;
        private int sid;
        private int vid;

        public int getCid() {
            return cid;
        }

        public int getSid() {
            return sid;
        }

        public int getVid() {
            return vid;
        }
    }
}
