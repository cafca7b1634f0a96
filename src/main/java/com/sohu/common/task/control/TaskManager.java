/*
 * Keeps one manager per tag, each owning a list of tasks and a thread pool that runs them. addTask
 * builds a task by reflection from the info's class name, attaches the shared progress listener
 * and appends the task. startTask then submits it to the pool, or restarts an existing task
 * according to its state. The progress listener drops canceled and finished tasks, records
 * statistics for finished or failed downloads and uploads, and notifies Observers. Tasks are found
 * by key, and addTask rejects a duplicate key.
 */
package com.sohu.common.task.control;

import com.sohu.app.download.task.DownloadTask;
import com.sohu.app.entity.VideoDownload;
import com.sohu.app.play.PlayDataUtil;
import com.sohu.app.statistics.StatisticsOrUpgrade;
import com.sohu.app.upload.entity.UploadEntity;
import com.sohu.app.upload.task.UploadTask;
import com.sohu.common.task.ITask;
import com.sohu.common.task.ITaskInfo;
import com.sohu.common.task.TaskEvent;
import com.sohu.common.task.TaskEventListener;
import com.sohu.common.task.TaskProgressListener;
import com.sohu.common.task.TaskState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 
 * 抽象任务控制描述(Description)：
 * 
 */
public class TaskManager extends Observable {
	public final static String VIDEO_UPLOAD_TAG = "video_upload";// 视频上送
	public final static String PRELOAD_TAG = "preload";

	public final int STATE_ISEXIST = -1;
	/**
	 * Returned for a full list or a task that can't be created. A zero or positive addTask result
	 * is instead the new task's index.
	 */
	public final int STATE_QUEUEFULL = -2;
	private static HashMap<String, TaskManager> managerMap = new HashMap<String, TaskManager>();
	private static Object managerMapLock = new Object();
	/**
	 * Creates a tag's manager on first use. The null check is repeated under managerMapLock so two
	 * first callers don't both create one.
	 */
	public static TaskManager getInstance(String tag) {
		if (managerMap.get(tag) == null) {
			synchronized (managerMapLock) {
				if (managerMap.get(tag) == null) {
					managerMap.put(tag, new TaskManager());
				}
			}
		}
		return managerMap.get(tag);
	}

	// Finished tasks leave it from the pool threads, so callers iterate a snapshot.
	CopyOnWriteArrayList workQueue = new CopyOnWriteArrayList();

	/**
	 * Serializes addTask so the duplicate check, the capacity check and the append happen as one
	 * step.
	 */
	private final int[] locker = new int[0];

	ThreadPoolExecutor threadPool = null;

	private int corePoolSize = 2;

	private int maximumPoolSize = 5;

	private long keepAliveTime = 1;

	private int maxQueue = 20;

	private TaskProgressListener taskProgressListener;

	protected TaskManager() {
		taskProgressListener = new TaskProgressListener() {

			@Override
			public void onTaskProgress(ITaskInfo taskInfo) {
				// The task may already be gone from the list, for example after removeTask; then
				// only observers are notified.
				ITask task = TaskManager.this.getTask(taskInfo.getKey());
				if (task != null
						&& (task.getTaskState() == TaskState.STATE_CANCELED || task
								.getTaskState() == TaskState.STATE_FINISHED)) {
					// Leaving the list frees the key, so a later addTask with the same key builds
					// a new task instance.
					TaskManager.this.workQueue.remove(task);
					if (task.getTaskState() == TaskState.STATE_FINISHED) {
						if (task instanceof DownloadTask) {
							if (task.getTaskInfo() != null
									&& task.getTaskInfo() instanceof VideoDownload) {
								VideoDownload video = (VideoDownload) task
										.getTaskInfo();
								if (PlayDataUtil.clickedVideo != null
										&& PlayDataUtil.clickedVideo
												.equals(video.getSaveDir()
														+ video.getSaveFileName())
										&& PlayDataUtil.isFromPreloading) {
									PlayDataUtil.resetPreLoadingData();// 点击了正在预加载的视频且预加载完成，清除预加载缓存
								}
								// Downloads report the play id and uploads the video id, each with
								// the current time in milliseconds; the literal arguments are
								// passed as they stand.
								new StatisticsOrUpgrade()
										.startRecord_userBehavior(
												"6",
												String.valueOf(video
														.getPlayId()), String
														.valueOf(System
																.currentTimeMillis()),
												"2", "1");
							}
						} else if (task instanceof UploadTask) {
							if (task.getTaskInfo() != null
									&& task.getTaskInfo() instanceof UploadEntity) {
								UploadEntity video = (UploadEntity) task
										.getTaskInfo();
								new StatisticsOrUpgrade()
										.startRecord_userBehavior(
												"5",
												String.valueOf(video
														.getVideoId()), String
														.valueOf(System
																.currentTimeMillis()),
												"1", "1");
							}
						}
					}
				} else if (task != null
						&& task.getTaskState() == TaskState.STATE_EXCEPTION) {
					if (task instanceof DownloadTask) {
						if (task.getTaskInfo() != null
								&& task.getTaskInfo() instanceof VideoDownload) {
							VideoDownload video = (VideoDownload) task
									.getTaskInfo();
							new StatisticsOrUpgrade().startRecord_userBehavior(
									"6",
									String.valueOf(video.getPlayId()),
									String.valueOf(System.currentTimeMillis()),
									"3", "1");
						}
					} else if (task instanceof UploadTask) {
						if (task.getTaskInfo() != null
								&& task.getTaskInfo() instanceof UploadEntity) {
							UploadEntity video = (UploadEntity) task
									.getTaskInfo();
							new StatisticsOrUpgrade().startRecord_userBehavior(
									"5",
									String.valueOf(video.getVideoId()),
									String.valueOf(System.currentTimeMillis()),
									"2", "1");
						}
					}
				}
				// Runs for every callback, whatever the state, even when the task wasn't found.
				TaskManager.this.notifyAllObservers(taskInfo.getKey());
			}
		};
		// Runs 2 core threads and grows toward 5 only once the 20-slot queue is full; extra idle
		// threads end after 1 second. With everything full, execute throws
		// RejectedExecutionException under the default policy.
		this.threadPool = new ThreadPoolExecutor(this.corePoolSize,
				this.maximumPoolSize, this.keepAliveTime, TimeUnit.SECONDS,
				new ArrayBlockingQueue(this.maxQueue));
	}

	private void notifyAllObservers(String taskKey) {
		NotifyObject obj = new NotifyObject();
		obj.list = workQueue;
		obj.changedKey = taskKey;
		// Observable.notifyObservers does nothing unless the changed flag is set, and it clears
		// the flag again.
		this.setChanged();
		this.notifyObservers(obj);
	}

	/**
	 * 
	 * @Description: 任务是否已达到最大值
	 * @return
	 */
	public boolean IsTaskFull() {
		return workQueue.size() >= maxQueue;
	}

	@Override
	public void addObserver(Observer observer) {
		// The full-list broadcast goes to every observer, not only the new one. A null changedKey
		// marks no single task.
		super.addObserver(observer);
		// 当添加观察者时，通知所有对象
		NotifyObject obj = new NotifyObject();
		obj.list = workQueue;
		obj.changedKey = null;
		this.setChanged();
		this.notifyObservers(obj);
	}

	/**
	 * 
	 * @Description: 添加任务
	 * @param taskInfo
	 * @return
	 */
	public int addTask(ITaskInfo taskInfo) {
		return addTask(taskInfo, null);
	}

	public int addTask(ITaskInfo taskInfo, TaskEventListener taskEventListener) {
		synchronized (this.locker) {
			// Starts as STATE_QUEUEFULL, which is the result when the queue is full or the task
			// can't be created.
			int index = -2;
			// Examples: a key already listed returns -1, and 20 listed tasks return -2. Otherwise,
			// with 3 tasks listed, the new task is appended and 3 is returned.
			if (containsTask(taskInfo.getKey())) {
				index = STATE_ISEXIST;
			} else if (!IsTaskFull()) {
				// Any failure here is swallowed and leaves -2, such as an unknown class, no no-arg
				// constructor, or a class that isn't an ITask.
				try {
					// 通过反射创建任务实例
					ITask task = (ITask) Class.forName(
							taskInfo.getTaskClassName()).newInstance();
					// The info is set before the task is listed because containsTask and getTask
					// call getTaskInfo().getKey() on every listed task.
					task.setTaskInfo(taskInfo);
					task.setProgressListener(this.taskProgressListener);
					task.setTaskEventListener(taskEventListener);
					workQueue.add(task);
					String taskKey = taskInfo.getKey();
					NotifyObject notifyObject = new NotifyObject();
					notifyObject.list = workQueue;
					notifyObject.changedKey = taskKey;
					this.setChanged();
					this.notifyObservers(notifyObject);
					index = workQueue.size() - 1;
				} catch (Exception e) {
				}
			}
			return index;
		}
	}

	/**
	 * 
	 * @Description: 取消任务
	 * @param key
	 */
	public void cancelTask(String key) {
		if (this.containsTask(key)) {
			this.getTask(key).cancel();
		}
	}

	/**
	 * 
	 * @Description: 队列中是否存在某状态的任务
	 * @param status
	 * @return
	 */
	public boolean containTaskForStatus(String status) {
		boolean isContain = false;
		for (Iterator i = workQueue.iterator(); i.hasNext();) {
			ITask info = (ITask) i.next();
			// Compares the state's decimal text, e.g. "64" finds a canceled task.
			if (status.equals(info.getTaskState().toString())) {
				isContain = true;
				break;
			}

		}
		return isContain;
	}

	/**
	 * 
	 * @Description: 是否包含某个任务
	 * @param key
	 * @return
	 */
	public boolean containsTask(String key) {
		boolean contain = false;
		for (Object item : this.workQueue) {
			ITask task = (ITask) item;
			if (task.getTaskInfo().getKey().equals(key)) {
				contain = true;
				break;
			}
		}
		return contain;
	}

	/**
	 * 
	 * @Description: 过滤本地已下载的任务
	 * @param list
	 */
	public void filterHaveDownloadedTask(ArrayList list) {
		if (list != null && list.size() > 0) {
			// For each VideoDownload in list, removes the first listed task with the same key.
			// Every listed task's info must be a VideoDownload or the cast fails.
			for (Iterator i = list.iterator(); i.hasNext();) {
				VideoDownload info = (VideoDownload) i.next();
				for (Iterator t = workQueue.iterator(); t.hasNext();) {
					ITask task = (ITask) t.next();
					if (info.getKey().equals(
							((VideoDownload) task.getTaskInfo()).getKey())) {
						// Removing while iterating works because this iterator walks a snapshot of
						// the list.
						workQueue.remove(task);
						break;
					}
				}
			}
		}
	}

	/**
	 * 
	 * @Description: 通过key取得一个ITask，不存在时返回null
	 * @param key
	 * @return
	 */
	public ITask getTask(String key) {
		for (Object item : this.workQueue) {
			ITask task = (ITask) item;
			if (task.getTaskInfo().getKey().equals(key)) {
				return task;
			}
		}
		return null;
	}

	/**
	 * 
	 * @Description: 任务总数
	 * @return
	 */
	public int getTaskSize() {
		return workQueue.size();
	}

	/**
	 * 
	 * @Description: 移除任务
	 * @param key
	 */
	public void removeTask(String key) {
		if (this.containsTask(key)) {
			// Only drops the task from the list; its state isn't changed and observers aren't
			// told.
			this.workQueue.remove(this.getTask(key));
		}
	}

	/**
	 * 
	 * @Description: 重启所有任务
	 */
	public void restartAllTasks() {
		if (workQueue != null) {
			// Each task goes through startTask, which finds it listed and resubmits or resumes it
			// according to its state.
			for (Iterator i = workQueue.iterator(); i.hasNext();) {
				ITask task = (ITask) i.next();
				startTask(task.getTaskInfo());
			}
		}
	}

	/**
	 * 
	 * @Description: 关闭任务启动程序
	 */
	public void shutdown() {
		// Tasks are stopped while observers are still attached, so their progress notices still
		// arrive. Pool shutdown then refuses new work but lets queued tasks run.
		this.stopAllTasks();
		this.deleteObservers();
		this.threadPool.shutdown();
	}

	/**
	 * 
	 * @Description: 启动任务
	 * @param taskInfo
	 */
	public void startTask(ITaskInfo taskInfo) {
		startTask(taskInfo, null);
	}

	/**
	 * 
	 * @Description: 启动任务
	 * @param taskInfo
	 * @param taskEventListener
	 */
	public void startTask(ITaskInfo taskInfo,
			TaskEventListener taskEventListener) {
		// A new task is submitted and queued on the pool. A listed task is resubmitted if
		// prepared, stopped, canceled or failed, resumed if running with a stop pending, and
		// otherwise left alone. A full list does nothing.
		int index = this.addTask(taskInfo, taskEventListener);
		if (index >= 0) {
			ITask task = this.getTask(taskInfo.getKey());
			// Holding the task's lock across submit and execute keeps other holders of that lock
			// from seeing the task between the two.
			synchronized (task.getStateWriteLock()) {
				task.setTaskInfo(taskInfo);
				task.submit();
				this.threadPool.execute(task);
			}
		} else if (index == STATE_ISEXIST) {
			ITask task = this.getTask(taskInfo.getKey());
			synchronized (task.getStateWriteLock()) {
				if (task.getTaskState() == TaskState.STATE_PREPARED) {
					task.submit();
					this.threadPool.execute(task);
				} else if (task.getTaskState() == TaskState.STATE_STOPPED
						|| task.getTaskState() == TaskState.STATE_CANCELED
						|| task.getTaskState() == TaskState.STATE_EXCEPTION) {
					task = this.getTask(taskInfo.getKey());
					task.submit();
					this.threadPool.execute(task);
				} else if (task.getTaskState() == TaskState.STATE_RUNNING
						&& task.getTaskEvent() == TaskEvent.EVENT_STOP) {
					task.resume();
				}
			}

		}
	}

	/**
	 * 
	 * @Description: 停止所有任务
	 */
	public void stopAllTasks() {
		// Stops the tasks queued when the call starts.
		for (Object task : this.workQueue)
			((ITask) task).stop();
	}

	/**
	 * 
	 * @Description: 停止任务
	 * @param key
	 */
	public void stopTask(String key) {
		if (this.containsTask(key)) {
			this.getTask(key).stop();
		}
	}

	/**
	 * 
	 * 通知对象描述(Description)：<br>
	 * 
	 */
	public static class NotifyObject {
		/**
		 * The manager's own work list, not a copy, so observers also see later changes.
		 */
		public List list;

		public String changedKey;
	}

}
