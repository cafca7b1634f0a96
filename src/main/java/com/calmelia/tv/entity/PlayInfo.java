/*
 * Holds one video's play information as parsed from a server answer: id, name, fee flag, region
 * and site fields, and the list of PlayUrl entries that give each available definition's id and
 * name.
 */
package com.calmelia.tv.entity;

import java.util.List;

/**
 * The play information of a video as the server gives it.
 */
public class PlayInfo {

    private long tv_id;
    private String tv_name;
    private int fee;
    private String is_sohu;
    private String area_id;
    private String sub_code;
    private String site_name;
    /**
     * Null unless filled by whatever builds the object; the class gives no empty default.
     */
    private List<PlayUrl> playinfos;

    public long getTv_id() {
        return tv_id;
    }

    public String getTv_name() {
        return tv_name;
    }

    public int getFee() {
        return fee;
    }

    public String getIs_sohu() {
        return is_sohu;
    }

    public String getArea_id() {
        return area_id;
    }

    public String getSub_code() {
        return sub_code;
    }

    public String getSite_name() {
        return site_name;
    }

    public List<PlayUrl> getPlayinfos() {
        return playinfos;
    }
}
