/*
 * One favourite video, with its album and attachment nested as objects. There are getters only, so
 * each field keeps 0 or null unless filled from outside.
 */
package com.calmelia.tv.work.usercenter.entity;

/**
 * One cloud favourite.
 */
public class CollectionRecord {

    private long video_id;
    private String video_title;
    private String episode;
    private String period;
    private String video_url;
    private long time_length;
    private String hor_big_pic;
    private String hor_small_pic;
    private String ver_small_pic;
    /**
     * getAlbum and getAttachment return null when those parts are missing, so check them before
     * reading album ids or favorite_id.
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

    public String getVideo_url() {
        return video_url;
    }

    public long getTime_length() {
        return time_length;
    }

    public String getHor_big_pic() {
        return hor_big_pic;
    }

    public String getHor_small_pic() {
        return hor_small_pic;
    }

    public String getVer_small_pic() {
        return ver_small_pic;
    }

    public Album getAlbum() {
        return album;
    }

    public Attachment getAttachment() {
        return attachment;
    }

    public static class Album {

        /**
         * Here cate_code is an int and album_id a long, while PlayRecord.Album keeps both as
         * Strings, so comparing the two needs a conversion.
         */
        private int cate_code;
        private long album_id;
        private String album_title;

        public int getCate_code() {
            return cate_code;
        }

        public long getAlbum_id() {
            return album_id;
        }

        public String getAlbum_title() {
            return album_title;
        }
    }

    public static class Attachment {

        /**
         * The favourite id sits in the attachment, as a String, not on the record itself.
         */
        private String favorite_id;

        public String getFavorite_id() {
            return favorite_id;
        }
    }
}
