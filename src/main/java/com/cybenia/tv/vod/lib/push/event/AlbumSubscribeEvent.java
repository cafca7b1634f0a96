/*
 * Event that wraps one PushAlbumSubscribe set at construction. The getter returns that same
 * reference, unchanged.
 */
package com.cybenia.tv.vod.lib.push.event;

import com.cybenia.tv.vod.lib.model.PushAlbumSubscribe;

public class AlbumSubscribeEvent {

    private PushAlbumSubscribe pushAlbumSubscribe;

    public AlbumSubscribeEvent(PushAlbumSubscribe pushAlbumSubscribe) {
        this.pushAlbumSubscribe = pushAlbumSubscribe;
    }

    public PushAlbumSubscribe getPushAlbumSubscribe() {
        return pushAlbumSubscribe;
    }
}
