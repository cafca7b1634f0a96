/*
 * Player presenter that implements VideoPlayerPresenter. initialize stores the ids and type, keeps
 * the application context, disposes the previous request observer and then starts either a
 * video-info request or a PGC album request. Only the latest observer and observable are kept, in
 * mObserver and mObservable. A successful album response also records the total count, video order
 * and length. Results go to VideoPlayerView, and each callback is null-checked so that onDestory
 * stops later delivery.
 */
package com.cybenia.tv.vod.presenter;

import android.content.Context;

import com.cybenia.tv.vod.lib.api.NetworkApi;
import com.cybenia.tv.vod.lib.log.AppLogger;
import com.cybenia.tv.vod.lib.model.AlbumInfo;
import com.cybenia.tv.vod.lib.model.EpisodeVideos;
import com.cybenia.tv.vod.lib.model.PgcAlbumInfo;
import com.cybenia.tv.vod.lib.model.VideoInfo;
import com.cybenia.tv.vod.lib.utils.Util;
import com.cybenia.tv.vod.view.VideoPlayerView;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Presenter that serves as Model cooperating with NetworkApi Class to require and process data.
 * It is responsible for getting and processing network data.
 */

public class SimplifyScalePlayerPresenterImpl implements VideoPlayerPresenter {
    public static final String TAG = SimplifyScalePlayerPresenterImpl.class.getSimpleName();

    private Context mContext;

    public static final int VRS_PAGE_SIZE = 8;
    public static final int PGC_PAGE_SIZE = 8;

    /**
     * Filled only by a successful album response. mTotalCount is parsed from the album's
     * latestVideoCount string, so "24" gives 24.
     */
    private int mTotalCount;
    private int mVideoOrder;
    private int mVideoLength;
    private int mVideoType;

    private int mAid;
    private int mVid;
    private int mStartPage;
    private int mTagId;
    private List<EpisodeVideos.Video> mVideoList;

    private VideoPlayerView mVideoPlayerView;
    Observable mObservable;
    /**
     * Replaced by each load. initialize disposes the previous one so that its callbacks stop
     * before a new request starts.
     */
    private DisposableObserver mObserver;

    public SimplifyScalePlayerPresenterImpl(VideoPlayerView videoPlayerView) {
        WeakReference<VideoPlayerView> weakReference = new WeakReference<VideoPlayerView>(videoPlayerView);
        mVideoPlayerView = weakReference.get();
    }

    @Override
    public void initialize(Context context, int aid, int vid, int videoType, int tagId, boolean playAd) {

        this.mAid = aid;
        this.mVid = vid;
        this.mVideoType = videoType;
        // Keeping the application context instead of the one passed in means the presenter does
        // not hold the caller's context alive. loadVideoInfo uses it for the partner number and
        // H265 lookups.
        mContext = context.getApplicationContext();
        this.mTagId = tagId;

        if (mObserver != null) {
            mObserver.dispose();
        }

        if (videoType == 0) {
            // aid is stored but not passed along; the video-info request sends 0 as its aid.
            loadVideoInfo(vid, playAd);
        } else {
            loadAlbumInfoData();
        }
    }

    @Override
    public void onDestory() {
        AppLogger.d("onDestory");
        mVideoPlayerView = null;
    }

    @Override
    public void loadVideoInfo(int vid, boolean playAd) {
        // mVid is updated so that later album loads, which read the field, use this vid.
        this.mVid = vid;
        // The observer is assigned to mObserver inline, which lets the next initialize dispose it.
        mObservable = NetworkApi.getVideoInfoData(0, vid, Util.getPartnerNo(mContext), playAd, Util.getH265(mContext), mObserver = new DisposableObserver<VideoInfo>() {
            @Override
            public void onNext(VideoInfo response) {
                if (mVideoPlayerView != null) {
                    if (response != null && response.data != null) {
                        mVideoPlayerView.addVideoInfo(response);
                    } else {
                        mVideoPlayerView.onError();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (mVideoPlayerView != null) {
                    mVideoPlayerView.onError();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void loadAlbumInfoData() {
        // Keyed by the mVid that initialize stored.
        mObservable = NetworkApi.getPgcAlbumData(mVid, mObserver = new DisposableObserver<PgcAlbumInfo>() {
            @Override
            public void onNext(PgcAlbumInfo response) {
                if (mVideoPlayerView != null) {
                    PgcAlbumInfo.DataEntity data = response.data;
                    int status = response.status;
                    if (response == null || data == null){
                        mVideoPlayerView.onError();
                    }else {
                        // With a non-zero status, no callback is made to the view at all.
                        if (status == 0) {
                            AlbumInfo albumInfo = response.convertToAlbumInfo();
                            mTotalCount = Integer.parseInt(albumInfo.data.latestVideoCount);
                            mVideoOrder = response.data.videoOrder;
                            mVideoLength = albumInfo.data.tvLength;
                            mVideoPlayerView.addAlbumData(albumInfo);

                            // Only a null list triggers onUrlError. An empty list is still passed
                            // to addPgcPlayList.
                            if (response.data.playList == null) {
                                mVideoPlayerView.onUrlError();
                            } else {
                                mVideoPlayerView.addPgcPlayList(response.data.playList);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (mVideoPlayerView != null) {
                    mVideoPlayerView.onError();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void loadMKey() {

    }

    @Override
    public void clearVideoList() {
        mVideoList = null;
    }

    @Override
    public void postLike() {

    }
}
