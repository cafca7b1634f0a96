// Stand-in for the player SDK's per-play statistics flow (com.valsaro.base.flows.VideoPlayFlow).
// It gathers nothing here; release() ends the flow of the current play.
package com.valsaro.base.flows;

public class VideoPlayFlow {

    private static VideoPlayFlow sInstance;

    public static synchronized VideoPlayFlow getInstance() {
        if (sInstance == null) {
            sInstance = new VideoPlayFlow();
        }
        return sInstance;
    }

    public void release() {
        synchronized (VideoPlayFlow.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
    }
}
