/*
 * Holds a status and a message, exposed only through getters and never set here.
 */
package com.cybenia.tv.vod.lib.push.base;

public class BaseMessageData {

    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

}
