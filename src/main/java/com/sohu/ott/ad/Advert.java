/*
 * Singleton bridge between the ad loader and a TrackingViewContainer screen. Each request method
 * builds a RequestComponent from the device GID or AdParams and hands it to the shared ILoader
 * with a callback. For in-stream ads, playAdAll passes this object as the callback and receives
 * the IManager in onAdsManagerLoaded. It starts the manager on LOADED and, on completion, timeout
 * or error, tears down the loader and manager and tells the container to play the main content.
 * Because destory nulls the loader, the start page, banner and flogo requests build a new one when
 * it is missing, and showPause rebuilds it through init.
 */
package com.sohu.ott.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.common.ads.sdk.iterface.PopWindowCallback;

import com.sohu.ott.ads.sdk.SdkFactory;
import com.sohu.ott.ads.sdk.core.PauseView;
import com.sohu.ott.ads.sdk.core.PopViewManager;
import com.sohu.ott.ads.sdk.exception.SdkException;
import com.sohu.ott.ads.sdk.iterface.AdCallBack;
import com.sohu.ott.ads.sdk.iterface.IAdEvent;
import com.sohu.ott.ads.sdk.iterface.IAdEventListener;
import com.sohu.ott.ads.sdk.iterface.IAdsLoadedError;
import com.sohu.ott.ads.sdk.iterface.ILoader;
import com.sohu.ott.ads.sdk.iterface.IManager;
import com.sohu.ott.ads.sdk.iterface.OadCallBack;
import com.sohu.ott.ads.sdk.model.AdCommon;
import com.sohu.ott.ads.sdk.model.RequestComponent;
import com.cybenia.tv.vod.lib.log.AppLogger;
import com.cybenia.tv.vod.lib.utils.DeviceConstant;
import com.valsaro.base.log.SdkLogger;

import java.util.HashMap;

/**
 * Acts as its own ad event listener, ad player listener and loader callback, so one instance
 * receives every callback for whichever in-stream request is in flight.
 */
public class Advert implements IAdEventListener ,AdPlayerListener,OadCallBack,AdCallBack{

    /**
     * Created lazily; release clears it so the next getInstance call builds a new Advert.
     */
    private static Advert instance = null;

    /**
     * Set only in onAdsManagerLoaded, started on LOADED and destroyed and nulled by destory.
     */
    private IManager adsManager;
    private ILoader mLoader;
    /**
     * Screen that shows the ad and resumes content; set by init, and most callbacks check it for
     * null before use.
     */
    private TrackingViewContainer playActivity;

    public ILoader getmLoader() {
        return mLoader;
    }

    private Advert() {

    }

    /**
     * Double-checked creation: the outer test skips locking once the instance exists, and the
     * inner test stops two threads that both saw null from each creating one.
     */
    public static Advert getInstance() {
        if (null == instance) {
            synchronized (Advert.class) {
                if (null == instance) {
                    instance = new Advert();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces any previous container and loader; the loader is built from the container's context
     * with a 3000 timeout. Must run before playAdAll, which uses mLoader without creating it.
     */
    public void init(TrackingViewContainer playActivity) throws SdkException {
        this.playActivity = playActivity;
        //创建广告加载器
        mLoader = SdkFactory.getInstance().createAdsLoader(playActivity.getContext());
        mLoader.setTimeOut(3000);
    }

    /**
     * Uses only the device GID as tuv and site "1", and reuses the shared loader if one exists.
     */
    public void requestStartPageAd(Context context, AdCallBack adCallBack) {
        SdkLogger.d("requestStartPageAd");
        if (mLoader == null) {
            mLoader = SdkFactory.getInstance().createAdsLoader(context);
            mLoader.setTimeOut(3000);
        }

        RequestComponent request = new RequestComponent();
        request.setTuv(DeviceConstant.getInstance().getGID());
        request.setSite("1");

        mLoader.requestStartPageAd(request, adCallBack);
    }

    public void reportStartPageAd(AdCommon adCommon) {
        SdkLogger.d("Report start page ads.");
        if (mLoader != null) {
            mLoader.reportStartPageAd(adCommon);
        }
    }

    /**
     * Unlike the start page request, this sets the GID as both guid and tuv and adds a fixed
     * position code.
     */
    public void requestBannerAd(Context context, AdCallBack adCallBack) {
        AppLogger.d("requestBannerAd");
        if (mLoader == null) {
            mLoader = SdkFactory.getInstance().createAdsLoader(context);
            mLoader.setTimeOut(3000);
        }

        RequestComponent request = new RequestComponent();
        String gid = DeviceConstant.getInstance().getGID();
        request.setGuid(gid);
        request.setTuv(gid);
        request.setSite("1");
        //            通栏广告
        request.setPosCode("15576");
        mLoader.requestBannerAd(request, adCallBack);;
    }

    public void reportBannerAd(AdCommon adCommon) {
        SdkLogger.d("reportBannerAd");
        if (mLoader != null) {
            mLoader.reportStartPageAd(adCommon);
        }
    }

    /**
     * al, ar and vc from adParams are sent as string extend params, each turned to text with
     * String.valueOf.
     */
    public void requestFlogoAd(Context context,AdParams adParams, AdCallBack flogoAdAdCallback) {
        if (mLoader == null) {
            mLoader = SdkFactory.getInstance().createAdsLoader(context);
            mLoader.setTimeOut(3000);
        }

        RequestComponent request = createBaseRequest(adParams);

        HashMap<String, String> params = new HashMap<String,String>();
        params.put("al", String.valueOf(adParams.al));
        params.put("ar", String.valueOf(adParams.ar));
        params.put("vc", String.valueOf(adParams.vc));
        request.setExtendParam(params);
        mLoader.requestFlogoAd(request, flogoAdAdCallback);
    }

    public void reportFlogoAd(AdCommon adCommon) {
       mLoader.reportFlogoAd(adCommon);
    }

    /**
     * Calls init first, so each pause request replaces the container and loader; an SdkException
     * from loader creation is printed and the request is dropped.
     */
    public void showPause(TrackingViewContainer playActivity, AdParams adParams, AdCallBack pauseAdCallback) {

        try {
            init(playActivity);
            RequestComponent request = createBaseRequest(adParams);

            HashMap<String, String> params = new HashMap<String,String>();
            params.put("al", String.valueOf(adParams.al));
            params.put("ar", String.valueOf(adParams.ar));
            params.put("vc", String.valueOf(adParams.vc));
            request.setExtendParam(params);
            mLoader.requestPauseAd(request, pauseAdCallback);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    /**
     * In-stream flow: notifies the container, makes this object the ad player listener, attaches
     * the player proxy so the SDK drives playback through it, and passes this as the OadCallBack
     * so onAdsManagerLoaded receives the manager. Any exception is caught and logged.
     */
    public void playAdAll(AdParams adParams) {
        try {

            if (playActivity != null) {
                playActivity.onAdStartLoading();
            }

            AdPlayerManager.getInstance().getAdPlayerProxy().setAdPlayerListener(this);

            RequestComponent request = createBaseRequest(adParams);

            request.setPlayer(AdPlayerManager.getInstance().getAdPlayerProxy());
            HashMap<String,String> params = new HashMap<String,String>();
            // du is sent only by this request, not by the flogo or pause requests.
            params.put("du", String.valueOf(adParams.du));
            params.put("ar", String.valueOf(adParams.ar));
            params.put("al", String.valueOf(adParams.al));
            params.put("vc", String.valueOf(adParams.vc));
            request.setExtendParam(params);

            //添加AdsRequest对象与event监听
            mLoader.requestAds(request, this);
        } catch (Exception e) {
            SdkLogger.e(e.getMessage());
        }
        SdkLogger.d("cjf----- C");
    }

    /**
     * Shared by the flogo, pause and in-stream requests; the guid is regenerated on each call from
     * gid, vid and the current time, so it normally differs between requests.
     */
    private RequestComponent createBaseRequest(AdParams adParams) {
        RequestComponent request = new RequestComponent();

        request.setSite(adParams.site);
        request.setTuv(adParams.gid);
        request.setGuid(UrlFactory.generateGUID(adParams.gid, adParams.vid));
        request.setVid(String.valueOf(adParams.vid));

        return request;
    }

    @Override
    public void onAdEvent(IAdEvent event) {
        SdkLogger.d("cjf----- Advert线程接收到的AdEvent...." + event.getType());
        switch (event.getType()) {
            // LOADED arrives after onAdsManagerLoaded has registered this as the listener, so
            // adsManager is normally set by now.
            case LOADED:
                if (adsManager != null) {
                    adsManager.start();
                }else{
                    SdkLogger.d("onAdEvent adsManager=null");
                }
                break;
            case STARTED:
                SdkLogger.d("started");
                break;
            // Terminal events: tear down the loader and manager first, release the proxy player,
            // then hand over to main content.
            case ALL_ADS_COMPLETED:
            case PLAYTIMEOUT:
            case ERROR:
                destory();
                if (playActivity != null) {
                    SdkLogger.d("playerActivity!=null");
                    if(AdPlayerManager.getInstance().getAdPlayerProxy() != null) {
                        AdPlayerManager.getInstance().getAdPlayerProxy().release();
                    }
                    playActivity.playContent();
                }else{
                    SdkLogger.d("playerActivity=null");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAdPlayTime(int countDown) {
        if (playActivity != null) {
            playActivity.onAdCountDown(countDown);
        }
    }

    /**
     * Both fields are null-checked and nulled, so a second call does nothing.
     */
    public void destory() {
        if (mLoader != null) {
            mLoader.destory();
            mLoader = null;
        }
        if (adsManager != null) {
            adsManager.destroy();
            adsManager = null;
        }
    }

    /**
     * Only clears the singleton reference; the old instance keeps its fields, and the next
     * getInstance creates a fresh Advert.
     */
    public void release() {
        SdkLogger.d("release advert");
        instance = null;
    }

    @Override
    public void onAdPlay() {
        SdkLogger.d("onAdPlay");
        if (playActivity != null) {
            playActivity.onAdStartPlayAdContent();
        }
    }

    @Override
    public void onAdPrepareTimeout() {
        SdkLogger.d("onAdPrepareTimeout");
        if (playActivity != null) {
            playActivity.playContent();
        }
    }

    @Override
    public void onSuccess(AdCommon adCommon) {

    }

    /**
     * Stores the manager and registers this as its event listener, so that onAdEvent receives
     * LOADED and the later events.
     */
    @Override
    public void onAdsManagerLoaded(IManager iManager) {
        SdkLogger.d("cjf----- onAdsManagerLoaded ....");
        adsManager = iManager;
        adsManager.init(this);
    }

    @Override
    public void onAdsLoadedError(IAdsLoadedError iAdsLoadedError) {
        //TODO 可能需要上报广告错误日志
        SdkLogger.d("cjf----- onAdsLoadedError...." + iAdsLoadedError.toString());
        // Load failure: clear the SDK objects and go straight to content.
        destory();
        playActivity.playContent();
    }

    /**
     * Hides only the given view; the no-argument overload removes the pop view instead.
     */
    public void removePasuseAd(View imageView) {
        imageView.setVisibility(View.GONE);
    }

    /**
     * Builds AdParams from plain values, with site turned to text. On success it creates a
     * PauseView, shows it over the activity's content root sized by the ad's width and height,
     * then posts the ad to the view's handler. The container's context must be an Activity for the
     * cast.
     */
    public void showPause(final TrackingViewContainer playActivity, int vid, String gid, int site,
                          final PopWindowCallback popWindowCallback) {
        AdParams adParams = new AdParams();
        adParams.vid = vid;
        adParams.gid = gid;
        adParams.site = String.valueOf(site);
        showPause(playActivity, adParams, new AdCallBack() {
            @Override
            public void onSuccess(AdCommon adCommon) {
                Context context = playActivity.getContext();
                PauseView pauseView = new PauseView(context, null, null);
                ViewGroup anchor = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
                PopViewManager.getInstance().showPopView(anchor, pauseView, new int[]{adCommon.getWidth(), adCommon.getHeight()});
                pauseView.getPVHandler().obtainMessage(PauseView.PAUSE_MSG, adCommon).sendToTarget();
                // Reports whether the pop view is actually showing rather than assuming success.
                popWindowCallback.onOpenResult(PopViewManager.isShowing());
            }

            @Override
            public void onAdsLoadedError(IAdsLoadedError iAdsLoadedError) {
                // On failure, tells the caller that nothing was opened.
                popWindowCallback.onOpenResult(false);
            }
        });
    }

    public void removePasuseAd() {
        PopViewManager.getInstance().removePopView();
    }
}
