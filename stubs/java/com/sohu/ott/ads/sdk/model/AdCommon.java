// Stand-in for the ad SDK's ad description (image/video resource, click-through, trackings).
package com.sohu.ott.ads.sdk.model;

import java.util.ArrayList;

public class AdCommon {

    private String staticResource;
    private String clickThrough;
    private String creativeType;
    private int showTime;
    private int adStyle;
    private int height;
    private int width;
    private int intervalTime;
    private ArrayList<String> impression;
    private ArrayList<CustomTracking> trackings;
    private ArrayList<CustomTracking> clickTrackings;

    public String getStaticResource() {
        return staticResource;
    }

    public String getClickThrough() {
        return clickThrough;
    }

    public String getCreativeType() {
        return creativeType;
    }

    public int getShowTime() {
        return showTime;
    }

    public int getAdStyle() {
        return adStyle;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public int getIntervalTime() {
        return intervalTime;
    }

    public ArrayList<String> getImpression() {
        return impression;
    }

    public ArrayList<CustomTracking> getTrackings() {
        return trackings;
    }

    public ArrayList<CustomTracking> getClickTrackings() {
        return clickTrackings;
    }
}
