/*
 * Describes a producer profile: nickname, photo, signature, long fan and play counts, and a list
 * of albums, each with a playlist id, title and video count.
 */
package com.cybenia.tv.vod.lib.model;

import java.util.List;

public class ProducerIntro {

    public DataEntity data;

    public static class DataEntity {
        public String nickName;
        public String bigPhoto;
        public String signature;
        public long fanCount;
        public long playCount;
        public List<AlbumsEntity> albums;

        public static class AlbumsEntity {
            public int playlistid;
            public String ptitle;
            public int videoCount;
        }
    }
}
