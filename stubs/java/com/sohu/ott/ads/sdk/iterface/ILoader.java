// Stand-in for the ad SDK's ad loader (made by SdkFactory.createAdsLoader).
package com.sohu.ott.ads.sdk.iterface;

import com.sohu.ott.ads.sdk.model.AdCommon;
import com.sohu.ott.ads.sdk.model.RequestComponent;

public interface ILoader {

    void setTimeOut(int timeOut);

    void requestStartPageAd(RequestComponent request, AdCallBack callBack);

    void reportStartPageAd(AdCommon adCommon);

    void requestBannerAd(RequestComponent request, AdCallBack callBack);

    void reportBannerAd(AdCommon adCommon);

    void requestFlogoAd(RequestComponent request, AdCallBack callBack);

    void reportFlogoAd(AdCommon adCommon);

    void requestPauseAd(RequestComponent request, AdCallBack callBack);

    void reportPauseAd(AdCommon adCommon);

    void requestAds(RequestComponent request, OadCallBack callBack);

    void destory();
}
