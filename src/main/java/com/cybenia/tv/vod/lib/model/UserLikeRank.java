/*
 * Holds a status, a message and a long data value, read only through getters.
 */
package com.cybenia.tv.vod.lib.model;

public class UserLikeRank {

    private int status;
    private String message;
    private long data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public long getData() {
        return data;
    }
}
