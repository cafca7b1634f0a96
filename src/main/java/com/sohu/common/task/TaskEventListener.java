package com.sohu.common.task;

/**
 * <p>
 * TaskEventListener interface.
 * </p>
 * 
 */
public interface TaskEventListener {

	/**
	 * Called with the task's stateWriteLock held, before the task's own onTaskEvent hook.
	 */
	public void onTaskEvent(TaskEvent event, ITaskInfo taskInfo);
}
