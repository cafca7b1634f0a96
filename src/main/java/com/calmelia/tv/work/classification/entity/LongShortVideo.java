package com.calmelia.tv.work.classification.entity;

/**
 * A video of a channel list, long (album) or short.
 */
public class LongShortVideo {

    private int sid;
    private int cid;
    private int vid;
    private long lid;
    private String cateCode;
    private String tv_name;
    private String hor_big_pic;
    private String ver_big_pic;
    private int isEdit;
    private int statCode;

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getVid() {
        return vid;
    }

    public void setVid(int vid) {
        this.vid = vid;
    }

    public long getLid() {
        return lid;
    }

    public void setCateCode(String cateCode) {
        this.cateCode = cateCode;
    }

    public void setTv_name(String tv_name) {
        this.tv_name = tv_name;
    }

    public void setHor_big_pic(String hor_big_pic) {
        this.hor_big_pic = hor_big_pic;
    }

    public void setVer_big_pic(String ver_big_pic) {
        this.ver_big_pic = ver_big_pic;
    }

    public int getIsEdit() {
        return isEdit;
    }

    public void setIsEdit(int isEdit) {
        this.isEdit = isEdit;
    }

    public int getStatCode() {
        return statCode;
    }
}
