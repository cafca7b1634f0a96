/*
 * Contract for a host screen of ad playback: it supplies the context and tracking view, and
 * receives ad loading, content start, countdown and play-content calls.
 */
package com.sohu.ott.ad;

import android.content.Context;

public interface TrackingViewContainer {
    Context getContext();

    TrackingVideoView getTrackingView();

    void onAdStartLoading();

    void onAdStartPlayAdContent();

    void playContent();

    void onAdCountDown(int countDown);
}
