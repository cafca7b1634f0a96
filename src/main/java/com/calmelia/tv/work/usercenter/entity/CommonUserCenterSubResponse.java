package com.calmelia.tv.work.usercenter.entity;

/**
 * Inner answer of a delete, clear or upload: {"status":200}.
 */
public class CommonUserCenterSubResponse {

    private int status;

    public int getStatus() {
        return status;
    }
}
