/*
 * Ad surface for the in-stream flow: a full-size TrackingVideoView for ad video, with an inflated
 * overlay holding a countdown label. As the TrackingViewContainer it receives Advert's callbacks
 * and forwards start, loading, success and content hand-over to an optional IAdvertViewCallback.
 * Countdowns are shown by posting mCountDownRunnable to the UI thread. playContent and resetPlay
 * cancel pending countdown updates, clear lastCountTime and release both the ad player and
 * Advert's SDK objects, so the next ad starts from a clean countdown.
 */
package com.sohu.ott.ad;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.ott.ads.sdk.iterface.AdCallBack;
import com.sohu.ott.ads.sdk.iterface.IAdsLoadedError;
import com.sohu.ott.ads.sdk.model.AdCommon;
import com.sohu.tvsdk.player.R;
import com.cybenia.tv.vod.lib.log.AppLogger;
import com.cybenia.tv.vod.lib.utils.Util;
import com.valsaro.base.log.SdkLogger;
import com.valsaro.base.utils.StbCompatUtils;

public class AdvertView extends RelativeLayout implements TrackingViewContainer,AdCallBack {

    /**
     * Latest value from onAdCountDown, read later by the runnable on the UI thread.
     */
    private int countTime;
    /**
     * Value last drawn; 0 means nothing is shown yet, so the next nonzero value is drawn.
     */
    private int lastCountTime;
    /**
     * Fetched from the callback while empty; once it is non-empty it is kept for later countdowns,
     * including later ads, since playContent does not clear it.
     */
    private String preText;
    TrackingVideoView trackingView;
    TextView countdownTimeView;

    /**
     * Optional host callback; every forward checks it for null first.
     */
    IAdvertViewCallback IAdvertViewControl;

    public AdvertView(Context context) {
        super(context);
        init(context);
    }

    public AdvertView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AdvertView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Two layers: the video view fills the view and is centered, then the inflated overlay is
     * added above it. When the StbCompatUtils device check is true, the video view starts
     * INVISIBLE. The countdown gets the same small-screen sizing as
     * updateCountdownTimeViewParams(false).
     */
    private void init(Context context) {
        trackingView = new TrackingVideoView(context);
        LayoutParams adLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        trackingView.setLayoutParams(adLayoutParams);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        if(StbCompatUtils.isXiaomi()){
            trackingView.setVisibility(INVISIBLE);
        }
        addView(trackingView, params);

        LayoutInflater inflater = LayoutInflater.from(context);
        View adView = inflater.inflate(R.layout.advert_layout, null);

        countdownTimeView = (TextView) adView.findViewById(R.id.countdown);
        addView(adView);
        if (countdownTimeView != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) countdownTimeView.getLayoutParams();
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.y45);
            layoutParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.y10), getResources().getDimensionPixelSize(R.dimen.x10), 0);
            countdownTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.y24));
            countdownTimeView.setPadding(getResources().getDimensionPixelSize(R.dimen.x16), 0, getResources().getDimensionPixelSize(R.dimen.x16), 0);
            countdownTimeView.setLayoutParams(layoutParams);
        }

    }

    /**
     * Same clean-up as playContent, but without clearing the text, hiding the video view or
     * notifying the callback.
     */
    public void resetPlay(){
        removeCallbacks(mCountDownRunnable);
        lastCountTime = 0;
        countdownTimeView.setVisibility(View.GONE);
        releaseAdPlayer();
    }

    /**
     * True for both INVISIBLE and GONE.
     */
    public boolean isTimeViewInVisible(){
        return countdownTimeView.getVisibility() != View.VISIBLE;
    }

    public void hideTextView(){
        if(countdownTimeView.getVisibility() == View.VISIBLE)
            countdownTimeView.setVisibility(View.GONE);
    }

    /**
     * Switches the countdown between full-screen and small sizes taken from dimension resources;
     * the false branch matches init. Does nothing if the label was not found.
     */
    public void updateCountdownTimeViewParams(boolean isFullScreenView) {
        if(countdownTimeView != null) {
            if(isFullScreenView) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) countdownTimeView.getLayoutParams();
                layoutParams.height = getResources().getDimensionPixelSize(R.dimen.y74);
                layoutParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.y50), getResources().getDimensionPixelSize(R.dimen.x50), 0);
                countdownTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.y30));
                countdownTimeView.setPadding(getResources().getDimensionPixelSize(R.dimen.x20), 0, getResources().getDimensionPixelSize(R.dimen.x20), 0);
                countdownTimeView.setLayoutParams(layoutParams);
            }else{
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) countdownTimeView.getLayoutParams();
                layoutParams.height = getResources().getDimensionPixelSize(R.dimen.y45);
                layoutParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.y10), getResources().getDimensionPixelSize(R.dimen.x10), 0);
                countdownTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.y24));
                countdownTimeView.setPadding(getResources().getDimensionPixelSize(R.dimen.x16), 0, getResources().getDimensionPixelSize(R.dimen.x16), 0);
                countdownTimeView.setLayoutParams(layoutParams);
            }
        }

    }

    @Override
    public void onSuccess(AdCommon adCommon){
        if(IAdvertViewControl != null){
            IAdvertViewControl.onSuccess(adCommon);
        }
    }

    /**
     * Load errors are only logged; the host callback is not told.
     */
    @Override
    public void onAdsLoadedError(IAdsLoadedError iAdsLoadedError) {
        AppLogger.d("pause ad onAdsLoadedError");
    }

    @Override
    public TrackingVideoView getTrackingView() {
        return trackingView;
    }

    /**
     * Hand-over to main content: cancels queued countdown updates, releases the ad player and
     * Advert's loader and manager, and resets and hides the label and the video view. The callback
     * is notified last, so it sees the ad surface already cleared.
     */
    @Override
    public void playContent() {
        SdkLogger.d("playContent");
        removeCallbacks(mCountDownRunnable);
        releaseAdPlayer();
        lastCountTime = 0;
        countdownTimeView.setVisibility(View.GONE);
        countdownTimeView.setText("");
        if (trackingView.getVisibility() == View.VISIBLE) {
            trackingView.setVisibility(View.GONE);
        }

        if(IAdvertViewControl != null){
            IAdvertViewControl.playContent();
        }
    }

    /**
     * Releases the shared ad player first, then Advert's SDK objects.
     */
    private void releaseAdPlayer() {
        AdPlayerManager.getInstance().releasePlayer();
        Advert.getInstance().destory();
    }

    @Override
    public void onAdStartPlayAdContent() {
        SdkLogger.d("onAdStartPlayAdContent");
        if(IAdvertViewControl != null){
            IAdvertViewControl.onAdStartPlayAdContent();
        }
    }

    @Override
    public void onAdStartLoading() {
        SdkLogger.d("onAdStartLoading");
        if(IAdvertViewControl != null){
            IAdvertViewControl.onAdStartLoading();
        }
    }

    /**
     * Only stores the value here; the label is updated by the posted runnable. Rapid calls can
     * post several runnables, and each one reads the latest countTime.
     */
    @Override
    public void onAdCountDown(int countTime) {

        if(TextUtils.isEmpty(preText) && IAdvertViewControl != null) {
            preText = IAdvertViewControl.getAdvertText();
        }
        this.countTime = countTime;
        post(mCountDownRunnable);
    }

    public void setAdvertViewCallback(IAdvertViewCallback control) {
        this.IAdvertViewControl = control;
    }

    /**
     * Draws only when the value changed and is either the first one (lastCountTime 0) or a smaller
     * positive number, so repeats and increases are ignored. Trace: last 0, count 15 shows "15"
     * and sets last to 15; 15 again is skipped; 7 shows "07"; 9 is skipped because 9 > 7.
     */
    Runnable mCountDownRunnable = new Runnable() {
        @Override
        public void run() {
            AppLogger.d("countTime=" + countTime + ",lastCounttime=" + lastCountTime);
            if (lastCountTime != countTime) {
                String showCountTime;
                String deviceName = Util.getDeviceName();
                // Pads single digits with a leading zero, for example 5 becomes "05".
                if (countTime < 10) {
                    showCountTime = String.format("0%d",countTime);
                } else {
                    showCountTime = String.format("%d",countTime);
                }
                if (lastCountTime == 0 || (countTime < lastCountTime && countTime > 0)) {
                    //数字倒计时显示
                    lastCountTime = countTime;
                    // One named device gets the countdown label and seconds suffix; others show
                    // just the number after the prefix. The prefix is parsed as HTML, so it can
                    // carry markup.
                    if (!TextUtils.isEmpty(deviceName) && deviceName.equals("10MOONS_ELF6")) {
                        if (!TextUtils.isEmpty(preText)) {
                            countdownTimeView.setText(Html.fromHtml(preText + " 倒计时:" + showCountTime + "秒"));
                        } else {
                            countdownTimeView.setText("倒计时:" + showCountTime + "秒");
                        }
                    } else {
                        if (!TextUtils.isEmpty(preText)) {
                            countdownTimeView.setText(Html.fromHtml(preText + " " + showCountTime));
                        } else {
                            countdownTimeView.setText(showCountTime);
                        }
                    }

                    if (!countdownTimeView.isShown()) {
                        countdownTimeView.setVisibility(View.VISIBLE);
                    }
                    AppLogger.d("countTime=" + countTime + ",lastCounttime=" + lastCountTime);
                }
            }
        }
    };

    /**
     * Stops pending label updates before detaching and drops the Advert singleton, so a later
     * screen starts with a new one.
     */
    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mCountDownRunnable);
        Advert.getInstance().release();
        super.onDetachedFromWindow();
    }

    /**
     * Host hooks; getAdvertText supplies the HTML prefix shown before the countdown number.
     */
    public interface IAdvertViewCallback {
        void onAdStartPlayAdContent();

        void playContent();

        void onAdStartLoading();

        void onSuccess(AdCommon adCommon);

        String getAdvertText();
    }
}
