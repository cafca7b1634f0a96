/*
 * Wraps a count and one result block that names a list and carries its picture, channel name, an
 * int continuesly value and the ListAlbumModel entries.
 */
package com.cybenia.tv.vod.lib.model;

import java.util.List;

public class BaseListItemModel {

    public DataEntity data;

    public static class DataEntity {
        public int count;
        public ResultEntity result;
    }

    public static class ResultEntity {
        public String name;
        public String bigPicUrl;
        public String channelName;
        public int continuesly;
        public List<ListAlbumModel> albumList;
    }
}
