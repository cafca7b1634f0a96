/*
 * Exposes a public list of ListAlbumModel entries as result, with no accessors.
 */
package com.cybenia.tv.vod.lib.model;

import java.util.List;

public class SuperHouse {

    public List<ListAlbumModel> result;
}
