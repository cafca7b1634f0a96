/*
 * Event that wraps one PushAlbumCollection given at construction. The field is never reassigned,
 * and a null argument is stored as given.
 */
package com.cybenia.tv.vod.lib.push.event;

import com.cybenia.tv.vod.lib.model.PushAlbumCollection;

public class AlbumCollectionEvent {

    private PushAlbumCollection pushAlbumCollection;

    public AlbumCollectionEvent(PushAlbumCollection pushAlbumCollection) {
        this.pushAlbumCollection = pushAlbumCollection;
    }

    public PushAlbumCollection getPushAlbumCollection() {
        return pushAlbumCollection;
    }
}
