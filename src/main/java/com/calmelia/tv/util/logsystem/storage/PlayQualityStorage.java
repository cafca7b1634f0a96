/*
 * Storage whose batch files under the base dir end in .pq; all caching, naming and writing is
 * inherited.
 */
package com.calmelia.tv.util.logsystem.storage;

public class PlayQualityStorage extends Storage {

    public PlayQualityStorage(int maxCacheCount) {
        super(maxCacheCount);
    }

    @Override
    public String getFileSuffix() {
        return PLAY_QUALITY_FILE_SUFFIX;
    }
}
