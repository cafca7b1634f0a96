// Stand-in for the ad SDK's callback that an IVideoAdPlayer tells of its playback.
package com.sohu.ott.ads.sdk.iterface;

public interface IVideoAdPlayerCallback {

    void onPlay();

    void onPause();

    void onResume();

    void onEnded();

    void onError();
}
