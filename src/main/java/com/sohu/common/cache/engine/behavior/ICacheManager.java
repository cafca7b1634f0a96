package com.sohu.common.cache.engine.behavior;

/**
 * 该接口定义了缓存系统组件中的各个实现类需要实现的接口方法。 根据不同的缓存系统的特点实现该接口方法是简单的。
 * 开发人员可以根据自身的需求实现相对应的缓存组件。
 */
public interface ICacheManager {
	/**
	 * 根据环境配置名称获得其对应的缓存系统数据
	 * 
	 * @param cacheAreaName
	 *            : 应用配置名称
	 * @return ICache : 返回与应用名相对应的缓存系统数据
	 */
	public ICache getCache(String cacheAreaName);

}
