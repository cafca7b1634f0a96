/*
 * One ranked album as read-only values. No setter exists, so an unset field stays 0 or null.
 * albumId is a long, while cateCode is an int.
 */
package com.calmelia.tv.work.rank.entity;

/**
 * An album of a ranking list.
 */
public class RankVideos {

    private long albumId;
    private int cateCode;
    private String albumTitle;

    public long getAlbumId() {
        return albumId;
    }

    public int getCateCode() {
        return cateCode;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }
}
