/*
 * Holds only a public int status, which is 0 until assigned.
 */
package com.cybenia.tv.vod.lib.model;

public class PostLikeModel {

    public int status;
}
