/*
 * Runs a 1801-second countdown while turning on DLog and logcat capture: each tick saves elapsed
 * milliseconds under "timing" in preferences and posts a timing event, and finishing stops the
 * service and posts a completion event. onDestroy undoes init: it disables DLog, drops pending
 * handler callbacks, cancels the timer, resets "is_timing" and "timing", and stops the logcat
 * manager. init runs from onCreate and again from onStart only after the timer has been cleared.
 */
package com.cybenia.tv.vod.service;

import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.sohu.ott.logsdk.manager.LogcatFileManager;
import com.sohu.player.DLog;
import com.cybenia.tv.vod.lib.utils.DeviceConstant;
import com.cybenia.tv.vod.lib.utils.PostHelper;
import com.cybenia.tv.vod.lib.utils.PrefUtil;
import com.cybenia.tv.vod.lib.utils.Util;

public class TimingService extends Service {

    private static final String TAG = TimingService.class.getSimpleName();
    private MyCountDownTimer mCountDownTimer;
    private long mTime;
    /**
     * The extra second makes the first tick, about 1801000 ms remaining, round to 1801 s and
     * report 0 elapsed.
     */
    private final static long TOTAL_TIME = 1801 * 1000;
    private final static int INTERFAL_TIME = 1 * 1000;
    private Handler mHandler;
    private LogcatFileManager mLogcatFileManager;
    private String mGid = "";

    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // On a normal start onCreate already built the timer, so init is not repeated and the
        // countdown is not restarted.
        if (mCountDownTimer == null) {
            init();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DLog.setDLog(false);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = null;
        cancelTimer();
        PrefUtil.putBoolean(this, "is_timing", false);
        PrefUtil.putLong(this, "timing", 0);
        mLogcatFileManager.stopLogcatManager();
    }

    private void init() {
        DLog.setDLog(true);
        mHandler = new Handler();
        mCountDownTimer = new MyCountDownTimer(TOTAL_TIME, INTERFAL_TIME);
        startTimer();

        mGid = DeviceConstant.getInstance().getGID();
        mLogcatFileManager = LogcatFileManager.getInstance();
        // Upload parameters are built from the GID, the GID followed by the stored "report_time",
        // and the play parameters.
        mLogcatFileManager.setFeedbackUploadUrl(1, mGid,
                mGid + PrefUtil.getLong(TimingService.this, "report_time", 0),
                Util.getPlayParams(TimingService.this) + 1);
        mLogcatFileManager.startLogcatManager(this, Util.getHeaders(this));
    }

    private void startTimer() {
        mCountDownTimer.start();
    }

    private void cancelTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture,long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Rounding remaining time up to whole seconds absorbs tick jitter; for example 1799400
            // ms remaining gives 1800 s, so mTime = 1801000 - 1800000 = 1000.
            long tmp = (long) Math.ceil(millisUntilFinished / 1000d);
            mTime = TOTAL_TIME - tmp * 1000;
            PrefUtil.putLong(TimingService.this, "timing", mTime);
            PostHelper.postTimingEvent(mTime);

            // On the last tick, finish one second later
            if (1000 < millisUntilFinished && millisUntilFinished < 2000) {
                // onDestroy removes this pending callback if the service stops first.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onFinish();
                    }
                }, 1000);
            }
        }

        @Override
        public void onFinish() {
            // stopSelf leads to onDestroy, which resets the stored timing values.
            stopSelf();
            PostHelper.postTimingEvent(true);
        }
    }
}
