/*
 * Holds one album's detail response: a status and message envelope plus a DataEntity with titles,
 * descriptions, artwork addresses, fee flags, counts, timestamps, people and play entries. Methods
 * only read or assign fields; none validates, converts or copies a value. Every class here
 * implements Serializable, so the graph can go through Java serialization. That succeeds only if
 * the objects actually stored in albumParam, labelFirst and playList are serializable too. No
 * class declares serialVersionUID, so adding, removing or retyping a field changes the computed
 * one, and earlier serialized copies no longer read back.
 */
package com.cybenia.tv.vod.model;

import com.cybenia.tv.vod.lib.model.PgcAlbumInfo;

import java.io.Serializable;
import java.util.List;

public class AlbumInfo implements Serializable {

    /**
     * Null until setData is called or the field is filled from outside, so callers of getData()
     * must check before reading album fields.
     */
    private DataEntity data;
    private String message;
    /**
     * A plain int with no meaning attached to particular values in this class; it defaults to 0.
     */
    private int status;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Primitive fields default to 0, 0.0 or false and references to null. An absent value
     * therefore cannot be told apart from a real zero, false or missing text by reading a getter.
     */
    public static class DataEntity implements Serializable {
        /**
         * The only public field; it has no getter or setter and is read and written directly.
         */
        public int tvLength;
        private String tvDesc;
        /**
         * Spelled with a lowercase e, unlike the 640x360 and 320x180 fields, and its getter keeps
         * that spelling; there is no setter.
         */
        private String albumextendspic_1920_1080;
        private String albumExtendsPic_640_360;
        /**
         * Has no getter or setter, so nothing in this class exposes it.
         */
        private String albumExtendsPic_320_180;
        private String tvHorBigPic;
        /**
         * An int held separately from latestVideoCount; neither value is derived from the other.
         */
        private int tvSets;
        private String act;
        /**
         * tvIsFee, tvIsIntrest, tvIsDownload and ottFee are plain ints, and this class does not
         * limit them to 0 or 1.
         */
        private int tvIsFee;
        private int tvIsIntrest;
        private String areaName;
        private int tvEffective;
        private int kisSeriesId;
        /**
         * A String although most counts here are ints or longs, so it must be parsed before any
         * arithmetic; likeCount is stored the same way.
         */
        private String latestVideoCount;
        private String director;
        private String pgcProducer;
        private String genreName;
        private int tvLanguage;
        private float score;
        private String commont;
        /**
         * issueTime, tvUpdateTime and tvApplicationUpdateTime are longs that default to 0; their
         * unit is not fixed here.
         */
        private long issueTime;
        private int relationOrder;
        private String tvVerSmallPic;
        private String tvSmallPic;
        private long playCount;
        /**
         * Typed Object, so whatever was assigned keeps its runtime type. getAlbumParam returns it
         * uncast, and callers must check that type.
         */
        private Object albumParam;
        private String tvHorSmallPic;
        private String tvName;
        private int cornerType;
        private int fanCount;
        /**
         * Read by isIsLiked and written by setIsLiked, the only method here that changes it.
         */
        private boolean isLiked;
        private int tvIsDownload;
        private long dayPlayCount;
        private String tvVerPic;
        private int trailerCount;
        private int tvVerId;
        private String tvSubName;
        private int userId;
        private int trailerId;
        private String smallPhoto;
        private int ottFee;
        private boolean hasTrailer;
        private long tvUpdateTime;
        private String likeCount;
        private int tvAreaId;
        private int cateCode;
        /**
         * id and tvVerId are separate ints, each with its own getter and setter; no method relates
         * them.
         */
        private int id;
        private String tvVerBigPic;
        /**
         * Lists are null until assigned, and getters return the stored list itself, so a caller
         * that changes it changes this object. directors has no setter, while actors does.
         */
        private List<DirectorsEntity> directors;
        private long tvApplicationUpdateTime;
        private List<ActorsEntity> actors;
        private int tvYear;
        private String tvPic;
        private String tvBigPic;
        private LogoInfoEntity logoInfo;
        private int videoOrder;
        /**
         * Elements use PgcAlbumInfo's play entry type, the same type EpisodeVideos.Video.playInfo
         * uses.
         */
        private List<PgcAlbumInfo.DataEntity.PlayListEntity> playList;
        private List<Integer> versionIds;
        /**
         * A wildcard list, so readers of getLabelFirst can treat the elements only as Object.
         */
        private List<?> labelFirst;
        /**
         * Holds boxed Integers, and unboxing a null element throws NullPointerException.
         */
        private List<Integer> secondCategoryCode;

        /**
         * videoOrder and relationOrder are ints with no range enforced here.
         */
        public int getVideoOrder() {
            return videoOrder;
        }

        public void setVideoOrder(int videoOrder) {
            this.videoOrder = videoOrder;
        }

        public List<PgcAlbumInfo.DataEntity.PlayListEntity> getPlayList() {
            return playList;
        }

        public void setPlayList(List<PgcAlbumInfo.DataEntity.PlayListEntity> playList) {
            this.playList = playList;
        }

        /**
         * Returns act as one String, separate from the actors list; nothing here keeps the two in
         * step.
         */
        public String getAct() {
            return act;
        }

        public Object getAlbumParam() {
            return albumParam;
        }

        public String getAlbumextendspic_1920_1080() {
            return albumextendspic_1920_1080;
        }

        public String getAlbumExtendsPic_640_360() {
            return albumExtendsPic_640_360;
        }

        public void setAlbumExtendsPic_640_360(String albumExtendsPic_640_360) {
            this.albumExtendsPic_640_360 = albumExtendsPic_640_360;
        }

        public String getAreaName() {
            return areaName;
        }

        public int getCateCode() {
            return cateCode;
        }

        public void setCateCode(int cateCode) {
            this.cateCode = cateCode;
        }

        public String getCommont() {
            return commont;
        }

        public int getCornerType() {
            return cornerType;
        }

        public void setCornerType(int cornerType) {
            this.cornerType = cornerType;
        }

        public long getDayPlayCount() {
            return dayPlayCount;
        }

        public void setDayPlayCount(long dayPlayCount) {
            this.dayPlayCount = dayPlayCount;
        }

        public String getDirector() {
            return director;
        }

        public String getGenreName() {
            return genreName;
        }

        /**
         * Returns false both when no trailer is flagged and when the value was never assigned;
         * there is no setter.
         */
        public boolean isHasTrailer() {
            return hasTrailer;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public boolean isIsLiked() {
            return isLiked;
        }

        public void setIsLiked(boolean liked) {
            isLiked = liked;
        }

        public long getIssueTime() {
            return issueTime;
        }

        public int getKisSeriesId() {
            return kisSeriesId;
        }

        public String getLatestVideoCount() {
            return latestVideoCount;
        }

        public void setLatestVideoCount(String latestVideoCount) {
            this.latestVideoCount = latestVideoCount;
        }

        public String getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(String likeCount) {
            this.likeCount = likeCount;
        }

        public LogoInfoEntity getLogoInfo() {
            return logoInfo;
        }

        public void setLogoInfo(LogoInfoEntity logoInfo) {
            this.logoInfo = logoInfo;
        }

        public int getOttFee() {
            return ottFee;
        }

        public void setOttFee(int ottFee) {
            this.ottFee = ottFee;
        }

        public long getPlayCount() {
            return playCount;
        }

        public void setPlayCount(long playCount) {
            this.playCount = playCount;
        }

        public int getRelationOrder() {
            return relationOrder;
        }

        public float getScore() {
            return score;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public int getTrailerCount() {
            return trailerCount;
        }

        public int getTrailerId() {
            return trailerId;
        }

        public long getTvApplicationUpdateTime() {
            return tvApplicationUpdateTime;
        }

        public int getTvAreaId() {
            return tvAreaId;
        }

        public String getTvBigPic() {
            return tvBigPic;
        }

        public String getTvDesc() {
            return tvDesc;
        }

        public void setTvDesc(String tvDesc) {
            this.tvDesc = tvDesc;
        }

        public int getTvEffective() {
            return tvEffective;
        }

        public String getTvHorBigPic() {
            return tvHorBigPic;
        }

        public String getTvHorSmallPic() {
            return tvHorSmallPic;
        }

        public int getTvIsDownload() {
            return tvIsDownload;
        }

        public int getTvIsFee() {
            return tvIsFee;
        }

        public void setTvIsFee(int tvIsFee) {
            this.tvIsFee = tvIsFee;
        }

        public int getTvIsIntrest() {
            return tvIsIntrest;
        }

        public int getTvLanguage() {
            return tvLanguage;
        }

        public String getTvName() {
            return tvName;
        }

        public void setTvName(String tvName) {
            this.tvName = tvName;
        }

        public String getPgcProducer() {
            return pgcProducer;
        }

        public void setPgcProducer(String pgcProducer) {
            this.pgcProducer = pgcProducer;
        }

        public String getTvPic() {
            return tvPic;
        }

        public int getTvSets() {
            return tvSets;
        }

        public String getTvSmallPic() {
            return tvSmallPic;
        }

        public long getTvUpdateTime() {
            return tvUpdateTime;
        }

        public void setTvUpdateTime(long tvUpdateTime) {
            this.tvUpdateTime = tvUpdateTime;
        }

        public String getTvVerBigPic() {
            return tvVerBigPic;
        }

        public int getTvVerId() {
            return tvVerId;
        }

        public void setTvVerId(int tvVerId) {
            this.tvVerId = tvVerId;
        }

        public String getTvVerPic() {
            return tvVerPic;
        }

        public void setTvVerPic(String tvVerPic) {
            this.tvVerPic = tvVerPic;
        }

        public String getTvVerSmallPic() {
            return tvVerSmallPic;
        }

        public int getTvYear() {
            return tvYear;
        }

        public List<ActorsEntity> getActors() {
            return actors;
        }

        public void setActors(List<ActorsEntity> actors) {
            this.actors = actors;
        }

        public List<DirectorsEntity> getDirectors() {
            return directors;
        }

        public List<?> getLabelFirst() {
            return labelFirst;
        }

        public List<Integer> getSecondCategoryCode() {
            return secondCategoryCode;
        }

        public void setSecondCategoryCode(List<Integer> secondCategoryCode) {
            this.secondCategoryCode = secondCategoryCode;
        }

        /**
         * Returns the stored list or null; versionIds has no setter.
         */
        public List<Integer> getVersionIds() {
            return versionIds;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public int getFanCount() {
            return fanCount;
        }

        public void setFanCount(int fanCount) {
            this.fanCount = fanCount;
        }

        public String getTvSubName() {
            return tvSubName;
        }

        public void setTvSubName(String tvSubName) {
            this.tvSubName = tvSubName;
        }

        public String getSmallPhoto() {
            return smallPhoto;
        }

        public void setSmallPhoto(String smallPhoto) {
            this.smallPhoto = smallPhoto;
        }

        /**
         * Serializable like its parent, since a DataEntity holding a logoInfo is serialized with
         * it. The three fields carry no units or ranges in this code.
         */
        public static class LogoInfoEntity implements Serializable {

            private String dimension;
            private int logoleft;
            private int logo;

            /**
             * dimension is a String while logoleft and logo are ints, and none of them is parsed
             * or checked.
             */
            public String getDimension() {
                return dimension;
            }

            public void setDimension(String dimension) {
                this.dimension = dimension;
            }

            public int getLogoleft() {
                return logoleft;
            }

            public void setLogoleft(int logoleft) {
                this.logoleft = logoleft;
            }

            public int getLogo() {
                return logo;
            }

            public void setLogo(int logo) {
                this.logo = logo;
            }
        }

        /**
         * Carries only id and name and is the element type of directors.
         */
        public static class DirectorsEntity implements Serializable {

            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * Adds role, imgURL and fanCount to the id and name that DirectorsEntity carries; each
         * defaults to 0 or null when unset.
         */
        public static class ActorsEntity implements Serializable {

            private int id;
            private String name;
            private String role;
            private String imgURL;
            private int fanCount;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            /**
             * Returned exactly as stored; an empty or null address passes through unchanged.
             */
            public String getImgURL() {
                return imgURL;
            }

            public void setImgURL(String imgURL) {
                this.imgURL = imgURL;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getRole() {
                return role;
            }

            public void setRole(String role) {
                this.role = role;
            }

            public int getFanCount() {
                return fanCount;
            }

            public void setFanCount(int fanCount) {
                this.fanCount = fanCount;
            }
        }
    }
}
