/*
 * Cache element for the disk index that keeps no value. getVal returns null whatever the
 * constructor receives, so only the element's identifying data and attributes are kept.
 */
package com.sohu.common.cache.diskcache;

import com.sohu.common.cache.engine.CacheElement;
import com.sohu.common.cache.engine.behavior.IElementAttributes;

import java.io.Serializable;

/**
 * 磁盘索引使用的对象，仅保存键值，不需要保存值
 * 
 * 
 */
public class NoValueCacheElement extends CacheElement {

    private static final long serialVersionUID = -5308843980211277105L;

    @Override
    public Serializable getVal() {
        return null;
    }

    /**
     * 不保存值，传给父类的值始终为null
     * 
     * @param cacheName
     * @param regionName
     * @param key 不使用
     * @param attr
     */
    public NoValueCacheElement(String cacheName, Serializable regionName, Serializable key, IElementAttributes attr) {
        super(cacheName, regionName, null, attr);
    }
}
