/*
 * Groups recommendation types; the nested RecommendVideo holds one recommended item's cid, album
 * id and video id as plain ints.
 */
package com.calmelia.tv.entity;

/**
 * Recommended videos.
 */
public class RecommendData {

    public static class RecommendVideo {

        private int cid;
        private int album_id;
        private int video_id;

        public int getCid() {
            return cid;
        }

        public int getAlbum_id() {
            return album_id;
        }

        public int getVideo_id() {
            return video_id;
        }
    }
}
