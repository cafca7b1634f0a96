package com.calmelia.tv.work.usercenter.entity;

/**
 * Outer envelope of the user-centre answers: {"status":..,"data":..}.
 */
public class CloudRecordResponse<T> {

    private int status;
    private T data;

    public int getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }
}
