/*
 * Fixed set of task events held as singleton constants; the private constructor allows no others,
 * so code compares them by identity. The values are distinct bit flags, with IDLE as 0.
 */
package com.sohu.common.task;

/**
 * 
 * TaskEvent 描述(Description)：<br>
 * 任务事件枚举
 * 
 */
public class TaskEvent {

	public static final TaskEvent EVENT_CANCEL = new TaskEvent(1 << 2);

	public static final TaskEvent EVENT_FINISH = new TaskEvent(1 << 3);

	public static final TaskEvent EVENT_IDLE = new TaskEvent(0);

	public static final TaskEvent EVENT_RUNNING = new TaskEvent(1 << 4);

	public static final TaskEvent EVENT_STOP = new TaskEvent(1 << 0);

	private final int event;

	private TaskEvent(int event) {
		this.event = event;
	}

	/**
	 * 返回事件的整型值
	 * 
	 * @return int
	 */
	public int getValue() {
		return this.event;
	}

	/**
	 * The hash is the int value, e.g. EVENT_FINISH hashes to 8.
	 */
	public final int hashCode() {
		return event;
	}

	public final String toString() {
		return String.valueOf(event);
	}
}
