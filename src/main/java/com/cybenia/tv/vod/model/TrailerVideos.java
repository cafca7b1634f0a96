/*
 * Nested public-field shape of a trailer list reply, read as data.result.videos; each video gives
 * two int ids, a name, an int tvStype and a picture URL.
 */
package com.cybenia.tv.vod.model;

import java.util.List;

public class TrailerVideos {

    public Data data;

    public static class Data {
        public Result result;

        public static class Result {
            public List<Video> videos;

            public static class Video {
                public int id;
                public int tvVerId;
                public String tvName;
                public int tvStype;
                public String videoExtendsPic_320_180;
            }
        }
    }
}
