/*
 * Response holder with an integer status and a message, read through getters.
 */
package com.cybenia.tv.vod.account.register;

public class Captcha {

    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
