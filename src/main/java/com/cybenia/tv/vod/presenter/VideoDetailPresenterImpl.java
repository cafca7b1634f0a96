/*
 * Loads the older detail screen through Volley, keyed by album id for video type 0 and by video id
 * otherwise. initialize stores the context and the id and makes the first album load.
 * onAlbumLoaded records both ids from the album and, on that first load only, starts the
 * recommendation, trailer (type 0 only) and commodity requests, which build their URLs from those
 * ids. Every request goes on the shared Volley queue; album failures reach the view as
 * onAlbumError and all others as onError.
 */
package com.cybenia.tv.vod.presenter;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.GsonRequest;
import com.google.gson.Gson;
import com.cybenia.tv.vod.lib.log.Logger;
import com.cybenia.tv.vod.lib.model.FilmCommodities;
import com.cybenia.tv.vod.lib.model.PgcAlbumInfo;
import com.cybenia.tv.vod.lib.model.VideoDetailPgcRecommend;
import com.cybenia.tv.vod.lib.model.VideoDetailRecommend;
import com.cybenia.tv.vod.lib.utils.LoginUserInformationHelper;
import com.cybenia.tv.vod.lib.utils.UrlWrapper;
import com.cybenia.tv.vod.lib.utils.Util;
import com.cybenia.tv.vod.lib.utils.VolleySingleton;
import com.cybenia.tv.vod.model.AlbumInfo;
import com.cybenia.tv.vod.model.TrailerVideos;
import com.cybenia.tv.vod.view.VideoDetailView;

import java.lang.ref.WeakReference;

/**
 * Loads the older detail screen's album (VRS by album id, PGC by video id), then its
 * recommendations, trailers and purchase options, through Volley.
 */
public class VideoDetailPresenterImpl implements VideoDetailPresenter {

    /**
     * Log tag for both error listeners.
     */
    private static final String TAG = VideoDetailPresenterImpl.class.getSimpleName();
    /**
     * Number of recommendations asked for on the PGC path; the type 0 URL takes no count.
     */
    private static final int RECOMMEND_COUNT = 20;
    private static final int TRAILER_PAGE_SIZE = 20;

    private VideoDetailView mView;
    private int mVideoType;
    private Context mContext;
    /**
     * Set by initialize for type 0, otherwise taken from the loaded album; used in the
     * recommendation, trailer and commodity URLs.
     */
    private int mAid;
    /**
     * Set by initialize for non-zero types, or taken from the album's tvVerId for type 0.
     */
    private int mVid;

    public VideoDetailPresenterImpl(VideoDetailView view, int videoType) {
        mView = new WeakReference<>(view).get();
        mVideoType = videoType;
    }

    @Override
    public void initialize(Context context, int uniqueId) {
        mContext = context;
        // For type 0 the id is an album id, for any other type a video id; the other id stays 0
        // until the album loads.
        if (mVideoType == 0) {
            mAid = uniqueId;
        } else {
            mVid = uniqueId;
        }
        // mContext must be set before this, because the type 0 path needs it for the partner
        // number.
        loadAlbuminfo(true);
    }

    /**
     * The first load also fetches what depends on the album; a later one only refreshes the album.
     */
    @Override
    public void loadAlbuminfo(final boolean isFirst) {
        // A refresh does not show the loading view, yet a successful load still hides it.
        if (isFirst) {
            mView.showLoading();
        }
        if (mVideoType == 0) {
            // The template is filled with the album id and the partner number, in that order.
            String url = String.format(UrlWrapper.getAlbumInfoUrl(), mAid, Util.getPartnerNo(mContext));
            VolleySingleton.getInstance().addToRequestQueue(new GsonRequest<>(Request.Method.GET, url, AlbumInfo.class,
                    new Response.Listener<AlbumInfo>() {
                        @Override
                        public void onResponse(AlbumInfo response) {
                            // Any non-zero status is treated like a missing reply, so
                            // onAlbumLoaded reports an album error.
                            onAlbumLoaded(response != null && response.getStatus() == 0 ? response : null, isFirst);
                        }
                    }, new AlbumErrorListener()));
        } else {
            VolleySingleton.getInstance().addToRequestQueue(new GsonRequest<>(Request.Method.GET,
                    UrlWrapper.getPgcAlbumInfoUrl(mVid), PgcAlbumInfo.class,
                    new Response.Listener<PgcAlbumInfo>() {
                        @Override
                        public void onResponse(PgcAlbumInfo response) {
                            AlbumInfo albumInfo = null;
                            if (response != null && response.status == 0 && response.data != null) {
                                Gson gson = new Gson();
                                // Gson writes the converted object out and reads it back as this
                                // package's AlbumInfo, so both paths hand onAlbumLoaded the same
                                // type.
                                albumInfo = gson.fromJson(gson.toJson(response.convertToAlbumInfo()), AlbumInfo.class);
                            }
                            onAlbumLoaded(albumInfo, isFirst);
                        }
                    }, new AlbumErrorListener()));
        }
    }

    private void onAlbumLoaded(AlbumInfo albumInfo, boolean isFirst) {
        // Catches a null album from either path, including the failed status checks above, as well
        // as an album without data.
        if (albumInfo == null || albumInfo.getData() == null) {
            mView.onAlbumError();
            return;
        }
        // Both ids are refreshed before the dependent loads read them; on the PGC path the album's
        // id becomes mAid while mVid stays the one given.
        mAid = albumInfo.getData().getId();
        if (mVideoType == 0) {
            mVid = albumInfo.getData().getTvVerId();
        }
        mView.addAlbumData(albumInfo);
        mView.hideLoading();
        // The dependent requests are queued one after another but answer independently, in any
        // order.
        if (isFirst) {
            loadRecommend();
            if (mVideoType == 0) {
                loadTrailers();
            }
            loadCommodity();
        }
    }

    private void loadRecommend() {
        if (mVideoType == 0) {
            // Filled with the album id and the partner number, like the album URL.
            String url = String.format(UrlWrapper.getVideoRecommendUrl(), mAid, Util.getPartnerNo(mContext));
            VolleySingleton.getInstance().addToRequestQueue(new GsonRequest<>(Request.Method.GET, url,
                    VideoDetailRecommend.class, new Response.Listener<VideoDetailRecommend>() {
                @Override
                public void onResponse(VideoDetailRecommend response) {
                    // A reply without data is dropped silently; only transport failures reach
                    // onError.
                    if (response != null && response.getData() != null) {
                        mView.addRecommendData(response);
                    }
                }
            }, new LogErrorListener()));
        } else {
            VolleySingleton.getInstance().addToRequestQueue(new GsonRequest<>(Request.Method.GET,
                    UrlWrapper.getPgcVideoRecommendUrl(mVid, RECOMMEND_COUNT), VideoDetailPgcRecommend.class,
                    new Response.Listener<VideoDetailPgcRecommend>() {
                        @Override
                        public void onResponse(VideoDetailPgcRecommend response) {
                            if (response != null && response.status == 0 && response.data != null) {
                                // The PGC reply is converted to the type 0 recommendation shape,
                                // so the view handles one type.
                                mView.addRecommendData(response.convertToVideoDetailRecommend());
                            }
                        }
                    }, new LogErrorListener()));
        }
    }

    private void loadTrailers() {
        // Only the first page of TRAILER_PAGE_SIZE trailers is requested.
        String url = UrlWrapper.getAlbumTrailerVideosUrl(mAid, Util.getPartnerNo(mContext), 1, TRAILER_PAGE_SIZE);
        VolleySingleton.getInstance().addToRequestQueue(new GsonRequest<>(Request.Method.GET, url, TrailerVideos.class,
                new Response.Listener<TrailerVideos>() {
                    @Override
                    public void onResponse(TrailerVideos response) {
                        if (response != null && response.data != null && response.data.result != null
                                && response.data.result.videos != null) {
                            mView.addAlbumTrailerList(response.data.result.videos);
                        }
                    }
                }, new LogErrorListener()));
    }

    /**
     * Posted with the user's passport and token when logged in.
     */
    @Override
    public void loadCommodity() {
        LoginUserInformationHelper helper = LoginUserInformationHelper.getHelper(mContext);
        // Uses the current mAid and mVid, so the URL is complete only after the album has set both
        // ids.
        StringBuilder url = new StringBuilder(String.format(UrlWrapper.getCommoditiesUrl(), mAid, mVid));
        if (helper.getIsLogin()) {
            // Added only when logged in; otherwise the request goes out without credentials.
            url.append("&passport=").append(helper.getLoginPassport()).append("&token=").append(helper.getLoginToken());
        }
        // Sent as POST, with all parameters carried in the URL.
        VolleySingleton.getInstance().addToRequestQueue(new GsonRequest<>(Request.Method.POST, url.toString(),
                FilmCommodities.class, new Response.Listener<FilmCommodities>() {
            @Override
            public void onResponse(FilmCommodities response) {
                if (response != null && response.getData() != null) {
                    mView.addCommodityData(response);
                }
            }
        }, new LogErrorListener()));
    }

    /**
     * Used by both album paths, so a transport failure ends in onAlbumError just like a bad reply.
     */
    private class AlbumErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            Logger.d(TAG, "album request error, error = " + error);
            mView.onAlbumError();
        }
    }

    /**
     * Shared by the recommendation, trailer and commodity requests; each failure logs and calls
     * onError, so several failures can each reach the view.
     */
    private class LogErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            Logger.d(TAG, "request error, error = " + error);
            mView.onError();
        }
    }
}
