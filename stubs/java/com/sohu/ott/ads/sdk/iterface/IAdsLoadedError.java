// Stand-in for the ad SDK's load error.
package com.sohu.ott.ads.sdk.iterface;

public interface IAdsLoadedError {

    String getErrorMessage();
}
