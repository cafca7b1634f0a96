// Stand-in for the ad SDK's exposure kinds (shown or clicked).
package com.sohu.ott.ads.sdk.model.emu;

public enum ExposeMethod {
    EXPOSE_SHOW, EXPOSE_CLICK
}
