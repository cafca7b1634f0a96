/*
 * Holds a status, a message, a data object describing one video and an extend object with
 * album-level names, a picture, a sort order and counts. All fields are public. Getters exist only
 * for data, for some fields of data and for its logo info, so the other fields are read directly.
 * The play info list reuses the PgcAlbumInfo play list entry type.
 */
package com.cybenia.tv.vod.lib.model;

import java.util.List;

public class VideoInfo {

    public int status;
    public String message;
    public DataEntity data;
    public ExtendEntity extend;

    /**
     * Returns the same object as the public data field.
     */
    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        public int playlistId;
        public String tvName;
        public int tvLength;
        public int categoryCode;
        public int categoryId;
        public int videoOrder;
        public int tvStype;
        public int tvFormalOrder;
        public int episodeType;
        public int tvIsEarly;
        public int unpaidVideoCount;
        public int fee;
        public int tvOttIsFee;
        public int tvSetIsFee;
        public int tvPlayType;
        public String videoExtendsPic_240_330;
        public LogoInfoEntity logoInfo;
        /**
         * The entries are of type PgcAlbumInfo.DataEntity.PlayListEntity, which is declared
         * outside this class.
         */
        public List<PgcAlbumInfo.DataEntity.PlayListEntity> playInfo;

        /**
         * Only logoInfo, playInfo, tvName, categoryCode, categoryId, videoOrder, tvStype, fee and
         * tvSetIsFee have getters. Other fields such as tvLength or tvOttIsFee are read directly.
         */
        public LogoInfoEntity getLogoInfo() {
            return logoInfo;
        }

        public List<PgcAlbumInfo.DataEntity.PlayListEntity> getPlayInfo() {
            return playInfo;
        }

        public String getTvName() {
            return tvName;
        }

        public int getCategoryCode() {
            return categoryCode;
        }

        public int getCategoryId() {
            return categoryId;
        }

        public int getVideoOrder() {
            return videoOrder;
        }

        public int getTvStype() {
            return tvStype;
        }

        public int getFee() {
            return fee;
        }

        public int getTvSetIsFee() {
            return tvSetIsFee;
        }

        /**
         * logo and logoleft are ints, and dimension is a string. All three are public and also
         * have getters.
         */
        public static class LogoInfoEntity {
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
    }

    /**
     * The extend object sits beside data at the top level, has no getters and is reached only
     * through the public extend field.
     */
    public static class ExtendEntity {
        public String albumTVName;
        public String trailerTVName;
        public String tvVerPic;
        public int sortOrder;
        public int maxVideoOrder;
        public int trailerCount;
        public int trailerAppendCount;
    }
}
