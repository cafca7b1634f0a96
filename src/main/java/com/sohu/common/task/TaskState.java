/*
 * Fixed set of task states held as singleton constants and compared by identity, each with a
 * distinct bit value.
 */
package com.sohu.common.task;

/**
 * 
 * 任务状态描述：<br>
 * 
 */
public class TaskState {

	public static final TaskState STATE_CANCELED = new TaskState(1 << 6);

	public static final TaskState STATE_CANCELING = new TaskState(1 << 5);

	public static final TaskState STATE_EXCEPTION = new TaskState(1 << 8);

	public static final TaskState STATE_FINISHED = new TaskState(1 << 7);

	/**
	 * FINISHING carries 1 << 9, above EXCEPTION, so the values don't follow lifecycle order.
	 */
	public static final TaskState STATE_FINISHING = new TaskState(1 << 9);

	/**
	 * 运行中
	 */
	public static final TaskState STATE_RUNNING = new TaskState(1 << 2);

	public static final TaskState STATE_PREPARED = new TaskState(
			1 << 0);

	public static final TaskState STATE_STOPPED = new TaskState(1 << 4);

	public static final TaskState STATE_STOPPING = new TaskState(1 << 3);

	public static final TaskState STATE_SUBMITTED = new TaskState(
			1 << 1);

	private final int state;

	private TaskState(int state) {
		this.state = state;
	}

	/**
	 * TaskManager.containTaskForStatus matches against this text, so STATE_RUNNING (1 << 2) is
	 * found with "4".
	 */
	public final String toString() {
		return String.valueOf(state);
	}
}
