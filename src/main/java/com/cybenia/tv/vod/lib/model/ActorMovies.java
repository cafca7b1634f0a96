/*
 * Exposes a list of ListAlbumModel results through a getter only, and nothing here assigns it.
 */
package com.cybenia.tv.vod.lib.model;

import java.util.List;

public class ActorMovies {

    private List<ListAlbumModel> result;

    public List<ListAlbumModel> getResult() {
        return result;
    }
}
