/*
 * Holds a status, a message and a single string data value, exposed only through getters.
 */
package com.cybenia.tv.vod.lib.model;

public class WechatPublic {

    private int status;
    private String message;
    private String data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
