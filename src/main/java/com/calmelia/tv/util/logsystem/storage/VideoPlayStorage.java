/*
 * Storage whose batch files under the base dir end in .vp; all caching and writing is inherited.
 */
package com.calmelia.tv.util.logsystem.storage;

public class VideoPlayStorage extends Storage {

    public VideoPlayStorage(int maxCacheCount) {
        super(maxCacheCount);
    }

    @Override
    public String getFileSuffix() {
        return VIDEO_PLAY_FILE_SUFFIX;
    }

}
