/*
 * Models a PGC album response and converts it into the AlbumInfo form. convertToAlbumInfo reads
 * data and data.logoInfo and copies a subset of their fields into a new AlbumInfo.DataEntity, so
 * both must be non-null before the call. PlayListEntity is also used by AlbumInfo and
 * EpisodeVideos. It orders play versions by descending order value.
 */
package com.cybenia.tv.vod.lib.model;

import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.List;

public class PgcAlbumInfo implements Serializable {

    public int status;
    public String message;
    public DataEntity data;

    /**
     * Returns an AlbumInfo with only data set; status, message and extend keep their defaults.
     * Fields not mapped here, such as actors, directors or isLiked, stay null or false. The method
     * throws NullPointerException if data or data.logoInfo is null.
     */
    public AlbumInfo convertToAlbumInfo() {
        AlbumInfo info = new AlbumInfo();
        AlbumInfo.DataEntity entity = new AlbumInfo.DataEntity();

        // The first-level category becomes the album's cateCode, not the PGC cateCode field.
        entity.cateCode = this.data.cateCodeFirst;
        entity.id = this.data.playListId;
        entity.tvVerId = this.data.videoId;
        // The same bigCover URL fills both the 640x360 picture and the vertical picture.
        entity.albumExtendsPic_640_360 = this.data.bigCover;
        entity.tvVerPic = this.data.bigCover;
        // videoTitle becomes the album name and ptitle its subtitle. pgcConvert2Videos maps these
        // two fields the other way round for episode entries.
        entity.tvName = this.data.videoTitle;
        entity.tvSubName = this.data.ptitle;
        entity.dayPlayCount = this.data.dayPlayCount;
        entity.playCount = this.data.playCount;
        entity.latestVideoCount = this.data.latestVideoCount;
        entity.tvDesc = this.data.intraduction;
        entity.userId = this.data.userId;
        entity.pgcProducer = this.data.userName;
        entity.fanCount = this.data.fanCount;
        // The list is assigned by reference, so sorting or editing it through either object
        // affects both.
        entity.playList = this.data.playList;
        // isPay becomes the fee flag, while ottFee stays 0.
        entity.tvIsFee = this.data.isPay;
        entity.smallPhoto = this.data.smallPhoto;
        entity.videoOrder = this.data.videoOrder;
        entity.tvLength = this.data.videoLength;

        // The logo is copied field by field into a new AlbumInfo logo object, because the two logo
        // classes are distinct types.
        AlbumInfo.DataEntity.LogoInfoEntity logo = new AlbumInfo.DataEntity.LogoInfoEntity();
        logo.dimension = this.data.logoInfo.dimension;
        logo.logo = this.data.logoInfo.logo;
        logo.logoleft = this.data.logoInfo.logoleft;
        entity.logoInfo = logo;
        info.data = entity;
        return info;
    }

    public static class DataEntity implements Serializable{
        public int dayPlayCount;
        public String bigCover;
        public int playCount;
        public String userName;
        public String videoTitle;
        public String cover320;
        public int playType;
        public int cateCodeFirst;
        public List<PlayListEntity> playList;
        public int cateCode;
        public String intraduction;
        public int isPay;
        public Object cateCodeThird;
        public int videoId;
        public int fanCount;
        public int videoOrder;
        public LogoInfoEntity logoInfo;
        public long createDt;
        public int publisher;
        public int cateCodeSecond;
        public long uploadDt;
        public String cover170;
        public String smallPhoto;
        public int userId;
        public long updateDt;
        public int likeCount;
        public int videoLength;
        public int playListId;
        public String playUrl;
        public String latestVideoCount;
        public String smallCover;
        public String tags;
        public String ptitle;
        public String productids;
        public boolean isLiked;

        public static class LogoInfoEntity implements Serializable{
            public int logo;
            public String dimension;
            public int logoleft;

        }

        public static class PlayListEntity implements Serializable, Comparable<PlayListEntity>{
            public String vrUrl;
            public String url;
            public int versionId;
            public String name;
            public int order;
            public int tvVerId;
            public int hasLogo;
            public String m3u8Url;
            public String mp4Url;
            public String downloadUrl;

            // 按order降序排列
            @Override
            public int compareTo(@NonNull PlayListEntity o) {
                // For orders 3 and 1, the entry with order 3 compares as smaller, so
                // Collections.sort puts it first. Equal orders return 0 and keep their relative
                // positions, since that sort is stable.
                if (order > o.order)
                    return -1;
                else if (order == o.order)
                    return 0;
                else
                    return 1;
            }
        }
    }
}
