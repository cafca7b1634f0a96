/*
 * Event that wraps one PushMessageData database entity, stored at construction and returned as the
 * same reference.
 */
package com.cybenia.tv.vod.lib.push.event;

import com.cybenia.tv.vod.lib.db.greendao.PushMessageData;

public class TopBarMessageEvent {

    private PushMessageData pushMessageData;

    public TopBarMessageEvent(PushMessageData pushMessageData) {
        this.pushMessageData = pushMessageData;
    }

    public PushMessageData getPushMessageData() {
        return pushMessageData;
    }
}
