/*
 * Timing attributes for a cache element: creation time and last access in milliseconds, plus a
 * maximum lifetime in seconds where zero or less means no limit. The remaining lifetime is
 * computed on demand from the current clock.
 */
package com.sohu.common.cache.engine;

import com.sohu.common.cache.engine.behavior.IElementAttributes;

/**
 * 数据域属性：创建时间、最近访问时间和最大生存时间（0表示一直存在）
 */
public class ElementAttributes implements IElementAttributes {

    private static final long serialVersionUID = 1L;

    private long maxLifeSeconds;
    private long createTime;
    private long lastAccessTime;

    public ElementAttributes(long createTime, long maxLifeSeconds) {
        this.createTime = createTime;
        // Last access starts equal to the creation time.
        this.lastAccessTime = createTime;
        this.maxLifeSeconds = maxLifeSeconds;
    }

    @Override
    public void setMaxLifeSeconds(long maxLifeSeconds) {
        this.maxLifeSeconds = maxLifeSeconds;
    }

    @Override
    public long getMaxLifeSeconds() {
        return maxLifeSeconds;
    }

    @Override
    public long getTimeToLiveSeconds() {
        // An unlimited lifetime reports 0, the same value as an expired one.
        if (maxLifeSeconds <= 0) {
            return 0;
        }
        // Elapsed time is truncated to whole seconds, so a lifetime of 60 with 59.9 s elapsed
        // gives 60 - 59 = 1.
        long left = maxLifeSeconds - (System.currentTimeMillis() - createTime) / 1000;
        // Clamped at 0 once the lifetime has passed.
        return left > 0 ? left : 0;
    }

    @Override
    public long getLastAccessTime() {
        return lastAccessTime;
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }

    @Override
    public void setLastAccessTimeNow() {
        lastAccessTime = System.currentTimeMillis();
    }

    @Override
    public IElementAttributes copy() {
        // Carries over all three times, so the copy keeps the same expiry and access record.
        ElementAttributes copy = new ElementAttributes(createTime, maxLifeSeconds);
        copy.lastAccessTime = lastAccessTime;
        return copy;
    }
}
