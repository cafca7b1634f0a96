/*
 * Has the same page shape as CollectionRecordRoot, but with PlayRecord items. total and the list
 * size are separate values, and getVideos returns the stored list or null.
 */
package com.calmelia.tv.work.usercenter.entity;

import java.util.List;

/**
 * One page of cloud play history: {"status":0,"total":..,"videos":[..]}.
 */
public class PlayRecordRoot {

    private int status;
    private int total;
    private List<PlayRecord> videos;

    public int getStatus() {
        return status;
    }

    public int getTotal() {
        return total;
    }

    public List<PlayRecord> getVideos() {
        return videos;
    }
}
