// Stand-in for the maker's player SDK (com.valsaro.sdk.ValsaRoPlayer). Content plays through
// android.media.MediaPlayer (BasePlayer) on a SystemVideoView handed to the app's SohuScreenView;
// prepared / play / pause / buffering / progress / completion / error go to the PlayerMonitor and
// the PlayStatCallback. The native player is not supported here (SohuMediaPlayer says so), so the
// system player is used whatever setSelectLocalPlayer says. A pre-roll runs through the app's
// Advert with an AdPlayerProxySystem; the content starts when the app's container calls play()
// after the ad flow ends.
package com.valsaro.sdk;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.sohu.ott.ad.AdParams;
import com.sohu.ott.ad.AdPlayerManager;
import com.sohu.ott.ad.AdPlayerProxySystem;
import com.sohu.ott.ad.Advert;
import com.sohu.ott.ad.TrackingVideoView;
import com.sohu.ott.ad.TrackingViewContainer;
import com.sohu.ott.ads.sdk.exception.SdkException;
import com.sohu.ott.entity.PlayerSdkPlayInfo;
import com.valsaro.base.log.SdkLogger;
import com.valsaro.base.player.BasePlayer;
import com.valsaro.base.utils.AppContext;
import com.valsaro.base.widget.SohuScreenView;
import com.valsaro.base.widget.SystemVideoView;
import com.valsaro.base.widget.VideoView;
import com.valsaro.sdk.entity.SohuPlayitemBuilder;

/**
 * Keeps at most one BasePlayer and tracks it in mState. setDataSource releases the player and
 * stores the item with its start second converted to milliseconds. play() opens the item from idle
 * or error, resumes it from paused or completed, and does nothing while preparing or playing.
 * open() uses the preferred definition's URL, or else the first one present in DEFINITION_ORDER,
 * and prepares asynchronously; onPrepared seeks to the stored start and starts playback only when
 * mPlayWhenPrepared is set. While playing, a main-looper runnable reports progress and a heartbeat
 * each second. changeDefinition reopens a loaded item in another available definition from the
 * current position.
 */
public class ValsaRoPlayer {

    /** Definition flags tried when the preferred one has no URL: original, super, high, fluency, 4K, blu-ray. */
    private static final int[] DEFINITION_ORDER = {8, 4, 2, 1, 32, 16};
    private static final int DEFAULT_DEFINITION = 2;
    private static final int PROGRESS_INTERVAL_MS = 1000;
    private static final int SEEK_STEP_SEC = 10;

    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSED = 3;
    private static final int STATE_COMPLETED = 4;
    private static final int STATE_ERROR = 5;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private SohuScreenView mScreenView;
    private SystemVideoView mVideoView;
    private TrackingVideoView mTrackingView;
    private PlayerMonitor mMonitor;
    private PlayStatCallback mStatCallback;
    private VideoView.OnHideLogoListener mHideLogoListener;
    private Boolean mIsFullScreen;
    private SohuPlayitemBuilder mBuilder;
    private BasePlayer mPlayer;
    private int mState = STATE_IDLE;
    private boolean mPlayWhenPrepared;
    private boolean mInAd;
    private boolean mSelectLocalPlayer;
    private int mDrm;
    private int mPreferDefinition = DEFAULT_DEFINITION;
    private int mCurrentDefinition;
    private int mStartPositionMs;
    private long mOpenTime;

    public static void init(Context context) {
        AppContext.setContext(context);
    }

    public ValsaRoPlayer(Context context) {
        mContext = context;
    }

    public void setSelectLocalPlayer(boolean selectLocalPlayer) {
        mSelectLocalPlayer = selectLocalPlayer;
    }

    public void setisDRM(int drm) {
        mDrm = drm;
    }

    public void setSohuScreenView(SohuScreenView screenView) {
        mScreenView = screenView;
        if (mHideLogoListener != null) {
            mScreenView.setOnHideLogoListener(mHideLogoListener);
        }
    }

    public void setTrackingView(TrackingVideoView trackingView) {
        mTrackingView = trackingView;
    }

    public void setPlayerMonitor(PlayerMonitor monitor) {
        mMonitor = monitor;
    }

    public void setPlayStatCallback(PlayStatCallback callback) {
        mStatCallback = callback;
    }

    public void setOnHideLogoListener(VideoView.OnHideLogoListener listener) {
        mHideLogoListener = listener;
        if (mScreenView != null) {
            mScreenView.setOnHideLogoListener(listener);
        }
        if (mVideoView != null) {
            mVideoView.setOnHideLogoListener(listener);
        }
    }

    public void setIsFullScreen(boolean isFullScreen) {
        mIsFullScreen = isFullScreen;
        if (mScreenView != null) {
            mScreenView.setIsFullScreen(isFullScreen);
        }
    }

    public void setPreferDefinition(int definition) {
        mPreferDefinition = definition;
    }

    /**
     * Replaces the item; what was playing stops. Playback starts with play().
     */
    public void setDataSource(SohuPlayitemBuilder builder) {
        releasePlayer();
        mBuilder = builder;
        mStartPositionMs = builder.getStartPosition() * 1000;
    }

    public void play() {
        if (mInAd) {
            mInAd = false;
            AdPlayerManager.getInstance().releasePlayer();
        }
        mPlayWhenPrepared = true;
        switch (mState) {
            case STATE_PAUSED:
            case STATE_COMPLETED:
                mPlayer.start();
                mState = STATE_PLAYING;
                startProgress();
                if (mMonitor != null) {
                    mMonitor.onPlay();
                }
                break;
            case STATE_PREPARING:
            case STATE_PLAYING:
                break;
            default:
                open();
                break;
        }
    }

    /**
     * With skipAd false the pre-roll runs first: needIgnoreWhileAdPlaying() is true until the
     * container's playContent() calls play().
     */
    public void play(boolean skipAd, TrackingViewContainer container, AdPlayerProxySystem.OnPreparedCallback callback, AdParams adParams) {
        if (skipAd) {
            play();
            return;
        }
        mInAd = true;
        AdPlayerManager.getInstance().createAdPlayerProxy(
                mTrackingView != null ? mTrackingView : container.getTrackingView(), callback);
        try {
            Advert.getInstance().init(container);
            Advert.getInstance().playAdAll(adParams);
        } catch (SdkException e) {
            SdkLogger.e("pre-roll not started: " + e);
            play();
        }
    }

    public void play(boolean skipAd, TrackingViewContainer container, int vid, String gid, int site) {
        AdParams adParams = new AdParams();
        adParams.vid = vid;
        adParams.gid = gid;
        adParams.site = String.valueOf(site);
        play(skipAd, container, null, adParams);
    }

    public void pause() {
        mPlayWhenPrepared = false;
        if (mState == STATE_PLAYING) {
            mPlayer.pause();
            mState = STATE_PAUSED;
            stopProgress();
            if (mMonitor != null) {
                mMonitor.onPause();
            }
        }
    }

    public void playOrPause() {
        if (mState == STATE_PLAYING) {
            pause();
        } else {
            play();
        }
    }

    public void stop(boolean showPoster) {
        mPlayWhenPrepared = false;
        endAd();
        if (mPlayer != null) {
            int position = getCurrentPosition();
            releasePlayer();
            if (mStatCallback != null) {
                mStatCallback.onEnd(mBuilder, position / 1000, true);
            }
            if (mMonitor != null) {
                mMonitor.onStop();
            }
        }
    }

    public void release() {
        endAd();
        releasePlayer();
        mHandler.removeCallbacksAndMessages(null);
        if (mVideoView != null) {
            mVideoView.getHolder().removeCallback(mSurfaceCallback);
        }
    }

    public void seekTo(int msec) {
        if (mState == STATE_PLAYING || mState == STATE_PAUSED || mState == STATE_COMPLETED) {
            mPlayer.seekTo(msec);
        } else {
            mStartPositionMs = msec;
        }
    }

    public boolean isPlaying() {
        return mState == STATE_PLAYING;
    }

    public boolean isPaused() {
        return mState == STATE_PAUSED;
    }

    public boolean needIgnoreWhileAdPlaying() {
        return mInAd;
    }

    public int getDuration() {
        return isPrepared() ? mPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return isPrepared() ? mPlayer.getCurrentPosition() : 0;
    }

    /** The system player does not tell its download speed. */
    public int getCurrentSpeed() {
        return 0;
    }

    public int getRewindIncrementInSec(int currentSec) {
        return Math.max(Math.min(SEEK_STEP_SEC, currentSec), 0);
    }

    public int getFastForwardIncrementInSec(int targetSec) {
        return Math.max(Math.min(SEEK_STEP_SEC, getDuration() / 1000 - targetSec), 0);
    }

    /** 0 until an item has been opened. */
    public int getCurrentDefinition() {
        return mCurrentDefinition;
    }

    public void changeDefinition(int definition) {
        mPreferDefinition = definition;
        if (mBuilder == null || definition == mCurrentDefinition
                || TextUtils.isEmpty(mBuilder.getPlayUrl().getPlayUrl(definition))) {
            return;
        }
        if (mState == STATE_IDLE) {
            return;
        }
        if (isPrepared()) {
            mStartPositionMs = mPlayer.getCurrentPosition();
        }
        mPlayWhenPrepared = mState == STATE_PLAYING || mPlayWhenPrepared;
        open();
        if (mMonitor != null) {
            mMonitor.onDefinitionChanged();
        }
    }

    private boolean isPrepared() {
        return mState == STATE_PLAYING || mState == STATE_PAUSED || mState == STATE_COMPLETED;
    }

    private void endAd() {
        if (mInAd) {
            mInAd = false;
            AdPlayerManager.getInstance().releasePlayer();
            Advert.getInstance().destory();
        }
    }

    private String pickUrl() {
        PlayerSdkPlayInfo info = mBuilder == null ? null : mBuilder.getPlayUrl();
        if (info == null) {
            return null;
        }
        if (!TextUtils.isEmpty(info.getPlayUrl(mPreferDefinition))) {
            mCurrentDefinition = mPreferDefinition;
            return info.getPlayUrl(mPreferDefinition);
        }
        for (int definition : DEFINITION_ORDER) {
            if (!TextUtils.isEmpty(info.getPlayUrl(definition))) {
                mCurrentDefinition = definition;
                return info.getPlayUrl(definition);
            }
        }
        return null;
    }

    private void open() {
        releasePlayer();
        if (mMonitor != null) {
            mMonitor.onStartLoading();
        }
        String url = pickUrl();
        if (url == null) {
            if (mMonitor != null) {
                mMonitor.onLoadFail(LoadFailure.NO_PLAY_URL);
            }
            return;
        }
        if (mMonitor != null) {
            mMonitor.onLoadSuccess();
        }
        if (mVideoView == null && mScreenView != null) {
            mVideoView = new SystemVideoView(mContext);
            mVideoView.getHolder().addCallback(mSurfaceCallback);
            mScreenView.onBuild(mVideoView);
            if (mIsFullScreen != null) {
                mScreenView.setIsFullScreen(mIsFullScreen);
            }
        }
        mPlayer = new BasePlayer();
        mPlayer.setOnPreparedListener(mPreparedListener);
        mPlayer.setOnCompletionListener(mCompletionListener);
        mPlayer.setOnErrorListener(mErrorListener);
        mPlayer.setOnInfoListener(mInfoListener);
        mPlayer.setOnVideoSizeChangedListener(mVideoSizeListener);
        mState = STATE_PREPARING;
        mOpenTime = SystemClock.elapsedRealtime();
        SdkLogger.d("open definition=" + mCurrentDefinition + " url=" + url + " drm=" + mDrm
                + " local=" + mSelectLocalPlayer);
        if (mMonitor != null) {
            mMonitor.onPreparing();
        }
        if (mStatCallback != null) {
            mStatCallback.onVV(mBuilder);
        }
        try {
            mPlayer.setDataSource(url);
            if (mVideoView != null) {
                Surface surface = mVideoView.getSurfaceHolder().getSurface();
                if (surface != null && surface.isValid()) {
                    mPlayer.setDisplay(mVideoView.getSurfaceHolder());
                }
            }
            mPlayer.prepareAsync();
        } catch (Exception e) {
            SdkLogger.e("open failed: " + e);
            reportError(PlayerError.DATA_SOURCE_ERROR, 0);
        }
    }

    private void releasePlayer() {
        stopProgress();
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mState = STATE_IDLE;
    }

    private void reportError(PlayerError error, int extra) {
        stopProgress();
        mState = STATE_ERROR;
        if (mMonitor != null) {
            mMonitor.onError(error, extra);
        }
    }

    private void startProgress() {
        mHandler.removeCallbacks(mProgressRunnable);
        mHandler.post(mProgressRunnable);
    }

    private void stopProgress() {
        mHandler.removeCallbacks(mProgressRunnable);
    }

    private final Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            if (mState != STATE_PLAYING) {
                return;
            }
            int position = mPlayer.getCurrentPosition();
            if (mMonitor != null) {
                mMonitor.onProgressUpdated(position, mPlayer.getDuration());
            }
            if (mStatCallback != null) {
                mStatCallback.onHeartBeat(mBuilder, position / 1000);
            }
            if (mState == STATE_PLAYING) {
                mHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    private final SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (mPlayer != null) {
                mPlayer.setDisplay(holder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (mPlayer != null) {
                mPlayer.setDisplay(null);
            }
        }
    };

    private final MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            mState = STATE_PAUSED;
            if (mStatCallback != null) {
                mStatCallback.onRealVV(mBuilder, (int) (SystemClock.elapsedRealtime() - mOpenTime));
            }
            if (mMonitor != null) {
                mMonitor.onPrepared();
            }
            if (mPlayer != mp) {
                return;
            }
            if (mStartPositionMs > 0) {
                mPlayer.seekTo(mStartPositionMs);
            }
            if (mPlayWhenPrepared) {
                mPlayer.start();
                mState = STATE_PLAYING;
                startProgress();
                if (mMonitor != null) {
                    mMonitor.onPlay();
                }
            } else if (mMonitor != null) {
                mMonitor.onPause();
            }
        }
    };

    private final MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            if (mState == STATE_COMPLETED) {
                return;
            }
            stopProgress();
            mState = STATE_COMPLETED;
            mStartPositionMs = 0;
            if (mStatCallback != null) {
                mStatCallback.onEnd(mBuilder, mp.getDuration() / 1000, false);
            }
            if (mMonitor != null) {
                mMonitor.onComplete();
            }
        }
    };

    private final MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            reportError(what == MediaPlayer.MEDIA_ERROR_SERVER_DIED ? PlayerError.SERVER_DIED : PlayerError.PLAYBACK_ERROR, extra);
            return true;
        }
    };

    private final MediaPlayer.OnInfoListener mInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            if (mMonitor != null) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    mMonitor.onBuffering(0);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    mMonitor.onBuffering(100);
                }
            }
            return false;
        }
    };

    private final MediaPlayer.OnVideoSizeChangedListener mVideoSizeListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            if (mVideoView != null) {
                mVideoView.onVideoSizeChanged((BasePlayer) mp, width, height);
            }
        }
    };
}
