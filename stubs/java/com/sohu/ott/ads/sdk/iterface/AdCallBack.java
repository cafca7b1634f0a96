// Stand-in for the ad SDK's answer callback for start-page, banner, corner-logo and pause ads.
package com.sohu.ott.ads.sdk.iterface;

import com.sohu.ott.ads.sdk.model.AdCommon;

public interface AdCallBack {

    void onSuccess(AdCommon adCommon);

    void onAdsLoadedError(IAdsLoadedError iAdsLoadedError);
}
