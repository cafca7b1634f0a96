/*
 * Holds a status, a message and a list of entries, each with a video id, title, cover, category,
 * pay flag, play count, user name and photo. It converts the whole response into a
 * VideoDetailRecommend.
 */
package com.cybenia.tv.vod.lib.model;

import java.util.ArrayList;
import java.util.List;

public class VideoDetailPgcRecommend {

    public int status;
    public String message;
    public List<DataEntity> data;

    public static class DataEntity {
        public int videoId;
        public String videoTitle;
        public String bigCover;
        public int cateCodeFirst;
        public int isPay;
        public long playCount;
        public String userName;
        public String smallPhoto;
    }

    /**
     * Copies status and message, then builds a new list with one VideoDetailRecommend.DataEntity
     * per entry, in the same order. bigCover fills both picture fields of each new entry.
     */
    public VideoDetailRecommend convertToVideoDetailRecommend() {
        VideoDetailRecommend recommend = new VideoDetailRecommend();
        recommend.status = status;
        recommend.message = message;
        recommend.data = new ArrayList<>();
        // An empty data list gives an empty result list, and a null one throws
        // NullPointerException here.
        for (DataEntity pgc : data) {
            recommend.data.add(new VideoDetailRecommend.DataEntity(pgc.videoId, pgc.videoTitle,
                    pgc.bigCover, pgc.cateCodeFirst, pgc.isPay, pgc.playCount, pgc.userName,
                    pgc.smallPhoto));
        }
        return recommend;
    }
}
