/*
 * Holds one page of episode videos with the page number, page size, total count and the video
 * list, all in public fields with no accessors or checks.
 */
package com.cybenia.tv.vod.model;

import com.cybenia.tv.vod.lib.model.PgcAlbumInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Not Serializable itself, though Video is, so single videos can be serialized but a whole page
 * cannot.
 */
public class EpisodeVideos {

    public int page;
    public int pageSize;
    public int count;
    public List<Video> videos;

    public static class Video implements Serializable {
        public int id;
        public String tvName;
        public String tvSubName;
        public int tvVerId;
        public String tvDesc;
        public long tvUpdateTime;
        public LogoInfo logoInfo;
        /**
         * A String here, while AlbumInfo and ListAlbumModel hold tvIsFee as an int.
         */
        public String tvIsFee;
        public int tvOttIsFee;
        public int tvSetIsFee;
        public int categoryId;
        public int tvIsVr;
        public int tvVideoType;
        public int videoOrder;
        /**
         * Uses PgcAlbumInfo's entry type, not the nested PlayInfo class.
         */
        public List<PgcAlbumInfo.DataEntity.PlayListEntity> playInfo;
        public int cateCodeFirst;
        public int fee;
        public String varietyPeriod;

        public static class PlayInfo {
            public int tvVerId;
            public String name;
            public String url;
            public String vrUrl;
            public int versionId;
        }

        public static class LogoInfo implements Serializable {
            public String dimension;
            public int logoleft;
            public int logo;
        }
    }
}
