// Stand-in for the maker's ad SDK entry point (com.sohu.ott.ads.sdk.SdkFactory). No ad server is
// asked: every loader it makes answers each request with "no ad" through the caller's callback.
package com.sohu.ott.ads.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sohu.adsdk.upload.util.CountUtils;
import com.sohu.ott.ads.sdk.iterface.AdCallBack;
import com.sohu.ott.ads.sdk.iterface.IAdsLoadedError;
import com.sohu.ott.ads.sdk.iterface.ILoader;
import com.sohu.ott.ads.sdk.iterface.OadCallBack;
import com.sohu.ott.ads.sdk.log.YPLog;
import com.sohu.ott.ads.sdk.model.AdCommon;
import com.sohu.ott.ads.sdk.model.RequestComponent;
import com.sohu.ott.ads.sdk.res.Const;
import com.sohu.ott.ads.sdk.res.Values;

public class SdkFactory {

    public static boolean isDebug = false;

    private static SdkFactory sInstance;

    public static synchronized SdkFactory getInstance() {
        if (sInstance == null) {
            sInstance = new SdkFactory();
        }
        return sInstance;
    }

    public void prepare(Context context, String host, String partnerNo, String productKey) {
        CountUtils.mContext = context.getApplicationContext();
        YPLog.i("prepare host=" + host + " partner=" + partnerNo);
    }

    public void setDebugLogStatus(boolean debug) {
        isDebug = debug;
    }

    public ILoader createAdsLoader(Context context) {
        if (CountUtils.mContext == null) {
            CountUtils.mContext = context.getApplicationContext();
        }
        return new NoAdLoader();
    }

    /**
     * Answers on the main thread, after the request returns, as the SDK's network answer would.
     * destory() drops answers still pending.
     */
    private static class NoAdLoader implements ILoader {

        private final Handler mHandler = new Handler(Looper.getMainLooper());

        private final IAdsLoadedError mNoAd = new IAdsLoadedError() {
            @Override
            public String getErrorMessage() {
                return Values.AdSwitch;
            }

            @Override
            public String toString() {
                return "IAdsLoadedError: " + Values.AdSwitch;
            }
        };

        private void answerNoAd(final AdCallBack callBack) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onAdsLoadedError(mNoAd);
                }
            });
        }

        @Override
        public void setTimeOut(int timeOut) {
            Const.TimeOut = timeOut;
        }

        @Override
        public void requestStartPageAd(RequestComponent request, AdCallBack callBack) {
            answerNoAd(callBack);
        }

        @Override
        public void requestBannerAd(RequestComponent request, AdCallBack callBack) {
            answerNoAd(callBack);
        }

        @Override
        public void requestFlogoAd(RequestComponent request, AdCallBack callBack) {
            answerNoAd(callBack);
        }

        @Override
        public void requestPauseAd(RequestComponent request, AdCallBack callBack) {
            answerNoAd(callBack);
        }

        @Override
        public void requestAds(RequestComponent request, final OadCallBack callBack) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onAdsLoadedError(mNoAd);
                }
            });
        }

        @Override
        public void reportStartPageAd(AdCommon adCommon) {
            YPLog.i("reportStartPageAd " + adCommon);
        }

        @Override
        public void reportBannerAd(AdCommon adCommon) {
            YPLog.i("reportBannerAd " + adCommon);
        }

        @Override
        public void reportFlogoAd(AdCommon adCommon) {
            YPLog.i("reportFlogoAd " + adCommon);
        }

        @Override
        public void reportPauseAd(AdCommon adCommon) {
            YPLog.i("reportPauseAd " + adCommon);
        }

        @Override
        public void destory() {
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
