// Stand-in for the ad SDK's pre-roll event and its types.
package com.sohu.ott.ads.sdk.iterface;

public interface IAdEvent {

    enum AdEventType {
        LOADED, STARTED, ALL_ADS_COMPLETED, PLAYTIMEOUT, ERROR
    }

    AdEventType getType();
}
