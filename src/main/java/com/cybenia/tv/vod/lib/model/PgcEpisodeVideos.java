/*
 * Models a page of PGC videos and converts it into the shared EpisodeVideos form. The response
 * nests status and message, a Data page, and a Result holding the video list. pgcConvert2Videos
 * takes the Data page, copies the paging numbers, then maps each Video into a new
 * EpisodeVideos.Video in input order. Only a subset of fields is mapped, so playList, most covers,
 * play and like counts and isLiked are dropped.
 */
package com.cybenia.tv.vod.lib.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PgcEpisodeVideos implements Serializable{

    public int status;
    public String message;
    public Data data;

    public static class Data implements Serializable {
        public int count;
        public int page;
        public int pageSize;
        public Result result;

        public static class Result implements Serializable {
            public List<Video> videos;

            public static class Video implements Serializable {
                public String cover320;
                public int fanCount;
                public int cateCodeFirst;
                public int videoLength;
                public int cateCode;
                public int videoOrder;
                public boolean isLiked;
                public String varietyPeriod;
                public String productids;
                public int publisher;
                public String bigCover;
                public String cover170;
                public String userName;
                public long createDt;
                public String intraduction;
                public long updateDt;
                public String smallPhoto;
                public String tags;
                public int playListId;
                public int cateCodeThird;
                public int likeCount;
                public int playCount;
                public String smallCover;
                public int videoId;
                public long uploadDt;
                public int cateCodeSecond;
                public String videoTitle;
                public String ptitle;
                public int dayPlayCount;
                public int userId;
                /**
                 * playList is a plain string here, unlike the list in PgcAlbumInfo, and it is not
                 * carried into EpisodeVideos.
                 */
                public String playList;
                public String playUrl;
                public int isPay;
                public int playType;
            }
        }
    }

    /**
     * A null input returns null. A page without result or videos returns the paging numbers with a
     * null videos list, not an empty one, so callers must check both.
     */
    public static EpisodeVideos pgcConvert2Videos (Data pgcData) {
        if (pgcData == null)
            return null;
        EpisodeVideos videos = new EpisodeVideos();
        videos.count = pgcData.count;
        videos.page = pgcData.page;
        videos.pageSize = pgcData.pageSize;
        if (pgcData.result == null || pgcData.result.videos == null)
            return videos;
        List<Data.Result.Video> pgcVideos = pgcData.result.videos;
        // Each input entry adds one output entry at the same position. A null element in pgcVideos
        // throws NullPointerException when its fields are read.
        videos.videos = new ArrayList<>();
        for (int i = 0; i < pgcVideos.size(); i++) {
            Data.Result.Video pgcVideo = pgcVideos.get(i);
            EpisodeVideos.Video video = new EpisodeVideos.Video();
            video.id = pgcVideo.playListId;
            video.tvVerId = pgcVideo.videoId;
            video.tvVideoType = pgcVideo.playType;
            // Here ptitle becomes the name and videoTitle the subtitle, the reverse of
            // convertToAlbumInfo.
            video.tvName = pgcVideo.ptitle;
            video.tvDesc = pgcVideo.intraduction;
            video.tvSubName = pgcVideo.videoTitle;
            video.categoryId = pgcVideo.cateCode;
            // isPay becomes fee. tvIsFee, logoInfo and playInfo are left unset.
            video.fee = pgcVideo.isPay;
            video.tvVerId = pgcVideo.videoId;
            video.cateCodeFirst = pgcVideo.cateCodeFirst;
            video.videoOrder = pgcVideo.videoOrder;
            video.varietyPeriod = pgcVideo.varietyPeriod;
            // The cover170 image fills the 160_90 picture slot.
            video.videoExtendsPic_160_90 = pgcVideo.cover170;
            video.tvLength = pgcVideo.videoLength;
            videos.videos.add(video);
        }
        return videos;
    }
}
