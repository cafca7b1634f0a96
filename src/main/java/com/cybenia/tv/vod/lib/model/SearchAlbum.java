/*
 * Describes a search response: status plus a data block whose albums list holds one entry per
 * album. Each entry carries an id, title, category id, two picture URLs, play count, order and
 * time, show date, episode total, and fee and corner codes. Every field is private with a getter
 * only, so callers read but never edit results, and data and albums may be null.
 */
package com.cybenia.tv.vod.lib.model;

import java.util.List;

public class SearchAlbum {

    private int status;
    private SearchAlbumData data;

    public int getStatus() {
        return status;
    }

    public SearchAlbumData getData() {
        return data;
    }

    public static class SearchAlbumData {
        private List<SearchAlbumItem> albums;

        public List<SearchAlbumItem> getAlbums() {
            return albums;
        }

        public static class SearchAlbumItem {
            private int albumId;
            private String albumTitle;
            private long cId;
            private String pic_480_660;
            private String pic_640_480;
            private long playCount;
            private long playOrder;
            private long playTimeSecond;
            /**
             * showDate stays a string, and no date parsing happens here.
             */
            private String showDate;
            private long totalEpisode;
            /**
             * tvIsFee is an int, but ottFee and cornerType below are strings, unlike the int
             * fields of the same names in HotSearch. Comparisons therefore need parsing or string
             * equality.
             */
            private int tvIsFee;
            private String ottFee;
            private String cornerType;
            private int tvType;

            public int getAlbumId() {
                return albumId;
            }

            public String getAlbumTitle() {
                return albumTitle;
            }

            public long getCId() {
                return cId;
            }

            public String getPic_480_660() {
                return pic_480_660;
            }

            public String getPic_640_480() {
                return pic_640_480;
            }

            public long getPlayCount() {
                return playCount;
            }

            public long getPlayOrder() {
                return playOrder;
            }

            public long getPlayTimeSecond() {
                return playTimeSecond;
            }

            public String getShowDate() {
                return showDate;
            }

            public long getTotalEpisode() {
                return totalEpisode;
            }

            public int getTvIsFee() {
                return tvIsFee;
            }

            public String getOttFee() {
                return ottFee;
            }

            public String getCornerType() {
                return cornerType;
            }

            public int getTvType() {
                return tvType;
            }
        }
    }
}
