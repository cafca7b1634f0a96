package com.calmelia.tv.work.search.entity;

/**
 * Suggested videos for the text typed so far.
 */
public class SearchHintVideoData {

    public static class SearchHintVideo {

        public String cid;
        private int album_id;
        private String video_id;

        public int getAlbum_id() {
            return album_id;
        }

        public String getVideo_id() {
            return video_id;
        }
    }
}
