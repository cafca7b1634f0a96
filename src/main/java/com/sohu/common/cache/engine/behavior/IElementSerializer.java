package com.sohu.common.cache.engine.behavior;

import java.io.Serializable;

/**
 * 该接口定义了各种缓存系统的序列化与反序列化接口方法， 该接口可以提供缓存系列化与反序列化功能， 当系统的缓存对象比较大的时候，
 * 可以选择性的重写定义序列化与反序列化实现规则。
 */
public interface IElementSerializer {
	/**
	 * 将指定的对象转换为指定的序列化格式
	 * 
	 * @param key
	 *            : 对应的键值
	 * @param data
	 *            : 需要进行序列化的对象
	 * @return boolean : 是否序列化成功
	 */
	public boolean serialize(Serializable key, Object data);

	/**
	 * 将数据反序列化
	 * 
	 * @param data
	 *            需要反序列化的数据
	 * @return Object 返回反序列化后的对象
	 */
	public Object deSerialize(Object data);
}
