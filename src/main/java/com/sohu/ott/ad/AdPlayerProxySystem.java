/*
 * Implements the SDK player interface on a TrackingVideoView, turning load, play, pause and stop
 * requests into view calls and reporting play, resume, pause, end and error to the registered
 * callbacks. loadAd starts a prepare timeout that onPrepared cancels. playAd starts a one-second
 * countdown that reports remaining seconds to the AdPlayerListener while playing. onCompletion,
 * onError and setStoppedState are called from outside, and release cancels all timers and detaches
 * from the view. Both timers run on a main-looper Handler.
 */
package com.sohu.ott.ad;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.sohu.ott.ads.sdk.iterface.IVideoAdPlayer;
import com.sohu.ott.ads.sdk.iterface.IVideoAdPlayerCallback;
import com.sohu.ott.ads.sdk.model.VideoProgressUpdate;
import com.valsaro.base.log.SdkLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad SDK's player for pre-roll videos, played by the system player in the container's
 * TrackingVideoView. Tells the SDK through its callbacks, the Advert through AdPlayerListener.
 */
public class AdPlayerProxySystem implements IVideoAdPlayer, MediaPlayer.OnPreparedListener {

    public interface OnPreparedCallback {
        void onPrepared();
    }

    /**
     * A load that is not prepared within 10 seconds fires onAdPrepareTimeout.
     */
    private static final int PREPARE_TIMEOUT_MS = 10000;
    private static final int COUNT_DOWN_INTERVAL_MS = 1000;

    private final TrackingVideoView mTrackingView;
    private final OnPreparedCallback mOnPreparedCallback;
    /**
     * Each notify loop walks a copy, so a callback may add or remove callbacks during dispatch.
     */
    private final List<IVideoAdPlayerCallback> mCallbacks = new ArrayList<IVideoAdPlayerCallback>();
    /**
     * Runs the prepare timeout and countdown; release removes both.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AdPlayerListener mAdPlayerListener;
    private boolean mPrepared;
    private boolean mPlaying;
    /**
     * Set by setStoppedState, and makes getProgress report not ready until the next load.
     */
    private boolean mStopped;
    /**
     * Set by loadAd and cleared by release, which uses it to decide whether playback must be
     * stopped.
     */
    private boolean mLoaded;
    /**
     * Seconds into the ad to seek to once prepared; 0 starts at the beginning.
     */
    private int mResumeTime;

    AdPlayerProxySystem(TrackingVideoView trackingView, OnPreparedCallback callback) {
        mTrackingView = trackingView;
        mOnPreparedCallback = callback;
        // release removes this registration.
        mTrackingView.setOnPreparedListener(this);
    }

    public void setAdPlayerListener(AdPlayerListener listener) {
        mAdPlayerListener = listener;
    }

    private final Runnable mPrepareTimeout = new Runnable() {
        @Override
        public void run() {
            SdkLogger.d("ad prepare timeout");
            // Only notifies the listener; the load itself keeps going.
            if (mAdPlayerListener != null) {
                mAdPlayerListener.onAdPrepareTimeout();
            }
        }
    };

    private final Runnable mCountDown = new Runnable() {
        @Override
        public void run() {
            if (mPlaying && mAdPlayerListener != null) {
                // Remaining whole seconds from duration minus position in milliseconds, so 15000
                // and 4200 give 10.
                int left = (mTrackingView.getDuration() - mTrackingView.getCurrentPosition()) / 1000;
                // Clamped so a position at or past the duration reports 0.
                mAdPlayerListener.onAdPlayTime(Math.max(left, 0));
            }
            // Reschedules itself every second only while playing, so pause, stop, completion or
            // error end the loop at the next tick.
            if (mPlaying) {
                mHandler.postDelayed(this, COUNT_DOWN_INTERVAL_MS);
            }
        }
    };

    @Override
    public void loadAd(String adUrl) {
        // Starts from the beginning.
        loadAd(adUrl, 0);
    }

    @Override
    public void loadAd(String adUrl, int resumeTime) {
        // Resets prepare and stop state for the new load, so getProgress reports not ready until
        // onPrepared.
        mPrepared = false;
        mStopped = false;
        mLoaded = true;
        mResumeTime = resumeTime;
        mTrackingView.setVisibility(View.VISIBLE);
        mTrackingView.setVideoPath(adUrl);
        // Removing first restarts the timeout instead of stacking a second one when loadAd is
        // called again.
        mHandler.removeCallbacks(mPrepareTimeout);
        mHandler.postDelayed(mPrepareTimeout, PREPARE_TIMEOUT_MS);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Prepared in time, so the pending timeout is cancelled.
        mHandler.removeCallbacks(mPrepareTimeout);
        mPrepared = true;
        if (mResumeTime > 0) {
            // Converted to milliseconds by times 1000, so a resume time of 12 seeks to 12000.
            mTrackingView.seekTo(mResumeTime * 1000);
        }
        // The container is told first, then the listener that play can start.
        if (mOnPreparedCallback != null) {
            mOnPreparedCallback.onPrepared();
        }
        if (mAdPlayerListener != null) {
            mAdPlayerListener.onAdPlay();
        }
    }

    @Override
    public void playAd() {
        // Read before start: a prepared ad already past position 0 counts as resumed, so callbacks
        // get onResume instead of onPlay.
        boolean resumed = mPrepared && mTrackingView.getCurrentPosition() > 0;
        mTrackingView.start();
        mPlaying = true;
        // Removing first keeps a single countdown loop when play is called repeatedly.
        mHandler.removeCallbacks(mCountDown);
        // Posted without delay, so the first remaining-time report comes at once.
        mHandler.post(mCountDown);
        for (IVideoAdPlayerCallback callback : new ArrayList<IVideoAdPlayerCallback>(mCallbacks)) {
            if (resumed) {
                callback.onResume();
            } else {
                callback.onPlay();
            }
        }
    }

    @Override
    public void pauseAd() {
        mTrackingView.pause();
        // Clearing this stops the countdown at its next tick.
        mPlaying = false;
        for (IVideoAdPlayerCallback callback : new ArrayList<IVideoAdPlayerCallback>(mCallbacks)) {
            callback.onPause();
        }
    }

    @Override
    public void resumeAd() {
        // Same as play; playAd picks onResume because the position is past 0.
        playAd();
    }

    @Override
    public void stopAd() {
        // Stops without notifying callbacks and without setting the stopped flag.
        mPlaying = false;
        mHandler.removeCallbacks(mCountDown);
        mHandler.removeCallbacks(mPrepareTimeout);
        mTrackingView.stopPlayback();
    }

    @Override
    public boolean playing() {
        // True only when both this proxy and the view report playing.
        return mPlaying && mTrackingView.isPlaying();
    }

    @Override
    public int getCurrentPos() {
        return mTrackingView.getCurrentPosition();
    }

    @Override
    public VideoProgressUpdate getProgress() {
        // Before prepare, or after setStoppedState, the SDK gets the not-ready constant.
        if (!mPrepared || mStopped) {
            return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
        }
        return new VideoProgressUpdate(mTrackingView.getCurrentPosition(), mTrackingView.getDuration());
    }

    @Override
    public void onBufferedComplete() {
        SdkLogger.d("ad buffered");
    }

    @Override
    public void addCallback(IVideoAdPlayerCallback callback) {
        mCallbacks.add(callback);
    }

    @Override
    public void removeCallback(IVideoAdPlayerCallback callback) {
        mCallbacks.remove(callback);
    }

    public void onCompletion() {
        // Ends the countdown and reports onEnded to every callback.
        mPlaying = false;
        mHandler.removeCallbacks(mCountDown);
        for (IVideoAdPlayerCallback callback : new ArrayList<IVideoAdPlayerCallback>(mCallbacks)) {
            callback.onEnded();
        }
    }

    public void onError() {
        mPlaying = false;
        mHandler.removeCallbacks(mCountDown);
        // Also cancels a pending prepare timeout, so a failed load does not report a timeout as
        // well.
        mHandler.removeCallbacks(mPrepareTimeout);
        for (IVideoAdPlayerCallback callback : new ArrayList<IVideoAdPlayerCallback>(mCallbacks)) {
            callback.onError();
        }
    }

    public void setStoppedState() {
        // Marks the ad stopped without stopping the view or notifying callbacks.
        mPlaying = false;
        mStopped = true;
        mHandler.removeCallbacks(mCountDown);
    }

    public void release() {
        // Drops every pending timeout and countdown tick.
        mHandler.removeCallbacksAndMessages(null);
        mCallbacks.clear();
        mAdPlayerListener = null;
        mPlaying = false;
        // Detaches from the view, so later prepares on a reused view no longer reach this proxy.
        mTrackingView.setOnPreparedListener(null);
        // Playback is stopped only if this proxy loaded or prepared something, or if the view is
        // still playing.
        if (mPrepared || mLoaded || mTrackingView.isPlaying()) {
            mTrackingView.stopPlayback();
        }
        mPrepared = false;
        mLoaded = false;
    }
}
