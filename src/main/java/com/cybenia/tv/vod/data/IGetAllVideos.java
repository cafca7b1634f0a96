package com.cybenia.tv.vod.data;

import com.cybenia.tv.vod.model.EpisodeVideos;

/**
 * Loads one page of an album's episode videos.
 */
public interface IGetAllVideos {

    interface IGetAllVideosCallback {
        void onResponse(EpisodeVideos episodeVideos);

        void onError(String error);
    }
}
