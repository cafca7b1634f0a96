/*
 * Event carrying one int type, set at construction and read back unchanged.
 */
package com.cybenia.tv.vod.lib.push.event;

public class PayEvent {

    private int type;

    public PayEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
