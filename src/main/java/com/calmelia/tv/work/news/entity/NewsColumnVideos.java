/*
 * Holds one news-column video as read-only values. The outer class has no members of its own, so
 * every value sits in the nested NewsColumnVideo, which offers getters only.
 */
package com.calmelia.tv.work.news.entity;

/**
 * Videos of a news column.
 */
public class NewsColumnVideos {

    /**
     * No constructor or setter assigns these fields, so each keeps 0 or null unless it is filled
     * from outside the class. The album and video ids are long, while cid and order are int.
     */
    public static class NewsColumnVideo {

        private long album_id;
        private String albumName;
        private int cid;
        private long video_id;
        private int order;
        private String video_pic;
        /**
         * tv_length, isRecommend and issue_time are kept as text, and nothing here parses them.
         */
        private String tv_length;
        private String description;
        private String isRecommend;
        private String issue_time;
        private String video_source;

        public long getAlbum_id() {
            return album_id;
        }

        public String getAlbumName() {
            return albumName;
        }

        public int getCid() {
            return cid;
        }

        public long getVideo_id() {
            return video_id;
        }

        public int getOrder() {
            return order;
        }

        public String getVideo_pic() {
            return video_pic;
        }

        public String getTv_length() {
            return tv_length;
        }

        public String getDescription() {
            return description;
        }

        public String getIsRecommend() {
            return isRecommend;
        }

        public String getIssue_time() {
            return issue_time;
        }

        public String getVideo_source() {
            return video_source;
        }
    }
}
