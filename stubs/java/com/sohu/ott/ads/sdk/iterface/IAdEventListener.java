// Stand-in for the ad SDK's pre-roll event listener.
package com.sohu.ott.ads.sdk.iterface;

public interface IAdEventListener {

    void onAdEvent(IAdEvent event);
}
