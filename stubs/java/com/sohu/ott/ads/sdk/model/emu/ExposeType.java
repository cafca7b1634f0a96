// Stand-in for the ad SDK's exposure target kinds.
package com.sohu.ott.ads.sdk.model.emu;

public enum ExposeType {
    VAST_IMPRESSION, ADMASTER, SOHUSDK, MIAOZHEN
}
