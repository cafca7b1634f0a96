/*
 * Lists play entries, each giving an m3u8 playback URL and an int versionCode; nothing here
 * chooses among entries by version.
 */
package com.cybenia.tv.vod.lib.model;

import java.util.List;

public class PgcPlayList {

    private List<PgcPlayInfo> playinfo;

    public List<PgcPlayInfo> getPlayinfo() {
        return playinfo;
    }

    public static class PgcPlayInfo {
        private String m3u8PlayUrl;
        private int versionCode;

        public String getM3u8PlayUrl() {
            return m3u8PlayUrl;
        }

        public int getVersionCode() {
            return versionCode;
        }
    }
}
