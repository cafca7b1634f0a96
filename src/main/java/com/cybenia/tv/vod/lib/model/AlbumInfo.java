/*
 * Holds an album-detail response: a status and message envelope, a DataEntity with the album's
 * titles, artwork, counts, fee and corner flags, actors, directors and playable versions, and an
 * ExtendEntity with a sort order. Each class declared here is Serializable. An AlbumInfo is either
 * filled field by field from a response or built by PgcAlbumInfo.convertToAlbumInfo. That
 * converter sets only data and leaves status, message and extend at their defaults.
 */
package com.cybenia.tv.vod.lib.model;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * 专辑详情model
 */
public class AlbumInfo implements Serializable {

    /**
     * These int values share the type of DataEntity.cateCode, which getCateCode returns unchanged.
     */
    public static final int CATE_CODE_MOVIE = 100;

    public static final int CATE_CODE_TV = 101;

    public static final int CATE_CODE_VARIETY = 106;

    public static final int CATE_CODE_DOCUMENTARY = 107;

    public static final int CATE_CODE_COMIC = 115;

    public static final int CATE_CODE_USATV = 10001;//美剧

    /**
     * This is the response envelope. An object built by convertToAlbumInfo keeps status 0, message
     * null and extend null.
     */
    public int status;
    public String message;
    public DataEntity data;
    public ExtendEntity extend;

    public DataEntity getData() {
        return data;
    }

    public static class ExtendEntity implements Serializable {
        public int sortOrder;
    }

    public static class DataEntity implements Serializable {
        public String tvName;
        public String albumExtendsPic_640_360;
        public String tvSubName;
        public String tvDesc;
        public int videoOrder;
        public String latestVideoCount;
        public int tvVerId;
        public int userId;
        public int id;
        public int cornerType;
        public long playCount;
        public int ottFee;
        public long dayPlayCount;
        public String tvYear;
        public String tvHorSmallPic;
        public String tvVerPic;
        public String smallPhoto;
        public String areaName;
        public int tvLength;
        public String pgcProducer;
        public int cateCode;
        public int tvIsFee;
        public String tvSets;
        public int tvIsIntrest;
        public String maxVideoOrder;
        public String genreName;
        public String act;
        public long tvUpdateTime;
        public int trailerId;
        public String director;
        public String score;
        public String doubanScore;
        public String scoreSource;
        public int superTheatreId;
        public LogoInfoEntity logoInfo;
        public int episodeType;
        public int trailerCount;
        public int fanCount;
        public int tvAreaId;
        public String updateNotification;
        public int trailerAppendCount;
        public String likeCount;
        public int tvIsEarly;
        public int chased;
        /**
         * The list uses the PGC play-list type, so convertToAlbumInfo can hand over the PGC list
         * by reference. Its entries sort by descending order value.
         */
        public List<PgcAlbumInfo.DataEntity.PlayListEntity> playList;
        public boolean isLiked;
        public List<ActorsEntity> actors;
        public List<PersonalRecommendBean.DataBean.DirectorsBean> directors;
        public List<Integer> secondCategoryCode;

        public int getCateCode() {
            return cateCode;
        }

        public String getLatestVideoCount() {
            return latestVideoCount;
        }

        public String getLikeCount() {
            return likeCount;
        }

        public boolean isIsLiked() {
            return isLiked;
        }

        /**
         * tvSets is stored as text. Null or empty yields 0, and "46" yields 46. Non-numeric text
         * such as "abc" makes Integer.parseInt throw NumberFormatException.
         */
        public int getTvSets() {
            return tvSets == null || tvSets.isEmpty() ? 0 : Integer.parseInt(tvSets);
        }

        public LogoInfoEntity getLogoInfo() {
            return logoInfo;
        }

        public List<PgcAlbumInfo.DataEntity.PlayListEntity> getPlayList() {
            return playList;
        }

        public String getTvVerPic() {
            return tvVerPic;
        }

        public int getCornerType() {
            return cornerType;
        }

        public int getTvIsFee() {
            return tvIsFee;
        }

        public int getOttFee() {
            return ottFee;
        }

        public String getTvName() {
            return tvName;
        }

        public int getVideoOrder() {
            return videoOrder;
        }

        public static class LogoInfoEntity implements Serializable {
            /**
             * logo : 2
             * logoleft : 0
             * dimension : 187*56
             */

            public int logo;
            public int logoleft;
            public String dimension;

            public int getLogo() {
                return logo;
            }

            public int getLogoleft() {
                return logoleft;
            }

            public String getDimension() {
                return dimension;
            }
        }

        public static class ActorsEntity implements Serializable {
            public int id;
            public String name;
            public String imgURL;
            public String role;
            public int fanCount;

            /**
             * Two actors are equal when their ids match, whatever their name, role or picture, so
             * collections relying on equals treat them as one entry. Two actors that both have id
             * 0 also count as the same.
             */
            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                // The exact class check means an instance of a subclass never equals an
                // ActorsEntity.
                if (o == null || getClass() != o.getClass()) return false;
                ActorsEntity that = (ActorsEntity) o;
                return id == that.id;
            }

            @Override
            public int hashCode() {
                // Arrays.hashCode over the single id gives 31 + id; for example, id 5 gives 36.
                // Equal ids therefore always have equal hashes, as equals requires.
                return Arrays.hashCode(new int[] {id});
            }
        }
    }
}
