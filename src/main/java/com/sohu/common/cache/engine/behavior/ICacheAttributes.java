package com.sohu.common.cache.engine.behavior;

import java.io.Serializable;

/**
 * 该缓存系统属性接口定义了缓存系统通用的方法，默认基本都有对应的属性字段，
 * 对于特殊的缓存，可以灵活的配置属性字段。
 */
public interface ICacheAttributes extends Serializable {
	/** 设置缓存系统类名 */
	public String setCacheClassName(String cacheClassName);

	/** 获取缓存系统类名(通过该类名进行映射更新各个缓存接口的属性) */
	public String getCacheClassName();

	/** 设置缓存器的名称 */
	public void setCacheName(String name);

	/** 获取缓存器的名称 */
	public String getCacheName();

	/** 设置缓存数据空间的大小 */
	public void setMaxObjects(int maxObjects);

	/** 获取当前缓存数据区域的大小 */
	public int getMaxObjects();

	/** 将当前对象克隆一份 */
	public ICacheAttributes copy();
}
