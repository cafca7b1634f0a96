/*
 * Storage whose batch files under the base dir end in .ua; all caching and writing is inherited.
 */
package com.calmelia.tv.util.logsystem.storage;

public class UserActionStorage extends Storage {

    public UserActionStorage(int maxCacheCount) {
        super(maxCacheCount);
    }
    
    @Override
    public String getFileSuffix() {
        return USER_ACTION_FILE_SUFFIX;
    }

}
