/*
 * Holds a single integer data value with no status field.
 */
package com.cybenia.tv.vod.lib.model;

public class AlbumChaseStatus {

    public int data;
}
