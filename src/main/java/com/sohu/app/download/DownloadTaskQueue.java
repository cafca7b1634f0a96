/*
 * Work queue for the download pool that also accepts a TaskInfo in remove. It drops every queued
 * Download whose mInfo is that same object.
 */
package com.sohu.app.download;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Define working queue for ThreadPoolExecutor.
 */
class DownloadTaskQueue extends LinkedBlockingQueue {
	private static final long serialVersionUID = -2567484752818965055L;
	private final DownloadTask task;
	
	DownloadTaskQueue(DownloadTask task) {
		super();
		this.task = task;
	}
	
	@Override
	public boolean remove(Object object) {
		// Matches by identity over a snapshot array and returns true if any queued Download was
		// removed, false if none matched.
		if (object instanceof TaskInfo) {
			TaskInfo info = (TaskInfo)object;
			Object[] array = this.toArray();
			Download item;
			boolean removed = false;
			if(array != null) {
				for (int i=0; i< array.length; i++) {
					item = (Download) array[i];
					if (item.mInfo == info) {
						removed |= super.remove(item);
					}
				}
			}
			return removed;
		}
		return super.remove(object);
	}
}
