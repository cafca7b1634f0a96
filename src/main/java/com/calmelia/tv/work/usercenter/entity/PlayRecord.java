/*
 * One history entry with a nested album and attachment, getters only. Unfilled fields stay 0 or
 * null.
 */
package com.calmelia.tv.work.usercenter.entity;

/**
 * One cloud play history record.
 */
public class PlayRecord {

    private long video_id;
    private String video_title;
    private String episode;
    private String period;
    private long time_length;
    /**
     * Pictures are named video_hor_pic and video_ver_pic here, not hor_big_pic as in
     * CollectionRecord.
     */
    private String video_hor_pic;
    private String video_ver_pic;
    /**
     * album and attachment are null when missing, so check them before chained reads such as
     * getAlbum().getAlbum_id().
     */
    private Album album;
    private Attachment attachment;

    public long getVideo_id() {
        return video_id;
    }

    public String getVideo_title() {
        return video_title;
    }

    public String getEpisode() {
        return episode;
    }

    public String getPeriod() {
        return period;
    }

    public long getTime_length() {
        return time_length;
    }

    public String getVideo_hor_pic() {
        return video_hor_pic;
    }

    public String getVideo_ver_pic() {
        return video_ver_pic;
    }

    public Album getAlbum() {
        return album;
    }

    public Attachment getAttachment() {
        return attachment;
    }

    public static class Album {

        /**
         * All album values are Strings here, unlike CollectionRecord.Album, whose cate_code is an
         * int and album_id a long.
         */
        private String cate_code;
        private String album_id;
        private String album_title;

        public String getCate_code() {
            return cate_code;
        }

        public String getAlbum_id() {
            return album_id;
        }

        public String getAlbum_title() {
            return album_title;
        }
    }

    public static class Attachment {

        /**
         * Both times are kept as raw text and never parsed here. Unlike CollectionRecord's
         * attachment, this one holds no favourite id.
         */
        private String add_time;
        private String play_time;

        public String getAdd_time() {
            return add_time;
        }

        public String getPlay_time() {
            return play_time;
        }
    }
}
