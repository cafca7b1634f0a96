package com.calmelia.tv.entity;

/**
 * Play details of a video.
 */
public class PlayDetail {

    private long tv_id;
    private int fee;

    public long getTv_id() {
        return tv_id;
    }

    public int getFee() {
        return fee;
    }
}
