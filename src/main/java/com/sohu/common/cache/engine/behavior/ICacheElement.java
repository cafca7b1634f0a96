package com.sohu.common.cache.engine.behavior;

import java.io.Serializable;

/**
 * 该系统数据域接口定义了缓存系统数据在内存或其他保存地方时的数据域数据结构。
 * 该接口定义的数据包含有这些属性：
 * 1、缓存名，2、缓存Key值,3、缓存Value值，4、缓存域属性；
 */
public interface ICacheElement extends Serializable {
	/** 返回当前数据域缓存名 */
	public String getCacheName();

	/** 返回缓存Key值 */
	public Serializable getKey();

	/** 获取缓存Value值 */
	public Serializable getVal();

	/**
	 * 设置当前数据域属性信息
	 * 
	 * @param attr
	 */
	public void setElementAttributes(IElementAttributes attr);

	/** 获取当前数据域属性信息 */
	public IElementAttributes getElementAttributes();

	/**
	 * 判断当前数据域属性是否为过期状态
	 * 
	 * @return boolean
	 */
	public boolean isExpired();

}
