// Stand-in for the ad SDK's interface of the player that shows pre-roll videos.
package com.sohu.ott.ads.sdk.iterface;

import com.sohu.ott.ads.sdk.model.VideoProgressUpdate;

public interface IVideoAdPlayer {

    void addCallback(IVideoAdPlayerCallback callback);

    void removeCallback(IVideoAdPlayerCallback callback);

    int getCurrentPos();

    VideoProgressUpdate getProgress();

    void loadAd(String adUrl);

    void loadAd(String adUrl, int resumeTime);

    void onBufferedComplete();

    void playAd();

    void pauseAd();

    void resumeAd();

    void stopAd();

    boolean playing();
}
