/*
 * Storage whose batch files under the base dir end in .vi; caching, file naming and writing are
 * inherited.
 */
package com.calmelia.tv.util.logsystem.storage;

public class VideoPlayInfoStorage extends Storage {

    public VideoPlayInfoStorage(int maxCacheCount) {
        super(maxCacheCount);
    }
    
    @Override
    public String getFileSuffix() {
        return VIDEO_PLAY_INFO_FILE_SUFFIX;
    }

}
