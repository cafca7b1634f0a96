/*
 * Runs the boot splash. On create it pushes the partner and platform codes into the log and device
 * singletons and starts the socket and ad preload services. On every resume it rebuilds the views,
 * starts a 3-second splash timer and a boot presenter, while setAdCommon, the BootView callback,
 * receives the start-page ad. The shared field tagForCountDownTimer decides what each expiry of
 * that timer does: go home, show the ad, or give up on a slow image. Image ads load through
 * Fresco, whose callbacks re-arm the same timer to show the image with a countdown; MP4 ads play
 * in the video view under an 8-second forced exit and a per-second countdown timer.
 */
package com.cybenia.tv.vod.activity;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.sohu.ott.ad.SplashVideoView;
import com.sohu.ott.ads.sdk.iterface.ILoader;
import com.sohu.ott.ads.sdk.model.AdCommon;
import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.lib.log.AppLogger;
import com.cybenia.tv.vod.lib.push.event.LoginSuccessEvent;
import com.cybenia.tv.vod.lib.push.event.RegisterEvent;
import com.cybenia.tv.vod.lib.utils.Util;
import com.cybenia.tv.vod.presenter.BootPresenter;
import com.cybenia.tv.vod.presenter.BootPresenterImpl;
import com.cybenia.tv.vod.service.AdPreloadService;
import com.cybenia.tv.vod.service.WebSocketService;
import com.cybenia.tv.vod.utils.ActivityLauncher;
import com.cybenia.tv.vod.view.BootView;
import com.valsaro.base.config.DeviceConstants;

import java.io.File;
import java.net.URLDecoder;

import org.greenrobot.eventbus.Subscribe;

public class BootActivity extends SkinBaseFragmentActivity implements BootView, ControllerListener<ImageInfo>, MediaPlayer.OnCompletionListener,MediaPlayer.OnErrorListener,MediaPlayer.OnPreparedListener {
    /**
     * Length of the splash in milliseconds; the same timer is re-armed with this length as the
     * image-load deadline and again for showing the image.
     */
    private static final int COUNTDOWN_DURATION = 3000;
    private static final int COUNTDOWN_INTERVAL = 300;
    /**
     * Values of tagForCountDownTimer read when the splash timer finishes: TAG_START_HOME goes
     * home, TAG_SHOW_ADS displays the ad, and TAG_LOAD_IMAGE means the image request is still
     * loading, so its expiry also goes home.
     */
    private static final int TAG_START_HOME = 1;
    private static final int TAG_SHOW_ADS = 2;
    private static final int TAG_LOAD_IMAGE = 3;

    /**
     * The what value of the delayed message that forces the home screen while a video ad plays.
     */
    private static final int FORCE_ENTER_HOMEACTIVITY = 11;
    /**
     * Filled from the ad's click-through by setVidAndType; the detail page opens only when aid is
     * nonzero and dataType is not -1. dataType starts at 0 and becomes -1 only when parsing
     * throws.
     */
    private int aid;
    private int dataType;
    private boolean isPayAd;
    private AdCommon mAdCommon;
    private ILoader mILoader;
    private ImageView mHomeBg;
    private TextView mTextView;
    private MyCountDownTimer mCountDownTimer;
    private ImageView enterDetailHintImageView;

    private SimpleDraweeView mSimpleDraweeView;
    private BootPresenter mBootPresenter;
    private DraweeController mDraweeController;

    /**
     * Starts at TAG_START_HOME so the splash alone leads home unless setAdCommon switches it
     * before the first 3 seconds end.
     */
    private int tagForCountDownTimer = TAG_START_HOME;
    /**
     * Set only for image ads; onTick shows the countdown digits and onFinalImageSet reports the
     * impression only while this is true, and onPause clears it.
     */
    private boolean isShowAds;
    private Intent mServiceIntent;
    private static final String AD_TYPE_VIDEO_MP4 = "video/mp4";
    private static final String AD_TYPE_IMAGE_JPEG = "image/jpeg";
    private static final String AD_TYPE_IMAGE_PNG = "image/png";
    private SplashVideoView videoView;
    /**
     * Created in onPrepared for each prepared video; drives the countdown text for the last five
     * seconds.
     */
    VideoPlayerCountDownTimer videoPlayerCountDownTimer;
    /**
     * Created for the first video ad and reused afterwards; onPause clears its pending messages.
     */
    private VideoPlayerCountDownHandler videoCountDownHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getIntent() != null) {
            // The partner number and platform code go into the log request manager and the device
            // constants, then event 1002 is sent with value 0.
            RequestManager.getInstance().updateParnerId(String.valueOf(Util.getPartnerNo(this)), Util.getPlatformCode(this));
            DeviceConstants.getInstance().updatePartnerNo(String.valueOf(Util.getPartnerNo(this)));
            DeviceConstants.getInstance().updatePlatformCode(Util.getPlatformCode(this));
            RequestManager.getInstance().onMccEvent("1002", "0");
        }
        // Both services start once per creation, not on every resume.
        startService();
        startAdPreDownloadService();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Layout and views are rebuilt on every resume, because onPause tears down the timers and
        // playback and the boot flow restarts from here.
        setContentView(R.layout.activity_boot);

        AppLogger.d("onResume");

        //Initialize View
        mHomeBg = (ImageView) findViewById(R.id.home_bg);
        mTextView = (TextView) findViewById(R.id.tv_countdown);
        enterDetailHintImageView = (ImageView) findViewById(R.id.ad_enterdetail_hint);
        mSimpleDraweeView = (SimpleDraweeView) findViewById(R.id.sdv_ads);
        videoView = (SplashVideoView) findViewById(R.id.videoView);

        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnPreparedListener(this);
        //Hide mTextView and enterDetailHintImageView View
        mTextView.setVisibility(View.GONE);
        enterDetailHintImageView.setVisibility(View.GONE);

        // The ad step starts no timer of its own: whatever setAdCommon sets before this timer ends
        // decides the next step. A result arriving later finds the activity already gone home.
        showSplash();

        mBootPresenter = new BootPresenterImpl(this, this);
        mBootPresenter.createAndStartChildThread();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pending forced-home messages, both timers and playback are stopped so nothing fires into
        // a paused activity. mCountDownTimer is nulled, and the Fresco callbacks check for that
        // before re-arming it.
        if(videoCountDownHandler != null){
            videoCountDownHandler.removeCallbacksAndMessages(null);
        }
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        if(videoPlayerCountDownTimer != null){
            videoPlayerCountDownTimer.cancel();
            videoPlayerCountDownTimer = null;
        }
        if (videoView != null){
            videoView.stopPlayback();
        }
        isShowAds = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLogger.d("onDestroy");
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Applies a fade to each startActivity issued on this activity.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void setAdCommon(AdCommon adCommon, ILoader iLoader) {
        mAdCommon = adCommon;
        mILoader = iLoader;
        // A null ad leaves the splash leading home. Otherwise the click-through is parsed for a
        // detail or pay target before the tag switches to showing the ad.
        if (adCommon == null) {
            AppLogger.d("Failed to get Ads' URL.");

            //没有获取到开机广告，启动首页
            tagForCountDownTimer = TAG_START_HOME;
        } else {
            // A parsing failure is only logged and does not stop the ad from being shown.
            try {
                String getThroughUrl = adCommon.getClickThrough();
                if (!TextUtils.isEmpty(getThroughUrl)) {
                    setVidAndType(getThroughUrl);
                }
            } catch (Exception e) {
                AppLogger.e("Exception in setVidAndType(): ", e);
            }
            AppLogger.d("Got Ads, url is " + adCommon.getStaticResource() + "getThroughUrl=" + adCommon.getClickThrough());

            //获取到开机广告
            tagForCountDownTimer = TAG_SHOW_ADS;
        }
    }

    @Override
    public void onSubmit(String id, Object callerContext) {
        // Fresco calls this when the image request is submitted. The splash timer restarts as a
        // 3-second load deadline under TAG_LOAD_IMAGE, so an image that has not arrived by then
        // sends the user home.
        AppLogger.d("id = " + id + ": onSubmit()");
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        tagForCountDownTimer = TAG_LOAD_IMAGE;
        if (mCountDownTimer != null) {
            mCountDownTimer.start();
        }
    }

    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
        AppLogger.d("id = " + id + ": onFinalImageSet()");
        // Only a final image arriving within the load deadline counts. The timer is re-armed for 3
        // more seconds under TAG_START_HOME, onTick shows the countdown meanwhile, and its end
        // opens home.
        if (tagForCountDownTimer == TAG_LOAD_IMAGE && mCountDownTimer != null) {
            mCountDownTimer.cancel();
            tagForCountDownTimer = TAG_START_HOME;
            if (mCountDownTimer != null) {
                mCountDownTimer.start();
            }
            if (isShowAds) {
                // A detail hint needs a parsed aid and dataType and a non-pay ad, and a pay ad
                // gets the pay hint. Otherwise no hint shows, which also keeps onKeyDown from
                // opening the detail page.
                if (aid != 0 && dataType != -1 && !isPayAd) {
                    enterDetailHintImageView.setVisibility(View.VISIBLE);
                    enterDetailHintImageView.setImageDrawable(getResources().getDrawable(R.drawable.ad_enterdetail_hint_detail));
                } else if (isPayAd) {
                    enterDetailHintImageView.setVisibility(View.VISIBLE);
                    enterDetailHintImageView.setImageDrawable(getResources().getDrawable(R.drawable.ad_enterdetail_hint_pay));
                }
                // The impression is reported only once the image is actually displayed.
                if(mILoader!=null){
                    mILoader.reportStartPageAd(mAdCommon);
                    AppLogger.d("Report start page ads.");
                }
            }
        }
    }

    @Override
    public void onIntermediateImageSet(String id, ImageInfo imageInfo) {

    }

    @Override
    public void onIntermediateImageFailed(String id, Throwable throwable) {

    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        AppLogger.w("id = " + id + ": onFailure(), throwable is " + throwable.getMessage());

        //图片加载失败，启动首页
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        startHomeActivity();
    }

    @Override
    public void onRelease(String id) {
        // Releasing the controller hides the countdown and hint that belonged to its image.
        mTextView.setVisibility(View.GONE);
        enterDetailHintImageView.setVisibility(View.GONE);
    }

    private void showSplash() {
        //Start splash countdown
        mCountDownTimer = new MyCountDownTimer(COUNTDOWN_DURATION);
        mCountDownTimer.start();
        AppLogger.d("Start CountDown Timer, TAG = TAG_START_HOME.");
    }

    private void showAdsImage() {
        AppLogger.d("ShowAdsImage()");
        // Only MP4 video and JPEG or PNG image creatives lead to a display step.
        String type = mAdCommon.getCreativeType();
        String url = mAdCommon.getStaticResource();
        if (AD_TYPE_VIDEO_MP4.equals(type)) {
            AppLogger.d("showAdsImage video resource");
            // A copy already fetched by the preload service plays from local storage; otherwise
            // the URL is streamed.
            File netFile = AdPreloadService.checkFiledownloaded(url, "mp4");
            if(netFile !=null){
                AppLogger.d("play local video resource");
                playVideo(netFile.getAbsolutePath());
            }else{
                AppLogger.d("play net video resource");
                playVideo(url);
            }

            if (videoCountDownHandler == null) {
                videoCountDownHandler = new VideoPlayerCountDownHandler();
            }
            // The forced-home message goes home 8 seconds after playback starts and is removed
            // only in onPause, so a longer video ends at that point.
            videoCountDownHandler.sendEmptyMessageDelayed(FORCE_ENTER_HOMEACTIVITY, 8000L);
        } else if (AD_TYPE_IMAGE_JPEG.equals(type) || AD_TYPE_IMAGE_PNG.equals(type)) {
            AppLogger.d("showAdsImage image resource");
            if (url != null) {
                AppLogger.d(url);
                // Marking the ad as shown enables the countdown digits and the impression report
                // in the image callbacks.
                isShowAds = true;
                showImgByFresco(url);
            }
        }
    }

    private void startHomeActivity() {
        ActivityLauncher.startHomeActivity(this);

        // Finishing keeps the splash out of the back stack, so Back from the next screen does not
        // return here.
        finish();
    }

    private void playVideo(String path){
        videoView.setVideoPath(path);
        videoView.start();
    }

    private void showImgByFresco(String url) {
        mDraweeController = Fresco.newDraweeControllerBuilder()
                .setControllerListener(this)
                .setUri(Uri.parse(url))
                .build();
        mSimpleDraweeView.setController(mDraweeController);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Enter or center acts only for an ad with a click-through. Pay ads open the pay screen at
        // once, and other ads open the detail page only while the detail hint is visible. The key
        // is still passed to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) && mAdCommon!=null && !TextUtils.isEmpty(mAdCommon.getClickThrough())) {
            if (isPayAd) {
                startPayActivity();
            } else {
                if (enterDetailHintImageView.isShown()) {
                    startVideoDetailActiviy();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void startVideoDetailActiviy() {
        // Both parsed values must be valid; otherwise the key press does nothing here.
        if ((aid != 0 && dataType != -1)) {
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
            }
            ActivityLauncher.startVideoDetailActivity(this, aid, dataType, true, 12);
            finish();
        }
    }

    private void startPayActivity() {
        // The splash timer is cancelled first so its expiry cannot also start the home screen.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        ActivityLauncher.startPayActivity(this, true);
        finish();
    }

    /**
     * The click-through is cut from the start of ottParamStart to the end of ottParamEnd and
     * URL-decoded. With aid present, the text between aid and dataType becomes aid, and the text
     * between dataType and ottParamEnd becomes dataType, so
     * ottParamStartaid123dataType2ottParamEnd gives aid 123 and dataType 2. Otherwise the number
     * between payAd and ottParamEnd sets isPayAd when it equals 1.
     */
    private void setVidAndType(String getThroughUrl) {
        try {
            int start = getThroughUrl.indexOf("ottParamStart");
            int end = getThroughUrl.indexOf("ottParamEnd") + "ottParamEnd".length();
            String sub = URLDecoder.decode(getThroughUrl.substring(start, end), "UTF-8");
            if (sub.indexOf("aid") >= 0) {
                int indexsp1 = sub.indexOf("aid") + 3;
                int indexsp2 = sub.indexOf("dataType");
                int indexsp3 = sub.indexOf("dataType") + 8;
                int indexsp4 = sub.indexOf("ottParamEnd");
                String aidStr = sub.substring(indexsp1, indexsp2);
                String dataTypeStr = sub.substring(indexsp3, indexsp4);
                aid = Integer.valueOf(aidStr);
                dataType = Integer.valueOf(dataTypeStr);
                AppLogger.d("aid=" + aid + "dataType=" + dataType);
            } else {
                int index = sub.indexOf("payAd") + 5;
                int indexend = sub.indexOf("ottParamEnd");
                isPayAd = Integer.parseInt(sub.substring(index, indexend)) == 1;
                AppLogger.d("isPayAd=" + isPayAd);
            }
        } catch (Exception e) {
            // Any failure, such as a missing marker or non-numeric text, turns off the detail
            // route by resetting aid and dataType; isPayAd keeps its value.
            aid = 0;
            dataType = -1;
            e.printStackTrace();
        }
    }

    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture) {
            super(millisInFuture, COUNTDOWN_INTERVAL);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // millisUntilFinished / 1000L is integer division, so the result is whole seconds plus
            // one: 2700 ms gives 2 + 1 = 3, and 300 ms gives 0 + 1 = 1.
            int time = (int) Math.ceil(millisUntilFinished / 1000L) + 1;
            AppLogger.d("onTick(), time: " + time);

            // Digits appear only while an image is on display: an image ad marked shown and the
            // tag back at TAG_START_HOME.
            if (time <= COUNTDOWN_DURATION && tagForCountDownTimer == TAG_START_HOME && isShowAds) {
                mTextView.setVisibility(View.VISIBLE);
                mTextView.setText(String.valueOf(time));
            }
        }

        @Override
        public void onFinish() {
            AppLogger.d("onFinish(), TAG = " + tagForCountDownTimer);
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
            }
            // The tag at expiry picks the step; TAG_LOAD_IMAGE here means the image did not arrive
            // within 3 seconds.
            switch (tagForCountDownTimer) {
                case TAG_START_HOME:
                    startHomeActivity();
                    break;
                case TAG_SHOW_ADS:
                    showAdsImage();
                    break;
                case TAG_LOAD_IMAGE:
                    startHomeActivity();
                    break;
            }
        }
    }


    /**
     * 启动websocket服务
     */
    private void startService() {
        // The intent is kept so stopService can stop the same service.
        mServiceIntent = new Intent(this, WebSocketService.class);
        startService(mServiceIntent);
    }

    private void stopService() {
        if (mServiceIntent != null) {
            stopService(mServiceIntent);
        }
    }

    private void startAdPreDownloadService() {
        Intent intent = new Intent(this, AdPreloadService.class);
        startService(intent);
    }

    @Subscribe
    public void onEventMainThread(LoginSuccessEvent event) {

    }

    @Subscribe
    public void onEventMainThread(RegisterEvent event) {

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        AppLogger.d("onCompletion");
        // Completion of the ad video stops its timer, swaps the video for the home background and
        // opens home.
        if(videoPlayerCountDownTimer!=null){
            videoPlayerCountDownTimer.cancel();
        }
        mTextView.setVisibility(View.GONE);
        mTextView = null;
        if (videoView !=null){
            videoView.setVisibility(View.GONE);
        }
        mHomeBg.setVisibility(View.VISIBLE);
        startHomeActivity();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (videoView !=null){
            videoView.setVisibility(View.GONE);
        }
        mHomeBg.setVisibility(View.VISIBLE);
        startHomeActivity();
        // Returning true marks the error handled, so MediaPlayer does not also call onCompletion;
        // the user goes straight home.
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        AppLogger.d("onPrepared");
        // Once the video is ready the image view is hidden and the splash timer cancelled. From
        // then on the forced-home message, completion or error ends the boot screen.
        mSimpleDraweeView.setVisibility(View.GONE);
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        // Runs 10 seconds in 1-second ticks; for a longer video, its onFinish hides the text
        // before the count reaches the last five seconds.
        videoPlayerCountDownTimer = new VideoPlayerCountDownTimer(10000, 1*1000, videoView);
        videoPlayerCountDownTimer.start();

    }

    private class VideoPlayerCountDownTimer extends CountDownTimer{
        private VideoView videoView;
        /**
         * Stays -1 until the first tick with the video playing, which seeds it from the video's
         * length in whole seconds.
         */
        private int countDownTime=-1;

        public VideoPlayerCountDownTimer(long millisInFuture, long countDownInterval,VideoView videoView) {
            super(millisInFuture, countDownInterval);
            this.videoView = videoView;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            try {
                if (videoView.isPlaying()) {
                    int totalDuration = videoView.getDuration() / 1000;
                    int position = videoView.getCurrentPosition() / 1000;
                    int tempcountdowntime =totalDuration-position;
                    AppLogger.d("totalDuration=" + totalDuration + "position="+position+"tempcountdowntime="+tempcountdowntime);
                    // After seeding, the count drops by one per tick and is not recomputed from
                    // the position; tempcountdowntime is only logged. For a 7-second video the
                    // ticks give 7, 6, 5 down to 1, showing the last five, and 0 hides the text
                    // and cancels the timer.
                    if(countDownTime==-1){
                        countDownTime = totalDuration;
                    }else {
                       countDownTime--;
                    }
                    if (countDownTime==0){
                        mTextView.setVisibility(View.INVISIBLE);
                        this.cancel();
                    }

                    if(countDownTime>0 && countDownTime<=5){
                        AppLogger.d("countdowntextview set text and visible");
                        String deviceName = Util.getDeviceName();
                        // This one device name gets a labelled text with a seconds suffix; every
                        // other device sees only the digit.
                        if(!TextUtils.isEmpty(deviceName) && deviceName.equals("10MOONS_ELF6")){
                            mTextView.setText("倒计时:"+String.valueOf(countDownTime)+"秒");
                        }else{
                            mTextView.setText(String.valueOf(countDownTime));
                        }
                        mTextView.setVisibility(View.VISIBLE);
                    }
                }
            }catch (Exception e){
                // Any exception from the view or text calls is logged and that tick is skipped.
                AppLogger.e("Video onTick error !", e);
            }
        }

        @Override
        public void onFinish() {
            // Hides the countdown when the 10 seconds run out.
            mTextView.setVisibility(View.GONE);
        }
    }

    private class VideoPlayerCountDownHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Posted by showAdsImage for video ads; leaving for home ends a video that is still
            // running.
            if(msg.what == FORCE_ENTER_HOMEACTIVITY){
                startHomeActivity();
            }
        }
    }
}
