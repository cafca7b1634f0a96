/*
 * Event carrying one int type, fixed at construction and returned unchanged.
 */
package com.cybenia.tv.vod.lib.push.event;

public class ScanSuccessEvent {

    private int type;

    public ScanSuccessEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
