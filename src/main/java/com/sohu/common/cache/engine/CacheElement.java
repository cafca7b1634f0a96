/*
 * Pairs an immutable cache name, key and value with replaceable IElementAttributes, which decide
 * expiry from their create time and maximum lifetime.
 */
package com.sohu.common.cache.engine;

import com.sohu.common.cache.engine.behavior.ICacheElement;
import com.sohu.common.cache.engine.behavior.IElementAttributes;

import java.io.Serializable;

/**
 * 缓存数据域：缓存名、键、值和域属性
 */
public class CacheElement implements ICacheElement {

    private static final long serialVersionUID = 1L;

    private final String cacheName;
    private final Serializable key;
    private final Serializable val;
    /**
     * Not final, so setElementAttributes can swap the attributes after construction.
     */
    private IElementAttributes attr;

    public CacheElement(String cacheName, Serializable key, Serializable val, IElementAttributes attr) {
        this.cacheName = cacheName;
        this.key = key;
        this.val = val;
        this.attr = attr;
    }

    @Override
    public String getCacheName() {
        return cacheName;
    }

    @Override
    public Serializable getKey() {
        return key;
    }

    @Override
    public Serializable getVal() {
        return val;
    }

    @Override
    public void setElementAttributes(IElementAttributes attr) {
        this.attr = attr;
    }

    @Override
    public IElementAttributes getElementAttributes() {
        return attr;
    }

    @Override
    public boolean isExpired() {
        // Without attributes, or with a lifetime of zero or less, the element never expires.
        if (attr == null || attr.getMaxLifeSeconds() <= 0) {
            return false;
        }
        // Expired only once the age in milliseconds exceeds the lifetime times 1000: with a
        // lifetime of 60, an age of 60000 ms is not expired, while 60001 ms is.
        return System.currentTimeMillis() - attr.getCreateTime() > attr.getMaxLifeSeconds() * 1000;
    }
}
