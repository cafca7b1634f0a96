/*
 * Holds a msgId, aid, vid, title, cover, desc and a long expire value. Only msgId and expire have
 * setters, so those two can be assigned after the object is read while the rest stay as received.
 */
package com.cybenia.tv.vod.lib.model;

public class PushAlbumCollection {

    private long msgId;
    private int aid;
    private int vid;
    private String title;
    private String cover;
    private String desc;
    private long expire;

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public int getAid() {
        return aid;
    }

    public int getVid() {
        return vid;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getDesc() {
        return desc;
    }

    public long getExpire() {
        return expire;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }
}
