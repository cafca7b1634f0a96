// Stand-in for the ad SDK's third-party tracking entry (id such as "admaster"/"miaozhen", and URL).
package com.sohu.ott.ads.sdk.model;

public class CustomTracking {

    private String id;
    private String trackingUrl;

    public String getId() {
        return id;
    }

    public String getTrackingUrl() {
        return trackingUrl;
    }
}
