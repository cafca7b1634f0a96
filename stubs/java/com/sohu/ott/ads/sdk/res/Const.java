// Stand-in for the ad SDK's constants (pause-ad margin in px, request timeout in ms).
package com.sohu.ott.ads.sdk.res;

public class Const {

    public static final int PAUSE_AD_BOTTOM_MARGIN = 0;

    public static int TimeOut = 3000;
}
