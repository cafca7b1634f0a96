package com.cybenia.tv.vod.data.impl;

import com.google.gson.Gson;
import com.cybenia.tv.vod.data.IGetAllVideos;
import com.cybenia.tv.vod.lib.api.NetworkApi;
import com.cybenia.tv.vod.lib.model.VrsEpisodeVideos;
import com.cybenia.tv.vod.model.EpisodeVideos;

import io.reactivex.observers.DisposableObserver;

/**
 * Episode videos of a VRS album, one page per call, from album/videos.json.
 */
public class IVrsGetAllVideosImpl implements IGetAllVideos {

    private final IGetAllVideosCallback mCallback;

    public IVrsGetAllVideosImpl(IGetAllVideosCallback callback) {
        mCallback = callback;
    }

    public void getAllVideos(int aid, int type, int sortOrder, int partnerNo, int page, int pageSize) {
        NetworkApi.getVrsEpisdoeVideosData(aid, type, sortOrder, partnerNo, page, pageSize, new DisposableObserver<VrsEpisodeVideos>() {
            @Override
            public void onNext(VrsEpisodeVideos response) {
                if (response == null || response.status != 0) {
                    mCallback.onError("status = " + (response == null ? "null" : response.status));
                    return;
                }
                // The page is converted as the newer episode views do it, then carried over field
                // by field (same names) into the older EpisodeVideos class.
                Gson gson = new Gson();
                mCallback.onResponse(gson.fromJson(gson.toJson(VrsEpisodeVideos.vrsConvert2Videos(response.data)), EpisodeVideos.class));
            }

            @Override
            public void onError(Throwable e) {
                mCallback.onError(e.toString());
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
