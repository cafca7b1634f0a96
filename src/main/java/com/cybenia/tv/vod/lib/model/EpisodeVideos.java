/*
 * Holds one page of the videos in an album: the total count, page number, page size and a list of
 * Video entries. Each entry carries ids, titles, fee flags, ordering, artwork and playable
 * versions. PgcEpisodeVideos.pgcConvert2Videos builds this from a PGC page but fills only part of
 * each Video. videos can stay null when the source page had none.
 */
package com.cybenia.tv.vod.lib.model;

import java.io.Serializable;
import java.util.List;

/**
 * 专辑选集model（表示某一专辑下的所有视频）
 */
public class EpisodeVideos {
    public int count;
    public int page;

    public int pageSize;

    public List<Video> videos;

    public static class Video implements Serializable {//专辑信息合集里的视频
        public int id;//playlistId
        public int tvVerId; // videoId
        public int tvVideoType;
        public String tvName;
        public String tvDesc;
        public String tvSubName;
        public int categoryId;
        public int fee;
        public int videoOrder;
        public int cateCodeFirst;
        public String varietyPeriod;
        public String videoExtendsPic_160_90;
        public String tvIsFee;
        public int tvLength;
        public LogoInfo logoInfo;
        public int tvOttIsFee;
        public int tvSetIsFee;
        public int tvStype;
        /**
         * This reuses the PGC play-list type. pgcConvert2Videos never sets it, so converted videos
         * have null playInfo.
         */
        public List<PgcAlbumInfo.DataEntity.PlayListEntity> playInfo;
        public int isSyncBroadcast;
        public int tvFormalOrder;
        public int tvIsVr;
        public String points;
        public long tvUpdateTime;

        public static class LogoInfo implements Serializable {
            public int logo;
            public int logoleft;
            public String dimension;
        }

        public static class PlayInfo {
            public int tvVerId;
            public String name;
            public String url;
            public String vrUrl;
            public int versionId;
        }
    }

    @Override
    public String toString() {
        // The list size is reported as 0 when videos is null, so logging a page without videos
        // does not dereference a null list.
        return "count:" + count + " ,page:" + page + ", pageSize:" + pageSize + ", videoSize:" + (videos == null ? 0 : videos.size());
    }
}
