// Stand-in for the ad SDK's pre-roll manager, handed over in OadCallBack.onAdsManagerLoaded.
package com.sohu.ott.ads.sdk.iterface;

public interface IManager {

    void init(IAdEventListener listener);

    void start();

    void destroy();
}
