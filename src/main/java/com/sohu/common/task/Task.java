/*
 * Abstract base for tasks that keeps a current TaskState and a pending TaskEvent, both guarded by
 * stateWriteLock. Control calls mostly record an event: stop and cancel set it, and resume and
 * submit clear it. Cancel on a task that isn't running resolves the event at once.
 * TaskEventReslover turns an event into a state change: transitional state, dispatch to listeners,
 * final state, event cleared. Each state change and control call then reports getTaskInfo() to the
 * progress listener.
 */
package com.sohu.common.task;

import java.util.HashMap;

/**
 * 
 * 抽象任务实现类描述(Description)：<br>
 * 实现了状态变更逻辑<br>
 * 
 */
public abstract class Task implements ITask {

	protected TaskEventReslover eventResolver;

	TaskEvent taskEvent;

	protected TaskProgressListener progressListener;

	private TaskEventListener taskEventListener;

	/**
	 * Monitor for state and taskEvent, so the constructor must create it before setTaskState,
	 * which synchronizes on it. Java monitors are reentrant, so the resolver and setTaskState can
	 * nest inside a caller's block.
	 */
	protected Object stateWriteLock;

	TaskState state;

	public Task() {
		this.stateWriteLock = new Object();
		this.eventResolver = new TaskEventReslover();
		setTaskState(TaskState.STATE_PREPARED);
		this.taskEvent = TaskEvent.EVENT_IDLE;
	}

	/**
	 * Implements {@link com.sohu.common.task.ITask#cancel()}
	 * 
	 * @see com.sohu.common.task.ITask#cancel()
	 */
	public void cancel() {
		synchronized (this.stateWriteLock) {
			// While the task is running, cancel only leaves EVENT_CANCEL pending for a later
			// resolveTaskEvent(). Otherwise, unless the task is already canceled, it resolves at
			// once: CANCELING, dispatch, CANCELED, and the event goes back to IDLE.
			if (TaskState.STATE_RUNNING == this.state) {
				this.taskEvent = TaskEvent.EVENT_CANCEL;
			} else {
				// 线程已经结束，或者不在队列中，只需要更改状态
				if (TaskState.STATE_CANCELED != this.state) {
					this.eventResolver
							.resolveTaskEvent(TaskEvent.EVENT_CANCEL);
				}
			}
		}
		// 始终通知进度监听器
		if (this.progressListener != null) {
			this.progressListener.onTaskProgress(this.getTaskInfo());
		}
	}

	/**
	 * 分发事件
	 * 
	 * @param taskEvent
	 *            TaskEvent
	 */
	protected void dispatchTaskEvent(final TaskEvent taskEvent) {
		// The external listener hears the event before the subclass hook. When the resolver calls
		// this, it runs with stateWriteLock held.
		if (this.taskEventListener != null) {
			this.taskEventListener.onTaskEvent(taskEvent, this.getTaskInfo());
		}
		this.onTaskEvent(taskEvent);
	}

	/**
	 * <p>
	 * Method getProgressListener.
	 * </p>
	 * 
	 * @return TaskProgressListener
	 */
	public TaskProgressListener getProgressListener() {
		return progressListener;
	}

	public Object getStateWriteLock() {
		return this.stateWriteLock;
	}

	public final TaskEvent getTaskEvent() {
		return taskEvent;
	}

	/**
	 * <p>
	 * Method getTaskEventListener.
	 * </p>
	 * 
	 * @return TaskEventListener
	 */
	public final TaskEventListener getTaskEventListener() {
		return taskEventListener;
	}

	public final TaskState getTaskState() {
		return state;
	}

	/**
	 * 子类可重写以处理任务事件，默认不做处理
	 */
	protected void onTaskEvent(TaskEvent taskEvent) {
		;
	}

	public void resume() {
		synchronized (this.stateWriteLock) {
			// Only a running task's pending event is cleared, and a pending cancel is kept, so
			// resume can undo a stop but never a cancel.
			if ((TaskState.STATE_RUNNING == this.state)
					&& (TaskEvent.EVENT_CANCEL != this.taskEvent)) {
				this.taskEvent = TaskEvent.EVENT_IDLE;
			}
		}
		if (this.progressListener != null) {
			this.progressListener.onTaskProgress(this.getTaskInfo());
		}
	}

	/**
	 * Implements
	 * {@link com.sohu.common.task.ITask#setProgressListener(com.sohu.common.task.TaskProgressListener)}
	 *
	 * @param pl
	 */
	public void setProgressListener(TaskProgressListener pl) {
		this.progressListener = pl;
	}

	/**
	 * <p>
	 * Setter for the field <code>taskEventListener</code>.
	 * </p>
	 * 
	 * @param taskEventListener
	 *            a TaskEventListener object.
	 */
	public final void setTaskEventListener(
			TaskEventListener taskEventListener) {
		this.taskEventListener = taskEventListener;
	}

	/**
	 * <p>
	 * setTaskState.
	 * </p>
	 * 
	 * @param taskState
	 *            a {@link com.sohu.common.task.TaskState} object.
	 */
	protected final void setTaskState(TaskState taskState) {
		// The listener call is outside this block, but when a caller already holds stateWriteLock,
		// as the resolver and submit do, it still runs under the lock.
		synchronized (this.stateWriteLock) {
			this.state = taskState;
			if ((this.getTaskInfo() != null)
					&& (this.state == TaskState.STATE_PREPARED)) {
			}
		}
		if (this.progressListener != null) {
			this.progressListener.onTaskProgress(this.getTaskInfo());
		}
	}

	public void stop() {
		// Needs canStop(). EVENT_STOP is then set for running, prepared, submitted, stopped or
		// failed tasks unless a cancel is pending; finished, canceled and transitional states are
		// ignored.
		if (this.canStop()) {
			synchronized (this.stateWriteLock) {
				if (((this.state == TaskState.STATE_RUNNING)
						|| (this.state == TaskState.STATE_PREPARED)
						|| (this.state == TaskState.STATE_SUBMITTED)
						|| (this.state == TaskState.STATE_STOPPED) || (this.state == TaskState.STATE_EXCEPTION))
						&& (this.taskEvent != TaskEvent.EVENT_CANCEL)) {
					this.taskEvent = TaskEvent.EVENT_STOP;
				}
			}
		}
		if (this.progressListener != null) {
			this.progressListener.onTaskProgress(this.getTaskInfo());
		}
	}

	public void submit() {
		synchronized (this.stateWriteLock) {
			// The progress listener is told twice: once inside setTaskState and once below.
			this.setTaskState(TaskState.STATE_SUBMITTED);
			this.taskEvent = TaskEvent.EVENT_IDLE;
		}
		if (this.progressListener != null) {
			this.progressListener.onTaskProgress(this.getTaskInfo());
		}
	}

	/**
	 * 
	 * 任务事件解析：将事件映射为过渡状态与完成状态
	 * 
	 */
	public class TaskEventReslover {

		/**
		 * Keys are TaskEvent constants. TaskEvent's constructor is private and it has no equals
		 * override, so lookups match those singletons by identity.
		 */
		private HashMap eventStatesMap;

		public TaskEventReslover() {
			this.eventStatesMap = new HashMap();
			registTaskEvent(TaskEvent.EVENT_STOP, TaskState.STATE_STOPPING,
					TaskState.STATE_STOPPED);
			registTaskEvent(TaskEvent.EVENT_CANCEL,
					TaskState.STATE_CANCELING, TaskState.STATE_CANCELED);
			registTaskEvent(TaskEvent.EVENT_FINISH,
					TaskState.STATE_FINISHING, TaskState.STATE_FINISHED);
			registTaskEvent(TaskEvent.EVENT_RUNNING, TaskState.STATE_RUNNING,
					TaskState.STATE_RUNNING);
		}

		private void registTaskEvent(TaskEvent taskEvent, TaskState doingState,
				TaskState doneState) {
			eventStatesMap.put(taskEvent, new EventStates(doingState,
					doneState));
		}

		public final TaskState resolveTaskEvent() {
			return this.resolveTaskEvent(Task.this.taskEvent);
		}

		/**
		 * Example with EVENT_STOP: the state becomes STOPPING, STOP is dispatched, the state
		 * becomes STOPPED, the event is cleared and STOPPED is returned. EVENT_RUNNING maps to
		 * RUNNING twice, so it sets RUNNING and clears the event.
		 */
		public final TaskState resolveTaskEvent(TaskEvent taskEvent) {
			synchronized (Task.this.stateWriteLock) {
				// IDLE is dispatched but has no map entry, so it changes no state. Any
				// unregistered event likewise returns the current state untouched.
				if (TaskEvent.EVENT_IDLE == taskEvent) {
					Task.this.dispatchTaskEvent(taskEvent);
				}
				EventStates taskEventStates = (EventStates) eventStatesMap
						.get(taskEvent);
				if (taskEventStates != null) {
					Task.this.setTaskState(taskEventStates.doingState);
					Task.this.dispatchTaskEvent(taskEvent);
					Task.this.setTaskState(taskEventStates.doneState);
					Task.this.taskEvent = TaskEvent.EVENT_IDLE;
				}
				return Task.this.state;

			}
		}

		/**
		 * 期望状描述(Description)：<br>
		 * 状态切换过渡，分为期中与完成
		 * 
		 */
		class EventStates {

			TaskState doingState;
			TaskState doneState;

			public EventStates(TaskState doingState, TaskState doneState) {
				super();
				this.doingState = doingState;
				this.doneState = doneState;
			}
		}
	}
}
