/*
 * Public-field holder for a status and data whose result entries carry id, tvName, tvVerPic and
 * likeCount.
 */
package com.cybenia.tv.vod.lib.model;

import java.util.List;

public class VideoFavorListBean {

    public int status;
    public DataEntity data;

    public static class DataEntity {
        public List<ResultEntity> result;

        public static class ResultEntity {
            public int id;
            public String tvName;
            public String tvVerPic;
            public int likeCount;
        }
    }
}
