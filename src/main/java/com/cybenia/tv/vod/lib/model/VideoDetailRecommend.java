/*
 * Holds a status, a message and a list of recommendation entries. Each entry has private fields
 * read through getters and three public score strings that have no getters. An entry can be built
 * empty or by a package-private constructor that VideoDetailPgcRecommend uses to convert its
 * entries into this form.
 */
package com.cybenia.tv.vod.lib.model;

import java.util.List;

public class VideoDetailRecommend {

    public int status;
    public String message;
    /**
     * data is public and is also returned by getData, so both give the same list reference.
     */
    public List<DataEntity> data;

    public int getStatus() {
        return status;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private int id;
        private String tvName;
        private String tvVerPic;
        private String albumExtendsPic_640_360;
        private int cateCode;
        private int tvIsFee;
        private int tvIsEarly;
        private int tType;
        private int cornerType;
        private long playCount;
        private String pgcProducer;
        private String smallPhoto;
        private String latestVideoCount;
        private int tvSets;
        public String score;
        public String doubanScore;
        public String scoreSource;

        /**
         * The no-argument constructor leaves every field at its default, 0 or null.
         */
        public DataEntity() {
        }

        /**
         * One picture URL goes into both tvVerPic and albumExtendsPic_640_360, so either getter
         * returns it. tvIsEarly, tType, cornerType, tvSets, latestVideoCount and the three score
         * fields stay at 0 or null.
         */
        DataEntity(int id, String tvName, String pic, int cateCode, int tvIsFee, long playCount,
                   String pgcProducer, String smallPhoto) {
            this.id = id;
            this.tvName = tvName;
            this.tvVerPic = pic;
            this.albumExtendsPic_640_360 = pic;
            this.cateCode = cateCode;
            this.tvIsFee = tvIsFee;
            this.playCount = playCount;
            this.pgcProducer = pgcProducer;
            this.smallPhoto = smallPhoto;
        }

        public int getId() {
            return id;
        }

        public String getTvName() {
            return tvName;
        }

        public String getTvVerPic() {
            return tvVerPic;
        }

        public String getAlbumExtendsPic_640_360() {
            return albumExtendsPic_640_360;
        }

        public int getCateCode() {
            return cateCode;
        }

        public int getTvIsFee() {
            return tvIsFee;
        }

        public int getTvIsEarly() {
            return tvIsEarly;
        }

        public int getTType() {
            return tType;
        }

        public int getCornerType() {
            return cornerType;
        }

        public long getPlayCount() {
            return playCount;
        }

        public String getPgcProducer() {
            return pgcProducer;
        }

        public String getSmallPhoto() {
            return smallPhoto;
        }

        public String getLatestVideoCount() {
            return latestVideoCount;
        }

        public int getTvSets() {
            return tvSets;
        }
    }
}
