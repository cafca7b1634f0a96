/*
 * Holds one programme's ids, category code and time window for reading only; the class declares no
 * setters. FoxPlayUtils compares startTime and endTime with a given time to find what is on air.
 */
package com.calmelia.foxplayer.entity;

/**
 * A programme of a live channel, from startTime to endTime (milliseconds).
 */
public class Program {

    private String tv_id;
    private String cid;
    private String albumID;
    private int cateCode;
    private long startTime;
    private long endTime;

    public String getTv_id() {
        return tv_id;
    }

    public String getCid() {
        return cid;
    }

    public String getAlbumID() {
        return albumID;
    }

    public int getCateCode() {
        return cateCode;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
