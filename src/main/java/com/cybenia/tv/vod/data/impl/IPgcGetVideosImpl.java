/*
 * Fetches one page of a play list's videos through NetworkApi, with RxHelp's transformer choosing
 * the threads. The result goes to the callback given at construction. A null response or a nonzero
 * status is reported as an error carrying the status text, and a network failure reports the
 * throwable's text.
 */
package com.cybenia.tv.vod.data.impl;

import com.google.gson.Gson;
import com.cybenia.tv.vod.data.IGetAllVideos;
import com.cybenia.tv.vod.lib.api.NetworkApi;
import com.cybenia.tv.vod.lib.http.RxHelp;
import com.cybenia.tv.vod.lib.model.PgcEpisodeVideos;
import com.cybenia.tv.vod.model.EpisodeVideos;

import io.reactivex.observers.DisposableObserver;

/**
 * Videos of a PGC play list, one page per call, from album/pgcVideoLists.json.
 */
public class IPgcGetVideosImpl implements IGetAllVideos {

    private final IGetAllVideosCallback mCallback;

    public IPgcGetVideosImpl(IGetAllVideosCallback callback) {
        mCallback = callback;
    }

    public void getAllVideos(int playListId, int videoId, int page, int pageSize) {
        // The service call takes the video id before the play list id, the reverse of this
        // method's parameter order.
        NetworkApi.networkInterface.getPgcEpisdoeVideosData(videoId, playListId, page, pageSize)
                .compose(RxHelp.<PgcEpisodeVideos>getSchedulersTransformer())
                .subscribe(new DisposableObserver<PgcEpisodeVideos>() {
                    @Override
                    public void onNext(PgcEpisodeVideos response) {
                        if (response == null || response.status != 0) {
                            mCallback.onError("status = " + (response == null ? "null" : response.status));
                            return;
                        }
                        Gson gson = new Gson();
                        // The converted page is written to JSON and read back as EpisodeVideos,
                        // which copies the fields that share names between the two classes.
                        mCallback.onResponse(gson.fromJson(gson.toJson(PgcEpisodeVideos.pgcConvert2Videos(response.data)), EpisodeVideos.class));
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
