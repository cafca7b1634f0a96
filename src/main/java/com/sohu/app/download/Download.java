/*
 * Runs one task's records in list order on a pool thread. Each record not yet complete goes
 * through DownloadTask.downloadFile, and the task's mState is updated as it goes. After every
 * record it checks the delete, pause and HTTP-error flags. A delete removes the task, rewrites the
 * index and wakes the deleteTask caller waiting on deleteLock.
 */
package com.sohu.app.download;

import java.util.ArrayList;

/**
 * Main download task
 */
class Download implements Runnable {
	final DownloadTask task;
	
	public Download(DownloadTask task, TaskInfo info) {
		this.task = task;
		this.mInfo = null;
		this.mInfo = info;
	}
	
	TaskInfo mInfo = null;
	
	@Override
	public void run() {
		// A global pause or a per-task pause set before the thread starts marks the task paused
		// without opening any connection.
		if (!task.mIsPaused && mInfo.mSetState != TaskInfo.DOWNLOAD_STATE_PAUSED) {
			mInfo.mState = TaskInfo.DOWNLOAD_STATE_DOWNLOADING;
			ArrayList lst = mInfo.mDownloadList;
			int count = lst.size();
			for (int i = 0; i < count; i++) {
				DownloadRecord record = (DownloadRecord)lst.get(i);
				new StringBuilder("[DownloadTask|Download]record[")
					.append(i)
					.append("]start download ")
					.append(record.mState)
					.append(" file=")
					.append(record.mFileName);
				if (record.mState != TaskInfo.DOWNLOAD_STATE_COMPLETE) {
					task.downloadFile(record, mInfo);
				}
				// The delete request is seen only between records, or when downloadFile breaks out
				// of its read loop.
				if (mInfo.mSetState == TaskInfo.DOWNLOAD_STATE_DELETE) {
					mInfo.delete();
					task.mTaskList.remove(mInfo);
					task.saveTaskList();
					// Wakes deleteTask, which waits while the task is still listed and
					// downloading.
					synchronized(task.deleteLock) {
					    task.deleteLock.notifyAll();
					}
					return;
				}
				if (task.mIsPaused || mInfo.mSetState == TaskInfo.DOWNLOAD_STATE_PAUSED) {
					mInfo.mState = TaskInfo.DOWNLOAD_STATE_PAUSED;
					return;
				}
				// downloadFile sets this flag on an IOException, so the task stops as paused and a
				// later start or resume retries it.
				if (mInfo.mIsDownloadHttpError && mInfo.mState != TaskInfo.DOWNLOAD_STATE_COMPLETE) {
					mInfo.mState = TaskInfo.DOWNLOAD_STATE_PAUSED;
					return;
				}
			}
			if (mInfo.mIsDownloadHttpError && mInfo.mState != TaskInfo.DOWNLOAD_STATE_COMPLETE) {
				mInfo.mState = TaskInfo.DOWNLOAD_STATE_PAUSED;
				return;
			}
			mInfo.mState = TaskInfo.DOWNLOAD_STATE_COMPLETE;
		} else {
			new StringBuilder("[DownloadTask|Download]Task[")
				.append(mInfo.mPlayID)
				.append("]Paused!");
			mInfo.mState = TaskInfo.DOWNLOAD_STATE_PAUSED;
		}
	}
}
