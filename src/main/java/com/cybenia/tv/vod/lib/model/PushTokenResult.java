/*
 * Holds a public status, data string and message, all mutable.
 */
package com.cybenia.tv.vod.lib.model;

public class PushTokenResult {

    public int status;
    public String data;
    public String message;
}
