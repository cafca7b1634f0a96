/*
 * Event carrying one int page index, fixed at construction and returned by getPageIndex.
 */
package com.cybenia.tv.vod.lib.push.event;

public class RefreshUserEvent {

    private int pageIndex;

    public RefreshUserEvent(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }
}
