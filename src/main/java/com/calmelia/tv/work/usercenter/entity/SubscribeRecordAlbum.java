/*
 * One subscription as read-only values, with the newest video nested in LatestVideo. Unfilled
 * fields stay 0 or null.
 */
package com.calmelia.tv.work.usercenter.entity;

/**
 * One subscribed album with its latest video.
 */
public class SubscribeRecordAlbum {

    private int cate_code;
    /**
     * album_id is an int here, whereas CollectionRecord.Album uses a long and PlayRecord.Album a
     * String.
     */
    private int album_id;
    private String album_title;
    private String album_hor_pic;
    private int pl_order;
    private String pl_lssue_time;
    private String favorite_id;
    /**
     * time_length is text here but a long in CollectionRecord and PlayRecord. pl_lssue_time is
     * text too, and nothing here parses either value.
     */
    private String time_length;
    private int remind_count;
    private int type;
    /**
     * getVideo returns null when no latest video was filled.
     */
    private LatestVideo video;

    public int getCate_code() {
        return cate_code;
    }

    public int getAlbum_id() {
        return album_id;
    }

    public String getAlbum_title() {
        return album_title;
    }

    public String getAlbum_hor_pic() {
        return album_hor_pic;
    }

    public int getPl_order() {
        return pl_order;
    }

    public String getPl_lssue_time() {
        return pl_lssue_time;
    }

    public String getFavorite_id() {
        return favorite_id;
    }

    public String getTime_length() {
        return time_length;
    }

    public int getRemind_count() {
        return remind_count;
    }

    public int getType() {
        return type;
    }

    public LatestVideo getVideo() {
        return video;
    }

    public static class LatestVideo {

        private long video_id;
        private String video_title;

        public long getVideo_id() {
            return video_id;
        }

        public String getVideo_title() {
            return video_title;
        }
    }
}
