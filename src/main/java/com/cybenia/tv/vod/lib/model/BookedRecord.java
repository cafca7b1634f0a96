/*
 * Represents a list of booked entries, each with an int type, a title and a nested album block
 * holding ids, a name and a picture URL. Every field is private with a getter only, so values stay
 * at Java defaults unless filled from outside.
 */
package com.cybenia.tv.vod.lib.model;

import java.util.List;

public class BookedRecord {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int type;
        private String title;
        /**
         * Nothing creates a default object here, so this is null unless populated.
         */
        private AlbumInfoResponseBean albumInfoResponse;

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public AlbumInfoResponseBean getAlbumInfoResponse() {
            return albumInfoResponse;
        }

        public static class AlbumInfoResponseBean {
            private int id;
            private int trailerId;
            private String tvName;
            private String albumExtendsPic_240_330;

            public int getId() {
                return id;
            }

            public int getTrailerId() {
                return trailerId;
            }

            public String getTvName() {
                return tvName;
            }

            public String getAlbumExtendsPic_240_330() {
                return albumExtendsPic_240_330;
            }
        }
    }
}
