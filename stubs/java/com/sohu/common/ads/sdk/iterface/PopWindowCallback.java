// Stand-in for the older ad SDK's pause-popup callback (com.sohu.common.ads.sdk.iterface).
package com.sohu.common.ads.sdk.iterface;

public interface PopWindowCallback {

    void onOpenResult(boolean opened);
}
