/*
 * Holds a play-parameter response: a status, an int data value and a message, plus an Extend
 * carrying an h265 value.
 */
package com.cybenia.tv.vod.lib.model;

/**
 * 播放参数
 */
public class PlayParams {

    /**
     * status : 200
     * data : 1
     * message : success
     */

    public int status;
    public int data;
    public String message;
    public Extend extend;

    public static class Extend {
        public int h265;
    }
}
