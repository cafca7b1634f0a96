/*
 * Callback a task invokes after each state change or control call.
 */
package com.sohu.common.task;

/**
 * 
 * 任务进度事件监听器
 * 
 */
public interface TaskProgressListener {

	public void onTaskProgress(ITaskInfo taskInfo);
}
