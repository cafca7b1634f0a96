package com.calmelia.tv.util.logsystem.bean;

/**
 * Item type 1: a video play, sent at once and kept for the heartbeat when that fails.
 */
public class VideoPlayLogItem extends LogItem {

    private static final long serialVersionUID = -6047413711446745513L;

    @Override
    public void initParams() {
        this.mItemType = 1;
    }
}
