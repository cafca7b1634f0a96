/*
 * Nothing here sets albums, so getAlbums returns null unless a parser fills it.
 */
package com.calmelia.tv.work.usercenter.entity;

import java.util.List;

/**
 * The subscribed albums: {"albums":[..]}.
 */
public class SubscribeRecordRoot {

    private List<SubscribeRecordAlbum> albums;

    public List<SubscribeRecordAlbum> getAlbums() {
        return albums;
    }
}
