/*
 * Holds a single boolean data value, which is false until assigned.
 */
package com.cybenia.tv.vod.lib.model;

public class AlbumLikeStatus {

    public boolean data;
}
