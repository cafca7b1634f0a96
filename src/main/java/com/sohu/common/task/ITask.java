package com.sohu.common.task;

/**
 * 任务描述(Task Discription)：
 * 
 */
public interface ITask extends Runnable {

	/**
	 * 批准是否可停止
	 * 
	 * @return boolean
	 */
	public abstract boolean canStop();

	/**
	 * 取消线程
	 */
	public abstract void cancel();

	/**
	 * 取得状态变更同步锁对象
	 * 
	 * @return Object
	 */
	public abstract Object getStateWriteLock();

	/**
	 * 取得任务事件
	 * 
	 * @return TaskEvent
	 */
	public abstract TaskEvent getTaskEvent();

	/**
	 * 取得任务信息
	 * 
	 * @return ITaskInfo
	 */
	public abstract ITaskInfo getTaskInfo();

	/**
	 * 取得任务状态
	 * 
	 * @return TaskState
	 */
	public abstract TaskState getTaskState();

	/**
	 * 重新启动线程
	 */
	public abstract void resume();

	/**
	 * 设置任务状态修改监听器
	 * 
	 * @param pl
	 *            TaskProgressListener
	 */
	public abstract void setProgressListener(TaskProgressListener pl);

	/**
	 * 设置任务事件回调监听器
	 * 
	 * @param tel
	 *            TaskEventListener
	 */
	public abstract void setTaskEventListener(TaskEventListener tel);

	/**
	 * 设置任务信息
	 * 
	 * @param taskInfo
	 *            ITaskInfo
	 */
	public void setTaskInfo(ITaskInfo taskInfo);

	/**
	 * 停止线程
	 */
	public abstract void stop();

	/**
	 * 提交任务
	 */
	public abstract void submit();

}
