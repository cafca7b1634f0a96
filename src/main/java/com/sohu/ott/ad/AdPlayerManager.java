/*
 * Lazily created singleton that owns at most one AdPlayerProxySystem; creating a new proxy
 * releases the previous one first.
 */
package com.sohu.ott.ad;

/**
 * Holds the ad player proxy of the pre-roll in progress; none is held outside a pre-roll.
 */
public class AdPlayerManager {

    private static AdPlayerManager instance;

    private AdPlayerProxySystem mAdPlayerProxy;

    /**
     * Synchronized so concurrent first calls create a single instance.
     */
    public static synchronized AdPlayerManager getInstance() {
        if (instance == null) {
            instance = new AdPlayerManager();
        }
        return instance;
    }

    public AdPlayerProxySystem createAdPlayerProxy(TrackingVideoView trackingView, AdPlayerProxySystem.OnPreparedCallback callback) {
        // Releasing first stops the old proxy's playback and timers before a new proxy takes over
        // the view's prepared listener.
        releasePlayer();
        mAdPlayerProxy = new AdPlayerProxySystem(trackingView, callback);
        return mAdPlayerProxy;
    }

    public AdPlayerProxySystem getAdPlayerProxy() {
        return mAdPlayerProxy;
    }

    public void releasePlayer() {
        if (mAdPlayerProxy != null) {
            mAdPlayerProxy.release();
            // Cleared so getAdPlayerProxy returns null until the next create.
            mAdPlayerProxy = null;
        }
    }
}
