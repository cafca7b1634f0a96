/*
 * One search hit as read-only text. Every field, including the ids and cate_code, is a String,
 * unlike the numeric ids of the other entities.
 */
package com.calmelia.tv.work.search.entity;

/**
 * A video of a search result.
 */
public class SearchVideo {

    private String album_id;
    private String cate_code;
    private String video_id;
    private String name;
    /**
     * Only the big horizontal and big vertical pictures are kept. Either is null when not filled.
     */
    private String hor_big_pic;
    private String ver_big_pic;

    public String getAlbum_id() {
        return album_id;
    }

    public String getCate_code() {
        return cate_code;
    }

    public String getVideo_id() {
        return video_id;
    }

    public String getName() {
        return name;
    }

    public String getHor_big_pic() {
        return hor_big_pic;
    }

    public String getVer_big_pic() {
        return ver_big_pic;
    }
}
