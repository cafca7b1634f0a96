/*
 * Holds a status and a data object with a list of albums. Each album carries a video id, a cId, a
 * title, a user name, a big picture and a boolean flag. All fields are private and can only be
 * read through getters.
 */
package com.cybenia.tv.vod.lib.model;

import java.util.List;

public class SearchVr {

    private int status;
    private SearchVrData data;

    public int getStatus() {
        return status;
    }

    public SearchVrData getData() {
        return data;
    }

    public static class SearchVrData {
        private List<SearchVrItem> albums;

        public List<SearchVrItem> getAlbums() {
            return albums;
        }

        public static class SearchVrItem {
            private long videoId;
            private long cId;
            private String videoTitle;
            private String userName;
            private String bigPic;
            /**
             * This boolean is read through getIsPgcVideo and stays false unless something sets it.
             */
            private boolean isPgcVideo;

            public long getVideoId() {
                return videoId;
            }

            public long getCId() {
                return cId;
            }

            public String getVideoTitle() {
                return videoTitle;
            }

            public String getUserName() {
                return userName;
            }

            public String getBigPic() {
                return bigPic;
            }

            public boolean getIsPgcVideo() {
                return isPgcVideo;
            }
        }
    }
}
