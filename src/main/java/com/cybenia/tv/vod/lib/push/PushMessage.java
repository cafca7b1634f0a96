package com.cybenia.tv.vod.lib.push;

/**
 * Envelope of a push message: its id, type, expiry time and the type's own data.
 */
public class PushMessage<T> {

    private long messageId;
    private String messageType;
    private long expire;
    private T data;

    public long getMessageId() {
        return messageId;
    }

    public String getMessageType() {
        return messageType;
    }

    public long getExpire() {
        return expire;
    }

    public T getData() {
        return data;
    }
}
