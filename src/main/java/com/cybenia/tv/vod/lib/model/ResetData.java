/*
 * Holds only an int status, exposed through a getter.
 */
package com.cybenia.tv.vod.lib.model;

public class ResetData {

    private int status;

    public int getStatus() {
        return status;
    }
}
