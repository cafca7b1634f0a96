/*
 * Callbacks for ad playback: a countdown tick, the start of play and a prepare timeout.
 */
package com.sohu.ott.ad;

public interface AdPlayerListener {
    void onAdPlayTime(int countDown);

    void onAdPlay();

    void onAdPrepareTimeout();
}
