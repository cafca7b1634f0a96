/*
 * The ids of one featured video live in SpecialVideo, all three as int with getters only. The
 * outer class has no members.
 */
package com.calmelia.tv.work.special;

/**
 * Featured recommendations.
 */
public class SpecialRecomData {

    public static class SpecialVideo {

        private int sid;
        private int cid;
        private int vid;

        public int getSid() {
            return sid;
        }

        public int getCid() {
            return cid;
        }

        public int getVid() {
            return vid;
        }
    }
}
