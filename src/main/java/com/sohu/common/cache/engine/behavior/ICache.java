package com.sohu.common.cache.engine.behavior;

import java.io.Serializable;

/**
 * 缓存接口定义缓存的各项操作接口方法，新的缓存实现类需要实现该缓存接口。
 * 缓存接口定义了缓存的基本操作方法。
 */
public interface ICache extends Serializable {

	/**
	 * 将指定的缓存元素更新到缓存中（该元素元素包含名、键值、域数据对象）
	 * 
	 * @param ce
	 * 			该参数缓存的数据对象也包含了其对应的缓存环境。
	 */
	public void update(ICacheElement ce);

	/**
	 * 根据键名获得与其对应的数据域数据
	 * 
	 * @param key
	 *            该参数为需要查找的键名
	 * @return ICacheElement 如果有数据信息返回其数据域数据，
	 *         否则直接返回为空。
	 */
	public ICacheElement get(Serializable key);

	/**
	 * 根据键名移除与其对应的缓存数据
	 * 
	 * @param key
	 *            该参数为需要移除的键名
	 * @return boolean 是否移除成功
	 */
	public boolean remove(Serializable key);

	/** 清除缓存里的所有相关缓存信息 */
	public void removeAll();

	/** 释放资源，结束缓存服务 */
	public void dispose();

	/**
	 * 设置对应该缓存系统的缓存属性信息接口
	 * 
	 * @param cattr
	 *            设置当前缓存系统的缓存属性信息；
	 */
	public void setCacheAttributes(ICacheAttributes cattr);

	/**
	 * 设置缓存系统中数据的域属性信息
	 * 
	 * @param attr
	 */
	public void setElementAttributes(IElementAttributes attr);

	/**
	 * 获得缓存系统中缓存数据的属性信息
	 * 
	 * @return ICacheAttributes
	 */
	public ICacheAttributes getCacheAttributes();

	/**
	 * 获得缓存系统中缓存数据默认的域信息
	 * 
	 * @return
	 */
	public IElementAttributes getElementAttributes();

	/** 获取缓存系统的缓存个数 */
	public int getSize();

	/** 获取当前缓存系统的状态 */
	public int getStatus();

	/** 获取当前缓存系统的名称 */
	public String getCacheName();

	/** 初始化缓存系统 */
	public void init();
}
