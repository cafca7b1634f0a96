// Stand-in for the ad SDK's answer callback for pre-roll (OAD) requests.
package com.sohu.ott.ads.sdk.iterface;

public interface OadCallBack {

    void onAdsManagerLoaded(IManager iManager);

    void onAdsLoadedError(IAdsLoadedError iAdsLoadedError);
}
