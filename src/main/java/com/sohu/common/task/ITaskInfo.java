package com.sohu.common.task;

/**
 * 
 * 任务信息描述(Description)：
 * 
 */
public interface ITaskInfo {

	/**
	 * 取得唯一索引
	 * 
	 * @return String
	 */
	public abstract String getKey();

	/**
	 * 取得任务类名称，用于反射Call
	 * 
	 * @return String
	 */
	public abstract String getTaskClassName();

}
