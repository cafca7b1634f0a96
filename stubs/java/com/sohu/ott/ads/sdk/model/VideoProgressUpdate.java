// Stand-in for the ad SDK's ad player progress value (position and duration in milliseconds).
package com.sohu.ott.ads.sdk.model;

public class VideoProgressUpdate {

    public static final VideoProgressUpdate VIDEO_TIME_NOT_READY = new VideoProgressUpdate(-1, -1);

    private final long currentTime;
    private final long duration;

    public VideoProgressUpdate(long currentTime, long duration) {
        this.currentTime = currentTime;
        this.duration = duration;
    }

    @Override
    public String toString() {
        return "VideoProgressUpdate{" + currentTime + "/" + duration + "}";
    }
}
