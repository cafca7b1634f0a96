/*
 * One page of favourites. total and the list size are separate values, and getVideos returns the
 * stored list itself, or null when absent.
 */
package com.calmelia.tv.work.usercenter.entity;

import java.util.List;

/**
 * One page of cloud favourites: {"status":0,"total":..,"videos":[..]}.
 */
public class CollectionRecordRoot {

    private int status;
    private int total;
    private List<CollectionRecord> videos;

    public int getStatus() {
        return status;
    }

    public int getTotal() {
        return total;
    }

    public List<CollectionRecord> getVideos() {
        return videos;
    }
}
