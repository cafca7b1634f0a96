package com.cybenia.tv.vod.lib.http;

/**
 * The {status, message, data} envelope of the API; status 0 is success.
 */
public class HttpResult<T> {

    private int status;
    private String message;
    private T data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
