/*
 * Holds only an int status, read through a getter, which is 0 until set.
 */
package com.cybenia.tv.vod.lib.model;

public class Logout {

    private int status;

    public int getStatus() {
        return status;
    }
}
