/*
 * Holds a status and one page of episode videos, which can be converted into an EpisodeVideos.
 */
package com.cybenia.tv.vod.lib.model;

import java.util.List;

public class VrsEpisodeVideos {

    public int status;
    public Data data;

    public static class Data {
        public int count;
        public int page;
        public int pageSize;
        public List<EpisodeVideos.Video> videos;
    }

    /**
     * Returns null for null input. Otherwise it copies count, page and pageSize into a new
     * EpisodeVideos and assigns the same videos list reference, so both objects share that list.
     */
    public static EpisodeVideos vrsConvert2Videos(Data vrsData) {
        if (vrsData == null)
            return null;
        EpisodeVideos videos = new EpisodeVideos();
        videos.count = vrsData.count;
        videos.page = vrsData.page;
        videos.pageSize = vrsData.pageSize;
        videos.videos = vrsData.videos;
        return videos;
    }
}
