/*
 * Describes a response of status plus a list of search items, each with an id, category code,
 * name, picture and the int codes tvIsFee, ottFee and cornerType, all read-only. Here ottFee and
 * cornerType are ints, whereas SearchAlbum stores them as strings, so values cannot move between
 * the two without conversion.
 */
package com.cybenia.tv.vod.lib.model;

import java.util.List;

public class HotSearch {

    private int status;
    private List<DataEntity> data;

    public int getStatus() {
        return status;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private int id;
        private int cateCode;
        private String tvName;
        private String tvVerPic;
        private int tvIsFee;
        private int ottFee;
        private int cornerType;

        public int getId() {
            return id;
        }

        public int getCateCode() {
            return cateCode;
        }

        public String getTvName() {
            return tvName;
        }

        public String getTvVerPic() {
            return tvVerPic;
        }

        public int getTvIsFee() {
            return tvIsFee;
        }

        public int getOttFee() {
            return ottFee;
        }

        public int getCornerType() {
            return cornerType;
        }
    }
}
