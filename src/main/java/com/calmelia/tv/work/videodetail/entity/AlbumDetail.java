/*
 * Describes one album as getter-only values. Nothing assigns the fields here, so each stays 0 or
 * null unless filled from outside.
 */
package com.calmelia.tv.work.videodetail.entity;

/**
 * Details of an album.
 */
public class AlbumDetail {

    /**
     * sid is a long but cid an int. AlbumVideo keeps its cid as a long, so copying from there into
     * this type needs a cast.
     */
    private long sid;
    private int cid;
    private String album_title;
    private String album_desc;
    /**
     * area, area_id, year, score and is_sohu are all kept as text, with area_id stored beside
     * area.
     */
    private String area;
    private String area_id;
    private String director;
    private String main_actor;
    private int total_video_count;
    private int current_video_count;
    private String year;
    /**
     * fee, is_4m and is_4k are ints, while PlayInfo.setFee and NewsPlayData.setFee take a boolean.
     * The int must be turned into true or false before it is passed there.
     */
    private int fee;
    private int is_4m;
    private int is_4k;
    private String score;
    private String tv_source;
    /**
     * Pictures come in small, middle and big sizes for both the horizontal and the vertical form.
     * Any of them is null when not filled.
     */
    private String hor_small_pic;
    private String hor_middle_pic;
    private String hor_big_pic;
    private String ver_small_pic;
    private String ver_middle_pic;
    private String ver_big_pic;
    private String genre;
    private String sub_code;
    private String is_sohu;

    public long getSid() {
        return sid;
    }

    public int getCid() {
        return cid;
    }

    public String getAlbum_title() {
        return album_title;
    }

    public String getAlbum_desc() {
        return album_desc;
    }

    public String getArea() {
        return area;
    }

    public String getArea_id() {
        return area_id;
    }

    public String getDirector() {
        return director;
    }

    public String getMain_actor() {
        return main_actor;
    }

    public int getTotal_video_count() {
        return total_video_count;
    }

    public int getCurrent_video_count() {
        return current_video_count;
    }

    public String getYear() {
        return year;
    }

    public int getFee() {
        return fee;
    }

    public int getIs_4m() {
        return is_4m;
    }

    public int getIs_4k() {
        return is_4k;
    }

    public String getScore() {
        return score;
    }

    public String getTv_source() {
        return tv_source;
    }

    public String getHor_small_pic() {
        return hor_small_pic;
    }

    public String getHor_middle_pic() {
        return hor_middle_pic;
    }

    public String getHor_big_pic() {
        return hor_big_pic;
    }

    public String getVer_small_pic() {
        return ver_small_pic;
    }

    public String getVer_middle_pic() {
        return ver_middle_pic;
    }

    public String getVer_big_pic() {
        return ver_big_pic;
    }

    public String getGenre() {
        return genre;
    }

    public String getSub_code() {
        return sub_code;
    }

    public String getIs_sohu() {
        return is_sohu;
    }
}
