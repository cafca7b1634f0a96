/*
 * Runs the carousel player: it loads the looping channel list and one channel's video schedule
 * from the network, resolves a scheduled video's play info, and drives a ValsaRoPlayer that joins
 * the video at the offset the server clock implies. getChannelList and getVideoList each keep a
 * short in-memory cache keyed on the time of the last response, and initServerTime refreshes the
 * server clock asynchronously alongside them. Playback needs initPlayer to have created the player
 * before getVideoInfo's response reaches play(); otherwise the view is updated but nothing starts.
 * When a video completes, the monitor moves mChannel in place to the next schedule entry, rebuilds
 * the player and fetches that entry's info. After the last entry it reloads the channel list
 * instead. onVideoSize and changeDefinitionView share the logo fields set in setVideoInfo to
 * decide whether the logo cover shows and where it goes.
 */
package com.cybenia.tv.vod.presenter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.sohu.ott.entity.PlayerSdkPlayInfo;
import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.FunnySystem.FunnyServer;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.lib.api.NetworkApi;
import com.cybenia.tv.vod.lib.log.AppLogger;
import com.cybenia.tv.vod.lib.model.CarouselChannel;
import com.cybenia.tv.vod.lib.model.CarouselServerTime;
import com.cybenia.tv.vod.lib.model.CarouselVideo;
import com.cybenia.tv.vod.lib.model.PgcAlbumInfo;
import com.cybenia.tv.vod.lib.model.VideoInfo;
import com.cybenia.tv.vod.lib.utils.DeviceConstant;
import com.cybenia.tv.vod.lib.utils.ToastUtils;
import com.cybenia.tv.vod.lib.utils.Util;
import com.cybenia.tv.vod.utils.DefinitionHelper;
import com.cybenia.tv.vod.utils.SimpleDisposableObsever;
import com.valsaro.base.widget.VideoView;
import com.valsaro.sdk.PlayStatAdapter;
import com.valsaro.sdk.PlayerError;
import com.valsaro.sdk.PlayerMonitor;
import com.valsaro.sdk.ValsaRoPlayer;
import com.valsaro.sdk.entity.SohuPlayitemBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Presenter for the carousel (looping channel) player: it fetches channels, a channel's video
 * schedule and play info, drives the ValsaRoPlayer and places the logo cover.
 */
public class CarouselPlayerPresenterImpl extends BasePresenter<CarouselPlayerContract.View> implements CarouselPlayerContract.Presenter, VideoView.OnHideLogoListener{
    /**
     * Used for preferences through Util, toasts and the window service; close() casts it to
     * FragmentActivity, and onDestroy sets it to null.
     */
    private Context mContext;
    /**
     * Created lazily by initPlayer and dropped by stopPlay; most callers null-check it, so those
     * calls do nothing between stopPlay and the next initPlayer.
     */
    private ValsaRoPlayer mVideoPlayer;
    /**
     * Player definitions built from the last play list and sorted ascending in play(); the same
     * list instance is reused and cleared for each new video.
     */
    private List<Integer> mSettingDefinitionList = new ArrayList<>();
    /**
     * Starts as an empty entity so its getters can be read before setCurrentChannel; onComplete
     * mutates this object in place to describe the next scheduled video.
     */
    private CarouselChannel.DataEntity.ResultEntity.LoopChannelsEntity mChannel =
            new CarouselChannel.DataEntity.ResultEntity.LoopChannelsEntity();
    /**
     * Kept so changeDefinitionView can look up the hasLogo flag of the entry that matches the
     * current definition.
     */
    private List<PgcAlbumInfo.DataEntity.PlayListEntity> mPlayList;
    /**
     * Schedule of the channel recorded in lastChannelIdUsingRefreshVideo; onComplete finds the
     * playing entry by matching its start time.
     */
    private List<CarouselVideo.DataEntity> mVideoList;
    private PlayerSdkPlayInfo mPlayerSdkPlayInfo;
    /**
     * The fields down to mDimension are filled by setVideoInfo from whichever info type arrived
     * and are read when the data source and logo cover are built.
     */
    int mAid;
    int mTvLength;
    int mCategoryCode;
    int mCategoryId;
    int mLogo;
    int mLogoLeft;
    int mTvVerLogo;
    private int mPort;
    String mDimension;
    /**
     * Thirty seconds in milliseconds, compared with the player's currentPosition in
     * onProgressUpdated.
     */
    private static final int TIME_PLAYED = 30 * 1000;
    /**
     * Counted in whole seconds. Elapsed milliseconds are integer-divided by 1000, so 2999 ms gives
     * 2 and reuses the cache, while 3000 ms gives 3 and refetches.
     */
    private static final int REFRESH_DATA_INTERVAL = 2;
    /**
     * Arms the one-shot play report; onProgressUpdated clears it and setCurrentChannel(…, true)
     * arms it again.
     */
    private boolean mIsStatistics = true;
    /**
     * mBaseUrl, mPort and mBaseUrlFlag are joined in front of every play URL, but only when the
     * play-params setting is non-zero.
     */
    private String mBaseUrl = "http://127.0.0.1";
    private String mBaseUrlFlag = "sohu_ott_security";
    List<CarouselChannel.DataEntity.ResultEntity.LoopChannelsEntity> mChannelList;
    /**
     * A value of 0 marks a cache as invalid. The error handlers and resetChannelCacheInterval
     * reset these to 0 to force a network request.
     */
    long lastRefreshChannelTime = 0;
    long lastRefreshVideolTime = 0;
    long lastChannelIdUsingRefreshVideo;
    /**
     * Stays 0 until the first valid server-time response. setDataSource subtracts the channel
     * start time from it and divides by 1000 to get the start offset.
     */
    private long mCurrentTimeFromServer;
    /**
     * mPort is read only when the play-params setting is non-zero; otherwise it stays 0. The URL
     * prefix that uses it is gated by the same check.
     */
    public CarouselPlayerPresenterImpl(Context context) {
        mContext = context;
        if (Util.getPlayParams(context) != 0) {
            mPort = FunnyServer.getInstance().getFunnyId();
        }
    }

    /**
     * Returns the presenter itself, so the video view's size callbacks arrive at onVideoSize.
     */
    @Override
    public VideoView.OnHideLogoListener getVideoSizeListener() {
        return this;
    }

    /**
     * Does nothing if a player already exists. It needs an attached view for getSohuScreenView. A
     * carousel frame setting of 101 starts the player windowed, and any other value starts it full
     * screen.
     */
    @Override
    public void initPlayer() {
        if (mVideoPlayer == null) {
            mVideoPlayer = new ValsaRoPlayer(mContext);
            if (Util.getPlayParams(mContext) != 0) {
                mVideoPlayer.setSelectLocalPlayer(true);
            } else {
                mVideoPlayer.setSelectLocalPlayer(false);
            }
            mVideoPlayer.setSohuScreenView(mvpView.getSohuScreenView());
            mVideoPlayer.setPlayerMonitor(mPlayerMonitor);
            mVideoPlayer.setPlayStatCallback(new PlayStatAdapter());
            if (Util.getCarouselSettingFrame(mContext) == 101) {
                mVideoPlayer.setIsFullScreen(false);
            } else {
                mVideoPlayer.setIsFullScreen(true);
            }
        }
    }

    /**
     * Passing false keeps the current report state, so a channel switch can avoid a second
     * 30-second report.
     */
    @Override
    public void setCurrentChannel(CarouselChannel.DataEntity.ResultEntity.LoopChannelsEntity channel, boolean resetStatistics){
        this.mChannel = channel;
        if (resetStatistics) {
            mIsStatistics = true;
        }
    }

    @Override
    public CarouselChannel.DataEntity.ResultEntity.LoopChannelsEntity getCurrentChannel() {
        return mChannel;
    }

    /**
     * The response arrives later. A non-zero status or a non-positive time shows the server
     * message and leaves mCurrentTimeFromServer at its previous value.
     */
    private void initServerTime() {
        SimpleDisposableObsever<CarouselServerTime> serverTimeObserver = new SimpleDisposableObsever<CarouselServerTime>() {
            @Override
            public void onNext(CarouselServerTime response) {
                AppLogger.d("getCarouselServerTime(): response = " + response);
                if (response != null) {
                    long data = response.getData();
                    int status = response.getStatus();
                    if (status != 0 || data <= 0) {
                        ToastUtils.showToast2(mContext, response.getMessage());
                        return;
                    }
                    mCurrentTimeFromServer = data;
                }
            }
        };
        NetworkApi.getCarouselServerTime(serverTimeObserver);
        // Registered so onDestroy's clear() disposes the request if it is still pending.
        compositeDisposable.add(serverTimeObserver);
    }

    @Override
    public long getCurrentTimeFromServer(){
       return mCurrentTimeFromServer;
    }

    /**
     * Zeroing the timestamp makes the next getChannelList go to the network whatever time has
     * passed.
     */
    @Override
    public void resetChannelCacheInterval() {
        lastRefreshChannelTime = 0;
    }

    /**
     * The server time is requested on every call, cache hit or not. A hit hands the view whatever
     * mChannelList currently holds.
     */
    @Override
    public void getChannelList() {
        initServerTime();
        if (lastRefreshChannelTime != 0 && ((System.currentTimeMillis() - lastRefreshChannelTime) / 1000) <= REFRESH_DATA_INTERVAL) {
            AppLogger.d("get local  channelList cache");
            if (!isDetachedView()) {
                mvpView.onGetChannelList(mChannelList);
            }
        } else {
            SimpleDisposableObsever<CarouselChannel> channelObserver = new SimpleDisposableObsever<CarouselChannel>() {
                @Override
                public void onNext(CarouselChannel response) {
                    AppLogger.d("getCarouselChannelList(): response = " + response);
                    // Recorded before the response is checked. A failed or empty response still
                    // opens the cache window, and a hit inside it then delivers the earlier
                    // mChannelList.
                    lastRefreshChannelTime = System.currentTimeMillis();
                    if (isDetachedView() || response == null)
                        return;
                    CarouselChannel.DataEntity data = response.getData();
                    int status = response.getStatus();
                    if (status == 0 && data != null) {
                        CarouselChannel.DataEntity.ResultEntity result = data.getResult();
                        if (result != null) {
                            mChannelList = result.getLoopChannels();
                            // An empty or null list is stored but not delivered, so the view gets
                            // no callback in that case.
                            if (mChannelList != null && mChannelList.size() > 0) {
                                mvpView.onGetChannelList(mChannelList);
                            }
                        }
                    } else {
                        ToastUtils.showToast2(mContext, response.getMessage());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    if (mvpView != null) {
                        mvpView.showOrHideErrorTipView(true, mvpView.getString(R.string.data_err));
                    }
                }
            };
            NetworkApi.getCarouselChannelList(1, 99, channelObserver);
            compositeDisposable.add(channelObserver);
        }
    }

    /**
     * The cached schedule is reused only for the same channel, while the timestamp is non-zero and
     * within the interval. A different channel id or a reset timestamp clears the cached list
     * before fetching.
     */
    @Override
    public void getVideoList(final int channelId, boolean initTime) {
        if (initTime) {
            initServerTime();
        }
        if (mVideoList != null) {
            // Example: a cached list for channel 7 and a call for channel 9 clears the list and
            // refetches, even if only one second has passed.
            if (lastRefreshVideolTime == 0 || lastChannelIdUsingRefreshVideo != channelId) {
                mVideoList.clear();
            } else if (((System.currentTimeMillis() - lastRefreshVideolTime) / 1000) <= REFRESH_DATA_INTERVAL) {
                AppLogger.d("get local  videoList cache");
                if (isDetachedView()) return;
                mvpView.updateVideoAdapter(mVideoList);
                return;
            }
        }
        SimpleDisposableObsever<CarouselVideo> videoObserver = new SimpleDisposableObsever<CarouselVideo>() {
            @Override
            public void onNext(CarouselVideo response) {
                AppLogger.d("getCarouselVideoList(): response = " + response);
                // Timestamp and channel id are recorded before validation, so a failed response
                // for channel 9 still marks channel 9 as freshly fetched.
                lastRefreshVideolTime = System.currentTimeMillis();
                lastChannelIdUsingRefreshVideo = channelId;
                if (isDetachedView() || response == null)
                    return;
                List<CarouselVideo.DataEntity> videoData = response.getData();
                int status = response.getStatus();
                if (status == 0 && videoData != null) {
                    // An empty schedule leaves mVideoList as it was, which may already have been
                    // cleared above.
                    if (videoData.size() <= 0) {
                        return;
                    }
                    if (mVideoList != null) {
                        mVideoList.clear();
                    }
                    mVideoList = videoData;
                    if (mvpView != null) {
                        mvpView.updateVideoAdapter(mVideoList);
                    }
                } else {
                    ToastUtils.showToast2(mContext, response.getMessage());
                }
            }
        };
        NetworkApi.getCarouselVideoList(channelId, videoObserver);
        compositeDisposable.add(videoObserver);
    }

    /**
     * Type 2 goes to the PGC album lookup; every other value goes to the VRS video-info lookup.
     */
    @Override
    public void getVideoInfo(int type, int vid) {
        if (type == 2) {
            getPgcVideoInfo(vid);
        } else {
            getVrsVideoInfo(vid);
        }
    }

    private void getPgcVideoInfo(int vid) {
        SimpleDisposableObsever<PgcAlbumInfo> pgcObsever = new SimpleDisposableObsever<PgcAlbumInfo>() {
            @Override
            public void onNext(PgcAlbumInfo response) {
                // Stops once the view is detached. Both success paths pass only one of the two
                // data objects to setVideoInfo, which uses that to choose the type.
                if (isDetachedView()) return;
                AppLogger.d("getPgcVideoInfo(): response = " + response);
                PgcAlbumInfo.DataEntity data = response.data;
                int status = response.status;
                setVideoInfo(status, response.message, null, data);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Both caches are invalidated so the next list calls refetch. The error tip is
                // shown only when no player is playing, so a failed lookup does not cover running
                // video.
                lastRefreshChannelTime = 0;
                lastRefreshVideolTime = 0;
                if (mvpView !=null && (mVideoPlayer == null || !mVideoPlayer.isPlaying())) {
                    mvpView.showOrHideErrorTipView(true, mvpView.getString(R.string.data_err));
                }
            }
        };
        NetworkApi.getPgcAlbumData(vid, pgcObsever);
        compositeDisposable.add(pgcObsever);
    }

    private void getVrsVideoInfo(int vid) {
        // The same play-params setting that adds the URL prefix is sent to the info API as
        // isSystem.
        boolean isSystem = Util.getPlayParams(mContext) != 0;
        SimpleDisposableObsever<VideoInfo> vrsObsever = new SimpleDisposableObsever<VideoInfo>() {
            @Override
            public void onNext(VideoInfo response) {
                if(isDetachedView())return;
                AppLogger.d("getVrsVideoInfo(): response = " + response);
                VideoInfo.DataEntity data = response.data;
                int status = response.status;
                setVideoInfo(status, response.message, data, null);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                lastRefreshChannelTime = 0;
                lastRefreshVideolTime = 0;
                if (mvpView!=null && (mVideoPlayer == null || !mVideoPlayer.isPlaying())) {
                    mvpView.showOrHideErrorTipView(true, mvpView.getString(R.string.data_err));
                }
            }
        };
        NetworkApi.getVideoInfoData2(vid, Util.getPartnerNo(mContext), isSystem, Util.getH265(mContext), vrsObsever);
        compositeDisposable.add(vrsObsever);
    }

    /**
     * A status of 500, or both data objects null, shows the error tip. Otherwise VRS data wins if
     * present, giving dataType 1, and PGC gives 2. A non-zero status only shows a toast.
     */
    private void setVideoInfo(int status, String message, VideoInfo.DataEntity vrsData, PgcAlbumInfo.DataEntity pgcData) {
        if (status == 500 || vrsData == null && pgcData == null) {
            mvpView.showOrHideErrorTipView(true, mContext.getApplicationContext().getResources().getString(R.string.txt_activity_carousel_player_error_tip));
            return;
        }
        int dataType = 0;
        if (vrsData != null)
            dataType = 1;
        else if (pgcData != null)
            dataType = 2;
        if (status == 0 && dataType > 0) {
            mAid = dataType == 1 ? vrsData.playlistId : pgcData.playListId;
            mTvLength = dataType == 1 ? vrsData.tvLength : pgcData.videoLength;
            mCategoryCode = dataType == 1 ? vrsData.categoryCode : pgcData.cateCodeFirst;
            // PGC info has no category id, so 0 is used for it.
            mCategoryId = dataType == 1 ? vrsData.categoryId : 0;

            mLogo = dataType == 1 ? vrsData.logoInfo.logo : pgcData.logoInfo.logo;
            mLogoLeft = dataType == 1 ? vrsData.logoInfo.logoleft : pgcData.logoInfo.logoleft;
            mDimension = dataType == 1 ? vrsData.logoInfo.dimension : pgcData.logoInfo.dimension;
            // The VRS playInfo and the PGC playList are both lists of PlayListEntity, so one
            // play() path serves both types.
            play(dataType == 1 ? vrsData.playInfo : pgcData.playList);
        } else {
            ToastUtils.showToast2(mContext, message);
        }
    }

    /**
     * A null list shows an error tip and keeps the previous play list. Otherwise it builds a fresh
     * per-definition URL map, picks a definition and starts the player.
     */
    private void play(List<PgcAlbumInfo.DataEntity.PlayListEntity> list) {
        if (list == null) {
            mvpView.showOrHideErrorTipView(true, mvpView.getString(R.string.txt_activity_carousel_player_error_tip2));
        } else {
            mPlayList = list;
            mPlayerSdkPlayInfo = new PlayerSdkPlayInfo();
            if (mSettingDefinitionList != null && mSettingDefinitionList.size() > 0) {
                mSettingDefinitionList.clear();
            }
            int len = list.size();
            SparseArray<String> serverMap = new SparseArray<>();//用于显示，不然显示会从低到高
            for (int i = 0; i < len; i++) {
                PgcAlbumInfo.DataEntity.PlayListEntity videoInfo = list.get(i);
                String playUrl;
                // The channel's data type selects the URL field. Type 2 uses m3u8Url and clears
                // mTvVerLogo; other types use url and take hasLogo, so mTvVerLogo ends as the last
                // entry's flag.
                if (mChannel.getDataType() == 2) {
                    mTvVerLogo = 0;
                    playUrl = videoInfo.m3u8Url;
                } else {
                    playUrl = videoInfo.url;
                    mTvVerLogo = videoInfo.hasLogo;
                }
                //是否反盗链
                if (Util.getPlayParams(mContext) != 0) {
                    playUrl = mBaseUrl + ":" + mPort + "/" + mBaseUrlFlag + playUrl;
                }
                // Two entries that map to the same player definition both go into the list, while
                // the map and the URL keep only the later one.
                int definition = DefinitionHelper.getPlayerDefinitionByServerDefinition(videoInfo.versionId);
                mSettingDefinitionList.add(definition);
                serverMap.put(definition, videoInfo.name);
                mPlayerSdkPlayInfo.setPlayUrl(definition, playUrl);
            }
            // Sorting ascending makes index 1 the second-lowest definition for the fallback below.
            Collections.sort(mSettingDefinitionList);
            int currentDefinition = 0;
            if(mVideoPlayer != null){
                currentDefinition = mVideoPlayer.getCurrentDefinition();
            }
            // A definition the current player reports (>0) overrides the saved setting. If the
            // chosen value is not offered, it falls back to the second-lowest, or to the only one.
            // Example: offered [1,2,4], saved 8, no player: 8 is absent, so 2 is used.
            int definition = Util.getCarouselSettingDefinition(mContext);
            if (currentDefinition > 0) {
                if (currentDefinition != definition) {
                    definition = currentDefinition;
                }
            }
            if(mSettingDefinitionList != null && mSettingDefinitionList.size() > 0){
                if (mSettingDefinitionList.indexOf(definition) < 0) {
                    if(mSettingDefinitionList.size() > 1){
                        definition = mSettingDefinitionList.get(1);
                    }else{
                        definition = mSettingDefinitionList.get(0);
                    }
                }
            }
            // Saved so the next video and the settings view start from the same definition.
            Util.putCarouselSettingDefinition(mContext, definition);
            mvpView.showPlayerView(mSettingDefinitionList, serverMap);
            // setDataSource must precede play(), and the preferred definition is applied to the
            // new source.
            if (mVideoPlayer != null) {
                setDataSource();
                mVideoPlayer.setPreferDefinition(definition);
                mVideoPlayer.play();
            }
        }
    }

    /**
     * Builds the play item from the URL map and the fields filled by setVideoInfo, adds the live
     * offset, and hands the item to the player.
     */
    private void setDataSource() {
        SohuPlayitemBuilder playitemBuilder = new SohuPlayitemBuilder();
        playitemBuilder.setPlayUrl(mPlayerSdkPlayInfo);
        playitemBuilder
                .setSid(mAid)
                .setVid(mChannel.getVideoId())
                .setTvVerId(String.valueOf(mChannel.getVideoId()))
                .setTd(String.valueOf(mTvLength))
                .setLb(String.valueOf(1))
                .setIsVr("0")// 是否全景视频，0：普通视频，1：全景视频
                .setCatecode(String.valueOf(mCategoryCode))
                .setCateid(String.valueOf(mCategoryId))
                .setIsfee("0")
                .setOttfee("0")
                .setType(2);
        // Example: server time 1000090000 and start time 1000000000 give 90, so playback joins 90
        // seconds in. A zero or negative result, such as before the first server time arrives,
        // starts from the beginning.
        int startPosition = (int) ((mCurrentTimeFromServer - mChannel.getStartTime()) / 1000);
        AppLogger.d("play name=" + mChannel.getCurrentVideoName() + ",start pos=" + startPosition + ",mCurrentTimeFromServer=" + mCurrentTimeFromServer + ",getStartTime=" + mChannel.getStartTime());
        if (startPosition > 0) {
            playitemBuilder.setStartPosition(startPosition);
        }
        // Channel data type 0 reports "vrs"; every other value reports "pgc".
        if (mChannel.getDataType() == 0) {
            playitemBuilder.setMvvType("vrs");
        } else {
            playitemBuilder.setMvvType("pgc");
        }
        // Current milliseconds, the device gid and the video id are joined with no separator.
        StringBuilder playIdBuilder = new StringBuilder();
        playIdBuilder.append(System.currentTimeMillis());
        playIdBuilder.append(DeviceConstant.getGid(mContext));
        playIdBuilder.append(mChannel.getVideoId());
        String playId = playIdBuilder.toString();
        playitemBuilder.setPlayid(playId);
        if (mVideoPlayer != null) {
            mVideoPlayer.setDataSource(playitemBuilder);
        }
    }

    /**
     * Fits the video inside the backing area by aspect ratio, then places a logo box about 16% of
     * that size at a corner chosen by mLogoLeft, offset by the letterbox margins.
     */
    @Override
    public void onVideoSize(int realWidth, int realHeight) {
        AppLogger.d("logo = " + mLogo + ", logoleft = " + mLogoLeft + ", dimension = " + mDimension + ", realWidth = " + realWidth + ", realHeight = " + realHeight);
        // Returning early on a zero size avoids dividing by zero in the ratio.
        if (realWidth == 0 || realHeight == 0)
            return;
        float radio = realWidth / (float) realHeight;
        //根据服务端logo、mTvVerLogo和频道类型，判断是否显示我们自己的logo
        if (mLogo == 0 || (mChannel.getDataType() == 0 && mTvVerLogo == 0)) {
            mvpView.showImageCover(false, null);
        } else {
            DisplayMetrics mDisplayMetrics = new DisplayMetrics();
            ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(mDisplayMetrics);
            int backWidth = mvpView.isFullScreen() ? mDisplayMetrics.widthPixels : mvpView.getWidth();
            int backHeight = mvpView.isFullScreen() ? mDisplayMetrics.heightPixels : mvpView.getHeight();
            int curWidth = backWidth;
            int curHeight = backHeight;
            // Example, 1920x1080 backing: a 960x720 video (ratio 1.33) is fitted to full height,
            // giving 1440x1080. With mLogoLeft 4 the box is 230x172 at left 43.2+240=283, top 30.
            // The other branch puts it at left 1920-240-230.4-43.2=1406, top 16.
            if (radio >= (16 / 9f)) {
                curWidth = backWidth;
                curHeight = (int) (curWidth / (float) realWidth * realHeight);
            } else {
                curHeight = backHeight;
                curWidth = (int) (curHeight / (float) realHeight * realWidth);
            }
            FrameLayout.LayoutParams layoutParams;
            if (mLogoLeft == 4) {
                layoutParams = new FrameLayout.LayoutParams((int) (curWidth * 0.16), (int) (curHeight * 0.16));
                int left = (int) ((curWidth * 0.03) + (backWidth - curWidth) / 2.0);
                layoutParams.leftMargin = left;
                int top = (int) ((curHeight * 0.028) + (backHeight - curHeight) / 2.0);
                layoutParams.topMargin = top;
            } else {
                layoutParams = new FrameLayout.LayoutParams((int) (curWidth * 0.16), (int) (curHeight * 0.17));
                int left = (int) (backWidth - (backWidth - curWidth) / 2.0 - (curWidth * 0.16) - (curWidth * 0.03));
                layoutParams.leftMargin = left;
                int top = (int) ((curHeight * 0.015) + (backHeight - curHeight) / 2.0);
                layoutParams.topMargin = top;
            }
            mvpView.showImageCover(true, layoutParams);
        }

    }

    /**
     * Moves mChannel to the entry after the current channel id, wrapping from last to first. If
     * the id is not found, pos stays 0 and the second entry is chosen in a list of two or more.
     */
    private void findNextChannel(){
        if(mChannelList != null){
            int size = mChannelList.size();
            int pos = 0;
            for(int i = 0; i < size; i++){
                if(mChannelList.get(i).getId() == mChannel.getId()){
                    pos = i;
                    break;
                }
            }
            mChannel = mChannelList.get(pos == size - 1 ? 0 : pos + 1);
            mvpView.updateBottomInfo(mChannel);
        }
    }

    /**
     * Attached only when initPlayer creates a player. After onPauseStop the same player has no
     * monitor until stopPlay and initPlayer create a new one.
     */
    private PlayerMonitor mPlayerMonitor = new PlayerMonitor() {
        @Override
        public void onPreparing() {
            AppLogger.d("onPreparing");
            mvpView.showLoadingView(View.VISIBLE);
            mvpView.showOrHidePoster(true);
        }

        @Override
        public void onPrepared() {
            AppLogger.d("onPrepared");
            mvpView.showLoadingView(View.GONE);
            mvpView.showOrHideErrorTipView(false, null);
            mvpView.showOrHidePoster(false);
            // Syncs the logo cover with the definition the player actually chose, which may differ
            // from the preferred one.
            changeDefinitionView(mVideoPlayer.getCurrentDefinition());
        }

        @Override
        public void onPlay() {
            AppLogger.d("onPlay");
            mvpView.showLoadingView(View.GONE);
            mvpView.showOrHideErrorTipView(false, null);
        }

        @Override
        public void onError(PlayerError playerError, int extra) {
            super.onError(playerError, extra);
            AppLogger.d("onError");
            if (Util.getPlayParams(mContext) != 0) {
                RequestManager.getInstance().onPlayerErrorEvent(playerError.toString(), extra, FunnyServer.getInstance().getFunnyServerState());
            } else {
                RequestManager.getInstance().onPlayerErrorEvent(playerError.toString(), extra, 0);
            }
            mvpView.showOrHideErrorTipView(true, mvpView.getString(R.string.txt_activity_carousel_player_error_tip2));
        }

        @Override
        public void onBuffering(int percent) {
            super.onBuffering(percent);
            // Only a report of exactly 100 hides the loading view.
            int visibility = percent == 100 ? View.GONE : View.VISIBLE;
            mvpView.showLoadingView(visibility);
        }

        // Finds the playing entry by start time. If none matches, nothing follows and the loading
        // view stays visible.
        @Override
        public void onComplete() {
            AppLogger.d("onComplete");
            mvpView.hideLogo();
            mvpView.showLoadingView(View.VISIBLE);
            if (mVideoList != null && mVideoList.size() > 0) {
                for (int i = 0; i < mVideoList.size(); i++) {
                    if (mChannel.getStartTime() == mVideoList.get(i).getStartTime()) {
                        if (i < mVideoList.size() - 1) {
                            CarouselVideo.DataEntity next = mVideoList.get(i + 1);
                            AppLogger.d("find next video in list");
                            mChannel.setVideoId(next.getVideoId());
                            // A non-positive next video id shows the error tip and stops here.
                            // mChannel already holds that id, but its other fields are unchanged.
                            if (mChannel.getVideoId() <= 0) {
                                mvpView.showOrHideErrorTipView(true, mvpView.getString(R.string.txt_activity_carousel_player_error_tip));
                                break;
                            }
                            mChannel.setDataType(next.getDataType());
                            mChannel.setCurrentVideoName(next.getName());
                            mChannel.setStartTime(next.getStartTime());

                            mvpView.showOrHideErrorTipView(false, null);
                            //更新底部文字
                            mvpView.updatePlayingText(mChannel);
                            AppLogger.d("next:" + next.toString());
                            AppLogger.d("channel:" + mChannel.toString());
                            // The old player is torn down and a new one created before the info
                            // request, so play() finds a player when the response arrives.
                            stopPlay();
                            initPlayer();
                            getVideoInfo(next.getDataType(), next.getVideoId());
                        } else {
                            AppLogger.d("play finished the last video");
                            // Zeroing the timestamp makes the following getChannelList fetch from
                            // the network instead of the cache.
                            lastRefreshChannelTime = 0;
                            mvpView.playListEnd();
                            getChannelList();
                        }
                        break;
                    }
                }
            }
        }

        @Override
        public void onProgressUpdated(int currentPosition, int totalDuration) {
            super.onProgressUpdated(currentPosition, totalDuration);
            //播放30秒后上报1次
            if (currentPosition >= TIME_PLAYED && mIsStatistics) {
                mIsStatistics = false;
                int id = mChannel.getId();
                int order = mChannel.getOrder();
                int videoId = mChannel.getVideoId();
                RequestManager.getInstance().onEvent("5_carousel_channel_list_show", "5_carousel_channel_item_click", "" + id, "" + order, "" + videoId, null, null);
            }
        }
    };

    @Override
    public boolean isPlaying() {
        return mVideoPlayer != null && mVideoPlayer.isPlaying();
    }

    @Override
    public void setFullScreen(boolean isFull) {
        if (mVideoPlayer != null) {
            mVideoPlayer.setIsFullScreen(isFull);
        }
    }

    /**
     * Switches the player's definition and recomputes the logo cover for the version behind it.
     */
    @Override
    public void exchangeDefinition(int mDefinitionValue) {
        if (mVideoPlayer != null) {
            mVideoPlayer.changeDefinition(mDefinitionValue);
            changeDefinitionView(mDefinitionValue);
        }
    }

    /**
     * Converts the player definition to a server version id and takes that entry's hasLogo flag.
     * If no entry matches, mTvVerLogo keeps its previous value.
     */
    private void changeDefinitionView(int mDefinitionValue) {
        if (mPlayList == null || mPlayList.size() <= 0)
            return;
        for (int i = 0; i < mPlayList.size(); i++) {
            int serverDefinition = DefinitionHelper.getServerDefinitionByPlayerDefinition(mDefinitionValue, 1);
            if (mPlayList.get(i).versionId == serverDefinition) {
                mTvVerLogo = mPlayList.get(i).hasLogo;
            }
        }

        if (mLogo == 0 || (mChannel.getDataType() == 0 && mTvVerLogo == 0)) {
            mvpView.showImageCover(false, null);
        } else {
            mvpView.showImageCover(true, null);
        }
    }

    /**
     * Stops without releasing and keeps the instance, so a later play reuses it. Its callbacks are
     * detached and are not attached again here.
     */
    @Override
    public void onPauseStop() {
        if (mVideoPlayer != null) {
            mVideoPlayer.stop(false);
            mVideoPlayer.setPlayerMonitor(null);
            mVideoPlayer.setPlayStatCallback(null);
        }
    }

    /**
     * The argument true is the same flag justStop forwards as isShowPoster. Releasing and nulling
     * the player means initPlayer must run before playback can resume.
     */
    @Override
    public void stopPlay() {
        AppLogger.d("stopPlay");
        if (mVideoPlayer != null) {
            mVideoPlayer.stop(true);
            mVideoPlayer.release();
            mVideoPlayer.setPlayerMonitor(null);
            mVideoPlayer.setPlayStatCallback(null);
            mVideoPlayer = null;
        }
    }

    /**
     * A new player is created, then the clock and the channel list are requested. getChannelList
     * requests the server time again itself.
     */
    @Override
    public void restartPlay() {
        AppLogger.d("restartPlay");
        stopPlay();
        initPlayer();
        initServerTime();
        getChannelList();
    }

    @Override
    public void justStop(boolean isShowPoster) {
        if (mVideoPlayer != null) {
            mVideoPlayer.stop(isShowPoster);
        }
    }

    @Override
    public void pause(){
        if (mVideoPlayer != null) {
            mVideoPlayer.pause();
        }
    }

    /**
     * Disposing the composite cancels pending requests so their observers do not call into the
     * view. The player is only dereferenced here; stopping and releasing it is left to stopPlay.
     */
    @Override
    public void onDestroy() {
        compositeDisposable.clear();
        mVideoPlayer = null;
        mPlayerMonitor = null;
        mContext = null;
        mPlayerSdkPlayInfo = null;
    }

    /**
     * Requires mContext to be a FragmentActivity. commitAllowingStateLoss lets the removal commit
     * even after the activity has saved its state.
     */
    @Override
    public void close(){
        Fragment currentFragment =  mvpView.getCurrentFragment();
        if (currentFragment != null) {
            FragmentTransaction fragmentTransaction = ((FragmentActivity)mContext).getSupportFragmentManager().beginTransaction();
            fragmentTransaction.remove(currentFragment).commitAllowingStateLoss();
        }
    }
}
