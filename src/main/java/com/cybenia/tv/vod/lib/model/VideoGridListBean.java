/*
 * Holds data with a count and a list of ListAlbumModel, plus an extend object carrying an id and a
 * subClassifyId.
 */
package com.cybenia.tv.vod.lib.model;

import java.util.List;

public class VideoGridListBean {

    public DataEntity data;
    public ExtendEntity extend;

    public static class DataEntity {
        public int count;
        public List<ListAlbumModel> result;
    }

    public static class ExtendEntity {
        public int id;
        public int subClassifyId;
    }
}
