package com.calmelia.tv.util.logsystem.bean;

/**
 * Item type 0: a user action, sent at once and kept for the heartbeat when that fails.
 */
public class UserActionLogItem extends LogItem {

    private static final long serialVersionUID = 2510478253216316387L;

    @Override
    public void initParams() {
        this.mItemType = 0;
    }
}
