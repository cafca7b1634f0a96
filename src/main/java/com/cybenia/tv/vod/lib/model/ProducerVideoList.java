/*
 * Carries a count and a nested list of videos, each with an id, title, cover, long play count and
 * two category codes. A separate extend block holds a playListId, and the two top-level fields are
 * independent, so either may be null.
 */
package com.cybenia.tv.vod.lib.model;

import java.util.List;

public class ProducerVideoList {

    public DataEntity data;
    public ExtendEntity extend;

    public static class DataEntity {
        public int count;
        public ResultEntity result;

        public static class ResultEntity {
            public List<VideoDetails> videos;

            public static class VideoDetails {
                public int videoId;
                public String videoTitle;
                public String cover320;
                public long playCount;
                public int cateCode;
                public int cateCodeFirst;
            }
        }
    }

    public static class ExtendEntity {
        public int playListId;
    }
}
