/*
 * Drives playback of one program on the shared CalmeLiaVideoView singleton and also serves as the
 * ad SDK's video player, so a preroll ad and the main content take turns on one view. play()
 * registers this object as the view's listeners and then takes one of three routes: it asks the
 * headless PlayDataLoaderFragment for a missing URL, it asks for fee or blue-ray authority, or it
 * hands off to the preroll request or the content URL. Authority results come back through
 * onDataLoadSuccess/onDataLoadError and call play() again. The shared PlaybackState field decides
 * whether a prepare or completion event belongs to an ad or to the content. mIsPreparedToPlay lets
 * content start only after play() has run its checks.
 */
package com.calmelia.tv.work.player;

import android.app.Fragment;
import android.content.Context;
import android.text.TextUtils;

import com.sohu.ott.ads.sdk.iterface.IVideoAdPlayer;
import com.sohu.ott.ads.sdk.iterface.IVideoAdPlayerCallback;
import com.sohu.ott.ads.sdk.model.VideoProgressUpdate;
import com.calmelia.tv.R;
import com.calmelia.tv.util.ToastUtil;
import com.calmelia.tv.util.log.LogManager;
import com.calmelia.tv.util.logsystem.LoggerUtil;
import com.calmelia.tv.work.ad.AdSwitcher;
import com.calmelia.tv.work.player.base.AbsMediaPlayer;
import com.calmelia.tv.work.player.entity.PlayInfo;
import com.calmelia.tv.work.player.interfaces.IDataLoaderListener;
import com.calmelia.tv.work.player.util.EntityHelper;
import com.calmelia.tv.work.player.util.PlayDataLoaderFragment;
import com.calmelia.tv.work.player.widget.PlayerFragment;
import com.calmelia.tv.work.player.widget.CalmeLiaVideoView;
import com.calmelia.tv.work.usercenter.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CalmeLiaPlayer implements AbsMediaPlayer.OnErrorListener, AbsMediaPlayer.OnPreparedListener,
        AbsMediaPlayer.OnCompletionListener, AbsMediaPlayer.OnBufferingUpdateListener, IDataLoaderListener,
        IVideoAdPlayer {

    /**
     * Tag under which the loader fragment is added to the host fragment's manager.
     */
    private static final String PLAY_DATA_LOAD_TAG = "PLAY_DATA_LOAD_TAG";

    private Context mContext;

    /** 视频详情 */
    protected PlayInfo mPlayInfo;

    /** PlayDataLoaderFragment依附的Fragment */
    protected Fragment mFragment;

    /**
     * Runs the play-info and authority requests and reports back to this object as its
     * IDataLoaderListener.
     */
    private PlayDataLoaderFragment mDataLoaderFragment;
    public static final int HIGH_DEF_DEF_TYPE_ID = 1;
    public static final int SUPER_HIGH_DEF_DEF_TYPE_ID = 21;
    public static final int FLUENT_DEF_TYPE_ID = 2;
    /** 原画 */
    public static final int ORIGINAL_DEF_TYPE_ID = 31;
    /** 蓝光 */
    public static final int BLUE_RAY_DEF_TYPE_ID = 32;
    /** 4K */
    public static final int FOURK_DEF_TYPE_ID = 51;
    
    /**
     * Position restored by onPrepared after the next content prepare. It is cleared after that
     * seek and on episode change, so it applies to one prepare only.
     */
    private int lastPlaypostion = 0;

    /**
     * Ad SDK listeners. They are notified of error, end, play, resume and pause through the loops
     * below.
     */
    private List<IVideoAdPlayerCallback> adCallbacks = new ArrayList<IVideoAdPlayerCallback>();
    /**
     * Starts IDLE. startAd moves IDLE, ADSTOPPED or ADPAUSED to ADPLAYING. An ad completion moves
     * it to ADSTOPPED. stopAd and playVideoContent set ADFINISHED, and startPlay sets
     * VIDEOPLAYING.
     */
    private PlaybackState state = PlaybackState.IDLE;
    
    /**
     * Ad offset passed to loadAd. onPrepared seeks to it when it is non-zero and an ad is playing.
     */
    private int adResumeTime;
    
    /**
     * Set by play() once all fee and blue-ray checks pass, and cleared by reset(). It gates
     * playVideoContent so the content URL is not opened before play() has validated it.
     */
    private boolean mIsPreparedToPlay;

    /**
     * mContext is assigned first because setPlayInfo looks up the view singleton with it.
     * Afterwards the loader fragment is added to the host fragment's manager, with the host as its
     * target, and this player becomes its listener.
     */
    public CalmeLiaPlayer(CalmeLiaVideoView videoView, Context context, PlayInfo mPlayInfo, Fragment fragment) {
        super();
        mContext = context;
        setPlayInfo(mPlayInfo);
        if (this.mPlayInfo == null) {
            this.mPlayInfo = new PlayInfo();
        }
        mFragment = fragment;
        // 在依附的Fragment下创建PlayDataLoaderFragment
        if (mDataLoaderFragment == null) {
            mDataLoaderFragment = new PlayDataLoaderFragment();
            mDataLoaderFragment.setTargetFragment(mFragment, 0);
            mFragment.getFragmentManager().beginTransaction()
                    .add(mDataLoaderFragment, PLAY_DATA_LOAD_TAG).commit();
            mDataLoaderFragment.setDataLoaderListener(this);
        }
    }

    /**
     * Captures the view's current position so that the next onPrepared seeks back to it.
     */
    public void setLastPlaypostion() {
        if (CalmeLiaVideoView.getInstance(mContext) != null) {
            lastPlaypostion = CalmeLiaVideoView.getInstance(mContext).getCurrentPosition();
        }
    }

    public int getLastPlaypostion() {
        return lastPlaypostion;
    }


    /**
     * 把PlayInfo传给Player 需要保证playinfo的初始化.<br />
     *
     * @param playInfo
     */
    public void setPlayInfo(PlayInfo playInfo) {
        // Any existing logger is cast to CalmeLiaPlayerLogger, so a logger of another type set
        // elsewhere on the view would fail the cast.
        this.mPlayInfo = playInfo;
        // One logger lives on the singleton view and is reused across players; an existing one
        // must be a CalmeLiaPlayerLogger.
        if (CalmeLiaVideoView.getInstance(mContext).mLogger == null) {
            CalmeLiaVideoView.getInstance(mContext).mLogger = new CalmeLiaPlayerLogger(mContext, mPlayInfo);
        } else {
            ((CalmeLiaPlayerLogger) CalmeLiaVideoView.getInstance(mContext).mLogger).setPlayInfo(mPlayInfo);
        }
    }

    public void play(PlayInfo playInfo) {
        setPlayInfo(playInfo);
        play();
    }

    /**
     * Nothing happens when the view reports isFoxPlayer. Listeners are re-registered on every call
     * because the view is a singleton other players may also use.
     */
    private void play() {
        if (!CalmeLiaVideoView.getInstance(mContext).isFoxPlayer()) {
            if (CalmeLiaVideoView.getInstance(mContext) != null) {
                CalmeLiaVideoView.getInstance(mContext).setOnPreparedListener(this);
                CalmeLiaVideoView.getInstance(mContext).setOnErrorListener(this);
                CalmeLiaVideoView.getInstance(mContext).setOnCompletionListener(this);
                CalmeLiaVideoView.getInstance(mContext).setOnBufferingUpdateListener(this);
                if (mFragment instanceof PlayerFragment) {
                    ((PlayerFragment) mFragment).setCalmeLiaPlayerContollerListener();
                }
            }
            if (mPlayInfo != null) {
                // With no URL yet, the play-info request (20006) runs. Its success fills mPlayInfo
                // and hands it to PlayerFragment.startPlay.
                if (TextUtils.isEmpty(mPlayInfo.getCurrentUrl())) {
                    loadPlayInfo();
                } else {
                    // 收费节目且没有权限时，超级会员调用playFee
                    if (mPlayInfo.isFee() && !mPlayInfo.isHaveAuthority()) {
                        // A super VIP with a passport requests fee authority (20002). Both the
                        // success and error handlers set haveAuthority to true before calling
                        // play() again, so this branch is not entered twice.
                        if (!TextUtils.isEmpty(LoggerUtil.getPassport()) && UserUtils.isSuperVip()) {
                            playFee();
                            return;
                        } else {
                            // Without a fee request, auto-next is turned off, so onCompletion ends
                            // with changeEpisode(-2) or -1 instead of advancing.
                            mPlayInfo.setAutoNext(false);
                        }
                    }
                    // The blue-ray check only covers free videos, logged-in blue-ray members and
                    // the blue-ray definition. The 20007 handlers set haveBlueRayAuthority to
                    // true, which stops the request from repeating.
                    if (!mPlayInfo.isFee() && !mPlayInfo.isHaveBlueRayAuthority()
                            && UserUtils.isLogin() && UserUtils.isBlueRayMem()
                            && (mPlayInfo.getCurrentDefinitionType() == BLUE_RAY_DEF_TYPE_ID)) {
                        playBlueRay();
                        return;
                    }
                    mIsPreparedToPlay = true;
                    if (mFragment instanceof PlayerFragment) {
                        ((PlayerFragment) mFragment).preparedToPlay();
                    }
                    // ADFINISHED means the ad phase already ended, for example when
                    // playVideoContent ran before this point, so content starts at once. Any ad
                    // state other than IDLE leaves the start to the ad flow.
                    if (state == PlaybackState.ADFINISHED) {
                        startPlay();
                    } else if (state == PlaybackState.IDLE) {
                        if ((null != mFragment) && (mFragment instanceof PlayerFragment)) {
                            // Preroll is requested only for free or authorized videos, with the
                            // main switch on, the OAD switch on, and ads not suppressed
                            // by the fragment.
                            if (((!mPlayInfo.isFee()) || mPlayInfo.isAuthorityToWatch())
                                    && AdSwitcher.isMainSwitcherOn()
                                    && AdSwitcher.isOadSwitcherOn()
                                    && isNeedPlayOad()) {
                                ((PlayerFragment) mFragment).requestOadAd();
                            } else {
                                // When no preroll is wanted, it goes straight to content.
                                // mIsPreparedToPlay is already true here, so the URL opens.
                                playVideoContent();
                            }
                        } else {
                            playVideoContent();
                        }
                    }
                }
            }
        }
    }

    /**
     * Marks content as playing before the URL is set, so the later onPrepared and onCompletion
     * events are treated as content events.
     */
    private void startPlay() {
        state = PlaybackState.VIDEOPLAYING;
        LogManager.d("cx", "play state = " + state + " url = "+mPlayInfo.getCurrentUrl());
        CalmeLiaVideoView.getInstance(mContext).setVideoURI(mPlayInfo.getCurrentUrl());
    }


    /**
     * Flags the view as playing an ad before loading the ad URL. The state itself changes only in
     * startAd.
     */
    private void startAdPlay(String adUrl) {
        LogManager.d("cx", "play url = " + adUrl);
        setVideoViewPlayingAd(true);
        CalmeLiaVideoView.getInstance(mContext).setVideoURI(adUrl);
    }

    /** 请求收费视频的播放权限 */
    private void playFee() {
        // The key is cleared before the request, so a key left over from an earlier video is not
        // reused.
        mPlayInfo.setAuthorityKey("");
        mDataLoaderFragment.loadByID(20002, mPlayInfo);
    }

    private void playBlueRay() {
        mPlayInfo.setBlueRayAuthorityKey("");
        mDataLoaderFragment
                .loadByID(20007, mPlayInfo);
    }

    private void loadPlayInfo() {
        mDataLoaderFragment.loadByID(20006, mPlayInfo);
    }

    /** 视频源停止播放 */
    public void stop() {
        CalmeLiaVideoView.getInstance(mContext).stop();
    }

    /**
     * 播放器的切换清晰度需要Fragment进行状态控制、UI更改
     *
     * @param defName
     */
    public void changeDefinition(String defName) {
        // Saves the position, stops playback and switches the definition and URL, but only when a
        // URL map exists. Playback then restarts through the fragment, and onPrepared seeks back
        // to the saved position.
        if (CalmeLiaVideoView.getInstance(mContext) != null) {
            lastPlaypostion = CalmeLiaVideoView.getInstance(mContext).getCurrentPosition();
            CalmeLiaVideoView.getInstance(mContext).stop();
            if (mPlayInfo.getUrlMap() != null) {
                mPlayInfo.setCurrentDefinition(defName);
                mPlayInfo.initCurrentUrl();
            }
            if (mFragment instanceof PlayerFragment) {
                ((PlayerFragment) mFragment).startPlay(mPlayInfo, true);
            }
        }
    }
    
    public void changeToBlueRayDefinition() {
        if (CalmeLiaVideoView.getInstance(mContext) != null) {
        	lastPlaypostion = CalmeLiaVideoView.getInstance(mContext).getCurrentPosition();
            CalmeLiaVideoView.getInstance(mContext).stop();
            if (mPlayInfo.getUrlMap() != null) {
                // 32 is the same value as BLUE_RAY_DEF_TYPE_ID.
                mPlayInfo.setCurrentDefinitionByType(32);
                mPlayInfo.initCurrentUrl();
                // lastPlaypostion holds the saved position here, so the head start time becomes
                // that position and onPrepared seeks back to it.
                mPlayInfo.setHeadStartTime(lastPlaypostion);
            }
            if (mFragment instanceof PlayerFragment) {
                ((PlayerFragment) mFragment).startPlay(mPlayInfo, true);
            }
        }
    }

    /** 显示比例 */
    public void changeRotio(int rotio) {
        if (CalmeLiaVideoView.getInstance(mContext) != null) {
            CalmeLiaVideoView.getInstance(mContext).setVideoRatio(rotio);
        }
    }

    /**
     * 切换剧集：保存播放历史、重置播放状态并通知监听者.
     * index=-1表示没有下一集，index=-2表示收费视频没有观看权限
     */
    public void changeEpisode(int index) {
        // Does nothing unless the host is a PlayerFragment. Otherwise it saves history, re-enables
        // ads, clears the resume position and returns the state to IDLE, so the next episode
        // starts from zero and may get a preroll.
        if (mFragment instanceof PlayerFragment) {
            ((PlayerFragment) mFragment).savePlayHistory();
            LogManager.e("oadAd", "changeEpisode()  isReplayWithoutAd = false");
            ((PlayerFragment) mFragment).setPlayWithoutAd(false);
            lastPlaypostion = 0;
            resetPlaybackState();
            if (((PlayerFragment) mFragment).getPlayerFragmentListener() != null) {
                ((PlayerFragment) mFragment).getPlayerFragmentListener().onEpisodeChange(index);
            }
        }

    }

    /*
     * 播放器播放异常时不需要清空数据（pid、vid等）、允许用户继续操作
     */
    @Override
    public void onError(Object miMediaPlayer, int arg1, int arg2) {
        LogManager.e("CalmeLiaPlayer", "onError: " + arg1);
        // Any player error is forwarded to the ad callbacks, whether an ad or content was playing.
        for (IVideoAdPlayerCallback callback : adCallbacks) {
            callback.onError();
        }
    }

    @Override
    public void onBufferingUpdate(Object miMediaPlayer, int percent) {
    }

    /**
     * 播放结束的处理：正片结束时切换剧集，广告结束时通知广告回调
     */
    @Override
    public void onCompletion(Object miMediaPlayer) {
        // Content completion advances the episode order when auto-next is on. Ad completion only
        // moves the state to ADSTOPPED and tells the ad callbacks.
        if (state == PlaybackState.VIDEOPLAYING) {
            if ((null != mFragment) && (mFragment instanceof PlayerFragment)) {
                PlayerFragment playerFragment = (PlayerFragment) mFragment;
                playerFragment.savePlayHistory();
                playerFragment.hideAll();
                CalmeLiaVideoView svideoView = (CalmeLiaVideoView) playerFragment.getVideoView();
                // The DLNA position thread and transport are stopped so a remote renderer sees the
                // end of playback.
                if (svideoView != null) {
                    LogManager.d("dlna", "onCompletion ==> stopPositionUpdate");
                    svideoView.stopDlnaThread();
                    svideoView.fireTransportStop();
                }
            }
            if (mPlayInfo.isAutoNext()) {
                int offset = mPlayInfo.getVideoOrder();
                // Order type 0 counts up and type 1 counts down; any other type keeps the order.
                // For example, order 5 with type 0 becomes 6, and changeEpisode(6) is called.
                if (mPlayInfo.getVideoOrderType() == 0) {
                    mPlayInfo.setVideoOrder(offset + 1);
                } else if (mPlayInfo.getVideoOrderType() == 1) {
                    mPlayInfo.setVideoOrder(offset - 1);
                }
                changeEpisode(mPlayInfo.getVideoOrder());
            } else {
                // -2 signals a fee video without watch authority, and -1 signals that there is no
                // next episode.
                if (mPlayInfo.isFee() && !mPlayInfo.isAuthorityToWatch()) {
                    changeEpisode(-2);
                } else {
                    changeEpisode(-1);
                }
            }
        } else if (state == PlaybackState.ADPLAYING) {
            state = PlaybackState.ADSTOPPED;
            try {
                for (IVideoAdPlayerCallback callback : adCallbacks) {
                    callback.onEnded();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * 准备完成：正片跳到上次播放位置或片头之后，广告跳到恢复位置，然后隐藏loading
     */
    @Override
    public void onPrepared(Object miMediaPlayer) {
        // Assumes mFragment is a PlayerFragment, because it is cast without a check here and
        // below.
        if (!isAdPlaying()) {
            // A saved position wins over skipping the intro. Only a zero position falls back to
            // the head start time, so a head start of 90000 leads to seekTo(90000).
            if (lastPlaypostion == 0 && mPlayInfo.isJumpHead()) {
                lastPlaypostion = mPlayInfo.getHeadStartTime();
            }
             if (lastPlaypostion != 0) {
                 ((PlayerFragment) mFragment).showSmallTips(lastPlaypostion);
                 CalmeLiaVideoView.getInstance(mContext).seekTo(lastPlaypostion);
                 // Cleared after the seek so that a later prepare, for example a new episode,
                 // starts from the beginning.
                 lastPlaypostion = 0;
            }
        }else{
            if(adResumeTime!=0){
                CalmeLiaVideoView.getInstance(mContext).seekTo(adResumeTime);
            }
        }
        
        ((PlayerFragment) mFragment).getCalmeLiaLoadingView().hide();
    }

    @Override
    public void onDataLoadError(int loadID, String msg) {
        // For the authority requests (20002 and 20007), a failure marks authority as checked but
        // not granted and turns off auto-next. play() then continues past the request branch
        // instead of requesting again.
        switch (loadID) {
            case 20006:
                ToastUtil.toastTimeLong(mContext, R.string.play_error);
                break;
            case 20002:
                mPlayInfo.setHaveAuthority(true);
                mPlayInfo.setAutoNext(false);
                mPlayInfo.setAuthorityToWatch(false);
                play();
                break;
            case 20007:
                mPlayInfo.setHaveBlueRayAuthority(true);
                mPlayInfo.setAutoNext(false);
                mPlayInfo.setAuthorityToWatch(false);
                play();
                break;
            default:
                ToastUtil.toastTimeLong(mContext, R.string.play_net_error);
                break;
        }
    }

    /**
     * 把请求结果传递到播放器中，一方面播放器根据不同的请求读取数据，另一方面不同的请求导致播放器的状态不同
     */
    @Override
    public void onDataLoadSuccess(int loadID, Map<String, Object> data) {
        // Request results arrive by load ID. The IDs match the three requests issued by
        // loadPlayInfo, playFee and playBlueRay.
        switch (loadID) {
            case 20006:
                com.calmelia.tv.entity.PlayInfo info = (com.calmelia.tv.entity.PlayInfo) data.get("playInfo");
                // 该视频禁止播放
                if (info != null && info.getIsPlay() == 0) {
                    if (!TextUtils.isEmpty(info.getTip())) {
                        ToastUtil.toastTimeLong(mContext, info.getTip());
                    }
                    break;
                } else if (info == null || info.getPlayinfos() == null
                        || info.getPlayinfos().size() < 1) {
                    ToastUtil.toastTimeLong(mContext, R.string.play_error);
                    break;
                }
                EntityHelper.fillPlayInfoFromPlayInfo(mPlayInfo, info);
                if (mFragment instanceof PlayerFragment) {
                    ((PlayerFragment) mFragment).updateVideoEntity(info);
                    ((PlayerFragment) mFragment).startPlay(mPlayInfo, ((PlayerFragment) mFragment).isPlayWithoutAd());
                }
                break;
            case 20002:
                if (data != null) {
                    // Expects both fee_info and fee_state in the result. A non-empty fee_info
                    // grants watch authority and keeps auto-next; an empty one records the check
                    // without granting it.
                    String feeAuthority = data.get("fee_info").toString();
                    String fee_state = data.get("fee_state").toString();
                    if (!TextUtils.isEmpty(feeAuthority)) {
                        mPlayInfo.setHaveAuthority(true);
                        mPlayInfo.setAuthorityKey(feeAuthority);
                        mPlayInfo.setAutoNext(true);
                        mPlayInfo.setAuthorityToWatch(true);
                    } else {
                        mPlayInfo.setHaveAuthority(true);
                        mPlayInfo.setAutoNext(false);
                        mPlayInfo.setAuthorityToWatch(false);
                    }
                    // Without watch authority, ads are always skipped. With it, ads are skipped
                    // only when fee_state is "0", so a fee_state of "1" keeps the preroll.
                    boolean blfee = false;
                    if (!mPlayInfo.isAuthorityToWatch()) {
                        blfee = true;//免广告
                    } else {
                        blfee = "0".equals(fee_state);//fee_state为0的时候，免广告
                    }
                    ((PlayerFragment) mFragment).setPlayWithoutAd(blfee);
                    LogManager.e("isPlayWithoutAd = " + ((PlayerFragment) mFragment).isPlayWithoutAd());
                    play();
                }
                break;
            case 20007:
                // Same handling as the fee result, using blue_ray_info, but the ad-free flag is
                // left unchanged.
                String feeAuthority = data.get("blue_ray_info").toString();
                data.get("blue_ray_state").toString();
                if (!TextUtils.isEmpty(feeAuthority)) {
                    mPlayInfo.setHaveBlueRayAuthority(true);
                    mPlayInfo.setBlueRayAuthorityKey(feeAuthority);
                    mPlayInfo.setAutoNext(true);
                    mPlayInfo.setAuthorityToWatch(true);
                } else {
                    mPlayInfo.setHaveBlueRayAuthority(true);
                    mPlayInfo.setAutoNext(false);
                    mPlayInfo.setAuthorityToWatch(false);
                }
                play();
                break;
            default:
                break;
        }
    }

    /** 从启一个视频播放、先进行reset */
    public void reset() {
        // Clearing the ready flag and returning the state to IDLE makes the next play() run its
        // checks and preroll decision again. The view reset is keyed by this object's hashCode.
        mIsPreparedToPlay = false;
        resetPlaybackState();
        CalmeLiaVideoView.getInstance(mContext).reset(hashCode());
    }
    
    public int getCurrentDefinition(){
        return 1;
    }

    @Override
    public void addCallback(IVideoAdPlayerCallback callback) {
        LogManager.e("oadAd", "addCallback");
        // No duplicate check is made, so adding the same callback twice delivers each event to it
        // twice.
        adCallbacks.add(callback);

    }

    @Override
    public int getCurrentPos() {
        return CalmeLiaVideoView.getInstance(mContext).getCurrentPosition();
    }

    @Override
    public VideoProgressUpdate getProgress() {
        // Returns null when the view is not playing, VIDEO_TIME_NOT_READY when the duration is not
        // positive, and otherwise the current position with the duration.
        VideoProgressUpdate update = null;
        if (CalmeLiaVideoView.getInstance(mContext).isPlaying()) {
            int duration = CalmeLiaVideoView.getInstance(mContext).getDuration();
            if (duration <= 0) {
                update = VideoProgressUpdate.VIDEO_TIME_NOT_READY;
            } else {
                update = new VideoProgressUpdate(CalmeLiaVideoView.getInstance(mContext).getCurrentPosition(), duration);
            }
        }
        return update;
    }

    @Override
    public void loadAd(String adUrl) {
        loadAd(adUrl, 0);
    }

    @Override
    public void loadAd(String adUrl, int resumetime) {
    	// Requests are ignored while ADPAUSED, so a paused ad is not replaced by a reload. The
    	// resume offset is stored before the URL is set so onPrepared can seek to it.
    	if(state != PlaybackState.ADPAUSED){
	        LogManager.e("cx", "loadAd -- + state = " + state + " url = " + adUrl+ " position " + resumetime);
	        if ((null != mFragment) && (mFragment instanceof PlayerFragment)) {
	            ((PlayerFragment) mFragment).hideController();
	        }
	        adResumeTime = resumetime;
	        startAdPlay(adUrl);
    	}
    }

    @Override
    public void onBufferedComplete() {


    }

    @Override
    public void pauseAd() {
        LogManager.e("oadAd", "pauseAd");
        // Only pauses the view. The state stays the same, and callbacks are told through
        // pauseCallback.
        CalmeLiaVideoView.getInstance(mContext).pause();
    }

    @Override
    public void playAd() {
        LogManager.e("oadAd", "playAd");
        startAd();

    }

    @Override
    public boolean playing() {
        // True only while the view plays and the state is ADPLAYING, so playing content never
        // counts as an ad.
        return (CalmeLiaVideoView.getInstance(mContext).isPlaying() && state == PlaybackState.ADPLAYING);
    }

    @Override
    public void removeCallback(IVideoAdPlayerCallback callback) {
        adCallbacks.remove(callback);

    }

    @Override
    public void resumeAd() {
        LogManager.e("oadAd", "resumeAd");
    }

    @Override
    public void stopAd() {
        LogManager.e("oadAd", "stopAd");
        // Setting ADFINISHED lets the next play() start content directly.
        state = PlaybackState.ADFINISHED;
    }

    public void playVideoContent() {
        LogManager.e("cx", "playVideoContent, mIsPreparedToPlay = " + mIsPreparedToPlay);
        // Marks the ad phase as over and clears the view's ad flag even when play() has not yet
        // allowed the start. That later play() then sees ADFINISHED and calls startPlay.
        state = PlaybackState.ADFINISHED;
        setVideoViewPlayingAd(false);
        if (mIsPreparedToPlay) {
            startPlay();
        }
    }

    public boolean isAdPlaying() {
        return state == PlaybackState.ADPLAYING;
    }
    
    public boolean isVideoPlaying(){
    	return state == PlaybackState.VIDEOPLAYING;
    }


    public PlaybackState getPlaybackState() {
        return state;
    }

    public void setPlaybackState(PlaybackState state) {
        this.state = state;
    }

    private void setVideoViewPlayingAd(boolean b) {
        CalmeLiaVideoView.getInstance(mContext).setAdPlaying(b);

    }

    public void startAd() {
        // The old state is kept so the right callback can be chosen. Fresh or stopped ads get
        // onPlay, and a paused ad gets onResume. From other states, nothing changes.
        PlaybackState oldstate = state;
        LogManager.e("oadAd", "oldstate : " + oldstate);
        if (state == PlaybackState.IDLE || state == PlaybackState.ADSTOPPED || state == PlaybackState.ADPAUSED) {
            state = PlaybackState.ADPLAYING;
        }
        switch (oldstate) {
            case IDLE:
            case ADSTOPPED:
                for (IVideoAdPlayerCallback callback : adCallbacks) {
                    callback.onPlay();
                }

                break;
            case ADPAUSED:
                for (IVideoAdPlayerCallback callback : adCallbacks) {
                    callback.onResume();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Notifies the ad callbacks of a pause without changing the state.
     */
    public void pauseCallback() {
        if (adCallbacks != null) {
            for (IVideoAdPlayerCallback callback : adCallbacks) {
                callback.onPause();
            }
        }
    }

    public enum PlaybackState {
        IDLE, ADSTOPPED, ADPAUSED, ADPLAYING, ADFINISHED, VIDEOPREPARED, VIDEOPLAYING, VIDEOCOMPLETE
    }

    public void resetPlaybackState() {
        state = PlaybackState.IDLE;
    }
    
    /**
     * Always true when the host is not a PlayerFragment. Otherwise false when the fragment
     * suppresses the preroll request or plays without ads.
     */
    private boolean isNeedPlayOad(){
        boolean isNeed = true ;
        if((null == mFragment)||!(mFragment instanceof PlayerFragment)){
            return isNeed;
        }
        if(((PlayerFragment)mFragment).isNotRequestOadAd()
                ||((PlayerFragment)mFragment).isPlayWithoutAd()){
            isNeed = false;
        }
        return isNeed;
    }
}
