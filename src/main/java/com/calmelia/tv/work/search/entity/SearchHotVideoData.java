/*
 * Each hot video exposes sid, cid and vid as public fields, with vid a long.
 */
package com.calmelia.tv.work.search.entity;

/**
 * Hot searched videos.
 */
public class SearchHotVideoData {

    public static class SearchHotVideo {

        public int sid;
        public int cid;
        public long vid;
    }
}
