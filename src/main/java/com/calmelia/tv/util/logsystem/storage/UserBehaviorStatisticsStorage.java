/*
 * Storage whose batch files under the base dir end in .ub; caching, file naming and writing are
 * inherited.
 */
package com.calmelia.tv.util.logsystem.storage;

public class UserBehaviorStatisticsStorage extends Storage {

    public UserBehaviorStatisticsStorage(int maxCacheCount) {
        super(maxCacheCount);
    }

    @Override
    public String getFileSuffix() {
        return USER_BEHAVIOR_FILE_SUFFIX;
    }

}
