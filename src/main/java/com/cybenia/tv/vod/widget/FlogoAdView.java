/*
 * Shows a square logo ad image and times both when the ad is fetched and how long it stays
 * visible. updateFlogoAd stores request parameters and restarts a SHOW_DELAY-second countdown.
 * When that countdown ends, the view hides and asks the Advert singleton for an ad; onSuccess then
 * either shows the view and loads the image, or, while playback is paused, waits hidden until
 * resume. Once the image has loaded while the view is visible, the ad is reported and a second
 * countdown of the ad's show time hides it again. resumePauseCountDown pauses and resumes
 * whichever stage is active, and detaching from the window cancels both countdowns.
 */
package com.cybenia.tv.vod.widget;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.sohu.ott.ad.AdParams;
import com.sohu.ott.ad.Advert;
import com.sohu.ott.ads.sdk.iterface.AdCallBack;
import com.sohu.ott.ads.sdk.iterface.IAdsLoadedError;
import com.sohu.ott.ads.sdk.model.AdCommon;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.lib.log.AppLogger;
import com.cybenia.tv.vod.utils.BaseImageLoadingListener;
import com.cybenia.tv.vod.utils.ImageLoadingListener;

/**
 * LOGO广告
 */
public class FlogoAdView extends FrameLayout implements AdCallBack {
    /**
     * Seconds from updateFlogoAd to the ad request. It is also the length that cancel() restores
     * on any timer.
     */
    public static final int SHOW_DELAY = 60;
    AdParams mAdParams;
    private int mWidthInFullScreen;
    private int marginInFullScreen;//全屏模式下logo广告距右边框距离
    private int mWidthInSmallScreen;
    private int marginInSmallScreen;//小屏模式下右间距
    private int mShowTime;//广告展示时间(单位:秒）
    private AdCommon mAdCommon;
    /**
     * Latest playback state passed to resumePauseCountDown; true means paused.
     */
    private boolean mPaused;
    /**
     * Set when an ad arrives while paused, so its image is loaded on the next resume instead of at
     * once.
     */
    private boolean mLoadOnResume;
    FrescoImageView gifView;
    PauseCountDownTimer mShowCountDownTimer;
    /**
     * Calls requestFlogoAd SHOW_DELAY seconds after start; its ticks are ignored.
     */
    PauseCountDownTimer mRequestCountDownTimer = new PauseCountDownTimer(SHOW_DELAY) {
        @Override
        public void onTick(long secUntilFinished) {

        }

        @Override
        public void onFinish() {
            requestFlogoAd();
        }
    };

    public FlogoAdView(Context context) {
        this(context, null);
    }

    public FlogoAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlogoAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        gifView = new FrescoImageView(context);
        mWidthInFullScreen = (int) getResources().getDimension(R.dimen.x150);
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        // f is the screen width divided by the x808 dimension, and the full-screen size is divided
        // by f. For example, a 1920 px screen with x808 at 960 px gives f = 2, so a 150 px
        // full-screen logo becomes 75 px.
        float f = (float) metrics.widthPixels / (int)getResources().getDimension(R.dimen.x808);
        mWidthInSmallScreen = (int) (mWidthInFullScreen / f);
        originalParams = new FrameLayout.LayoutParams(mWidthInSmallScreen, mWidthInSmallScreen);
        marginInFullScreen = (int) getResources().getDimension(R.dimen.ad_corner_margin);
        marginInSmallScreen = (int) getResources().getDimension(R.dimen.x18);
        originalParams.bottomMargin = marginInSmallScreen;
        originalParams.rightMargin = marginInSmallScreen;
        AppLogger.d("mWidthInSmallScreen=" + mWidthInSmallScreen + ",marginInSmallScreen=" + marginInSmallScreen);
        gifView.setLayoutParams(originalParams);
        addView(gifView);
    }

    /**
     * Switches the logo between the full-screen and small-screen square size and margin by editing
     * the shared params in place.
     */
    public void setFullScreen(boolean isFullScreen) {
        int width = isFullScreen ? mWidthInFullScreen : mWidthInSmallScreen;
        int margin = isFullScreen ? marginInFullScreen : marginInSmallScreen;
        originalParams.width = width;
        originalParams.height = width;
        originalParams.bottomMargin = margin;
        originalParams.rightMargin = margin;
        gifView.setLayoutParams(originalParams);
    }

    private void requestFlogoAd() {
        AppLogger.d("requestFlogoAd");
        // Hides the current logo while the new request is pending; GONE also stops any running
        // animation through setVisibility.
        setVisibility(GONE);
        Advert.getInstance().requestFlogoAd(getContext(), mAdParams, this);
    }

    /**
     * 更新参数开始新一次倒计时
     *
     * @param adParams
     */
    public void updateFlogoAd(AdParams adParams) {
        AppLogger.d("updateFlogoAd,video duration=" + adParams.qt);
        mAdParams = adParams;
        // cancel() first restores the full SHOW_DELAY, even if an earlier pause had shortened the
        // countdown, before it starts again.
        mRequestCountDownTimer.cancel();
        mRequestCountDownTimer.start();
    }

    /**
     * Stops both countdowns without changing visibility.
     */
    public void reset() {
        mRequestCountDownTimer.cancel();
        if (mShowCountDownTimer != null) {
            mShowCountDownTimer.cancel();
        }
    }

    /**
     * 暂停/播放logo广告倒计时
     *
     * @param isPlaying
     */
    public void resumePauseCountDown(boolean isPlaying) {
        // Recorded so that onSuccess knows whether to show the ad now or wait.
        mPaused = !isPlaying;
        // While the request countdown has not finished, only that timer is paused or resumed.
        // resume() ignores a timer that is not paused.
        if (mRequestCountDownTimer.mState != PauseCountDownTimer.State.finish) {
            if (isPlaying) {
                mRequestCountDownTimer.resume();
            } else {
                mRequestCountDownTimer.pause();
            }
        } else {//播放Logo广告
            if (isPlaying) {//广告请求倒计时完成且暂停后播放，则展示Logo
                // Only a logo hidden by a pause (INVISIBLE) comes back. GONE means the logo
                // expired or a request is pending, so it stays hidden.
                if (getVisibility() == INVISIBLE) {
                    setVisibility(VISIBLE);
                    // An ad that arrived during the pause is loaded now, and its load callback
                    // starts the show countdown.
                    if (mLoadOnResume) {
                        mLoadOnResume = false;
                        gifView.loadImage(mAdCommon.getStaticResource(), 0, mImageLoadingListener);
                    }
                    if (gifView.getController() != null) {
                        Animatable animatable = gifView.getController().getAnimatable();
                        if (animatable != null && !animatable.isRunning()) {
                            animatable.start();
                        }
                    }
                    // Continues the show countdown from where the pause left it.
                    if (mShowCountDownTimer != null) {
                        mShowCountDownTimer.resume();
                    }
                }
            } else {//广告请求倒计时完成后暂停，则隐藏
                if (getVisibility() == VISIBLE) {//隐藏Logo
                    setVisibility(INVISIBLE);
                    if (mShowCountDownTimer != null) {
                        mShowCountDownTimer.pause();
                    }
                }
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Every hide stops the animation, whether it is INVISIBLE on pause or GONE on expiry or
        // request. Showing the view does not restart the animation; callers start it themselves.
        super.setVisibility(visibility);
        if (visibility != VISIBLE) {//广告隐藏时停止Gif播放
            if (gifView.getController() != null) {
                Animatable gif = gifView.getController().getAnimatable();
                if (gif != null && gif.isRunning()) {
                    gif.stop();
                }
            }
        }
    }

    /**
     * Layout of gifView. setFullScreen mutates this object in place and applies it again.
     */
    FrameLayout.LayoutParams originalParams;

    /**
     * Writes the ad's fields to the debug log as one line.
     */
    void logAd(AdCommon adCommon) {
        StringBuilder builder = new StringBuilder();
        builder.append("adstyle=").append(adCommon.getAdStyle())
                .append("height=").append(adCommon.getHeight())
                .append("width=").append(adCommon.getWidth())
                .append("mShowTime=").append(adCommon.getShowTime())
                .append("intervalTime=").append(adCommon.getIntervalTime())
                .append("staticResource=").append(adCommon.getStaticResource())
                .append("clickThrough=").append(adCommon.getClickThrough());
        AppLogger.d(builder.toString());
    }

    @Override
    public void onSuccess(AdCommon adCommon) {
        AppLogger.i("load flogoAd,");
        logAd(adCommon);
        mAdCommon = adCommon;
        // Used as the show countdown length once the image finishes loading.
        mShowTime = adCommon.getShowTime();
        if (adCommon.getShowTime() >= 36000) {
        }
        // A paused player keeps the ad hidden and defers the image load to resumePauseCountDown.
        mLoadOnResume = mPaused;
        if (mPaused) {
            setVisibility(INVISIBLE);
            return;
        }
        setVisibility(VISIBLE);
        gifView.loadImage(adCommon.getStaticResource(), 0, mImageLoadingListener);
    }

    @Override
    public void onAdsLoadedError(IAdsLoadedError iAdsLoadedError) {
        // A failed request only logs. The logo stays hidden, because requestFlogoAd set it GONE,
        // until the next updateFlogoAd restarts the cycle.
        AppLogger.w("load flogoAd error:" + iAdsLoadedError.getErrorMessage());
    }

    ImageLoadingListener mImageLoadingListener = new BaseImageLoadingListener() {
        @Override
        public void onLoadingComplete(Object obj) {
            // A load that finishes after the view was hidden, for example by a pause in the
            // meantime, neither reports the ad nor starts the show countdown.
            if (getVisibility() == VISIBLE) {
                Advert.getInstance().reportFlogoAd(mAdCommon);
                if (mShowCountDownTimer != null) {
                    // Replaces any show timer left from an earlier ad, so only one timer can hide
                    // the view.
                    mShowCountDownTimer.cancel();
                }
                mShowCountDownTimer = new PauseCountDownTimer(mShowTime) {
                    @Override
                    public void onTick(long secUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        setVisibility(GONE);
                    }
                };
                mShowCountDownTimer.start();
                Animatable gif = gifView.getController().getAnimatable();
                if (gif != null) {
                    if (!gif.isRunning()) {
                        gif.start();
                    }
                }
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        reset();
    }

    /**
     * Whole-second countdown that can be paused and resumed. Its callbacks run through a Handler
     * bound to the looper of the thread that creates the timer.
     */
    abstract static class PauseCountDownTimer {
        /**
         * The state is cancel at first and after cancel(), play while counting, pause after
         * pause(), and finish once onFinish has run.
         */
        enum State {
            play,
            pause,
            finish,
            cancel,
        }

        private static final int MSG = 1;

        private long mTotal;
        /**
         * Number of ticks delivered since the last start().
         */
        private long mCurrent;
        /**
         * Seconds still to go, saved by pause() for resume().
         */
        private long mCurrentLeft;
        State mState = State.cancel;

        public PauseCountDownTimer(long total) {
            mTotal = total;
        }

        public abstract void onFinish();

        public abstract void onTick(long secUntilFinished);

        private Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                synchronized (PauseCountDownTimer.this) {
                    if (mState == State.play) {
                        // t is the number of seconds left; zero ends the countdown.
                        long t = mTotal - mCurrent;
                        if (t <= 0) {
                            mState = State.finish;
                            onFinish();
                        } else {
                            onTick(t);
                            mCurrent++;
                            // Schedules the next tick at the start time plus mCurrent seconds,
                            // measured from the clock, so delivery delays do not add up. For
                            // example, if the tick meant for 2000 ms runs at 2003 ms, the next one
                            // is set 997 ms later.
                            long delay = mCurrent * 1000 - (System.currentTimeMillis() - mStartTime);
                            sendMessageDelayed(obtainMessage(MSG), delay);
                        }
                    }
                }
            }
        };

        public final synchronized void cancel() {
            AppLogger.d("cancel countdown");
            mState = State.cancel;
            // Always restores SHOW_DELAY, whatever length the constructor was given, so the next
            // start() counts SHOW_DELAY seconds.
            mTotal = SHOW_DELAY;
            mCurrent = 0;
            mHandler.removeMessages(MSG);
        }

        private long mStartTime;

        /**
         * Only a running timer pauses. Because mCurrent is already one past the last tick, the
         * partly elapsed second is dropped: a 60 s countdown paused 10.5 s in keeps 49.
         */
        public void pause() {
            if (mHandler != null && mState == State.play) {
                AppLogger.d("pause");
                mState = State.pause;
                mHandler.removeMessages(MSG);
                mCurrentLeft = mTotal - mCurrent;
            }
        }

        /**
         * Starts a fresh countdown of the saved remainder with a new start time. Only a paused
         * timer resumes.
         */
        public void resume() {
            AppLogger.d("resume");
            if (mState == State.pause) {
                mTotal = mCurrentLeft;
                start();
            }
        }

        /**
         * Resets progress and counts mTotal seconds. The first tick runs at once with the full
         * total, then one tick follows per second until the handler finds none left. A total of
         * zero or less finishes synchronously. With mTotal 3, the ticks report 3, 2 and 1, and
         * onFinish runs about 3 s after start.
         */
        public final synchronized PauseCountDownTimer start() {
            mCurrent = 0;
            mState = State.play;
            mStartTime = System.currentTimeMillis();
            AppLogger.d("countdown Total=" + mTotal);
            if (mTotal <= 0) {
                mState = State.finish;
                onFinish();
            } else {
                onTick(mTotal);
                mCurrent++;
                mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG), 1000);
            }
            return this;
        }
    }
}
