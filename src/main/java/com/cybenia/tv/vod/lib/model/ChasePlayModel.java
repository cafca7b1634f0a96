/*
 * Holds a public list of AlbumInfo.DataEntity items, reusing that type rather than declaring its
 * own.
 */
package com.cybenia.tv.vod.lib.model;

import java.util.List;

public class ChasePlayModel {

    public List<AlbumInfo.DataEntity> data;
}
