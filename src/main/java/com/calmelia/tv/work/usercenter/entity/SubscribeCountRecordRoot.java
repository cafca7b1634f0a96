package com.calmelia.tv.work.usercenter.entity;

/**
 * Data of the subscription count: {"count":..}.
 */
public class SubscribeCountRecordRoot {

    private int count;

    public int getCount() {
        return count;
    }
}
