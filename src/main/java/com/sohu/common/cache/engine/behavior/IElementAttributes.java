package com.sohu.common.cache.engine.behavior;

import java.io.Serializable;

/**
 * 数据域属性接口的定义主要包含了一些时间的属性，当其生存时间为0表示为一直存在。 业务系统中可以根据需要实现该接口的定义。
 */
public interface IElementAttributes extends Serializable {
	/** 设置最大生存时间 */
	public void setMaxLifeSeconds(long maxLifeSeconds);

	/** 获取最大生存时间 */
	public long getMaxLifeSeconds();

	/** 获取剩余的生存时间,如果剩余时间为0表示一直存在。 */
	public long getTimeToLiveSeconds();

	/**
	 * Gets the lastAccessTime attribute of the ElementAttributes object
	 * 
	 * @return The lastAccessTime value
	 */
	public long getLastAccessTime();

	/** 获取数据域创建时间 */
	public long getCreateTime();

	/** 将当前时间设置为最近终的访问时间 */
	public void setLastAccessTimeNow();

	/** 获取副本对象 */
	public IElementAttributes copy();

}
