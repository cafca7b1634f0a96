/*
 * Collects the values needed to start a news video, through setters only. There are no getters or
 * logic, so each setter just stores its argument.
 */
package com.calmelia.tv.work.news.entity;

/**
 * What the news player needs to play a video.
 */
public class NewsPlayData {

    /**
     * sid and vid are long, while cid and the counts, order and time values are int. Nothing
     * checks that every setter ran, so an unset field stays 0, false or null.
     */
    private long sid;
    private int cid;
    private String cateCode;
    private String picPath;
    private String mainActor;
    private boolean fee;
    private int playOrder;
    private int vcount;
    private long vid;
    private int orderType;
    private int startTime;

    public void setSid(long sid) {
        this.sid = sid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setCateCode(String cateCode) {
        this.cateCode = cateCode;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public void setMainActor(String mainActor) {
        this.mainActor = mainActor;
    }

    public void setFee(boolean fee) {
        this.fee = fee;
    }

    public void setPlayOrder(int playOrder) {
        this.playOrder = playOrder;
    }

    public void setVcount(int vcount) {
        this.vcount = vcount;
    }

    public void setVid(long vid) {
        this.vid = vid;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }
}
