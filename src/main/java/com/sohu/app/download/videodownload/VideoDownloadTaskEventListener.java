/*
 * Keeps the stored download record in step with a download task's events. Finish marks it finished
 * and idle, reads the stored row by play id to carry over its played time, then writes it. Stop
 * marks it idle and writes it, cancel deletes it by play id, running writes the current state, and
 * other events are ignored.
 */
package com.sohu.app.download.videodownload;

import android.database.Cursor;

import com.sohu.app.database.helper.DBQueryListener;
import com.sohu.app.database.impl.VideoDownloadAccess;
import com.sohu.app.entity.VideoDownload;
import com.sohu.common.task.ITaskInfo;
import com.sohu.common.task.TaskEvent;
import com.sohu.common.task.TaskEventListener;

import java.util.List;

public class VideoDownloadTaskEventListener implements TaskEventListener {

	@Override
	public void onTaskEvent(TaskEvent event, ITaskInfo taskInfo) {
		if (event == TaskEvent.EVENT_FINISH) {
			// Final so the anonymous query callback can capture and update it.
			final VideoDownload videoDownload = (VideoDownload) taskInfo;
			videoDownload.setIsFinished(1);
			videoDownload.setDowningState(0);
			
			// keep the stored played position when writing the finished record
			VideoDownloadAccess.getCursorByPlayedId(videoDownload.getPlayId()+"", new DBQueryListener() {
				
				@Override
				public void onResult(Cursor cursor, boolean isSuccess) {
					if (isSuccess && cursor != null && cursor.getCount() > 0) {
						List<VideoDownload> videoDownloadList = VideoDownloadAccess.getVideoDownloadListByCursor(cursor);
						
						videoDownload.setPlayedTime(videoDownloadList.get(0).getPlayedTime());
					}
					
					// Written whether or not the lookup found a row, so a finished task is still
					// saved with its in-memory played time.
					VideoDownloadAccess.updateVideoDownload(videoDownload, null);
				}
			});
		} else if (event == TaskEvent.EVENT_STOP) {
			VideoDownload videoDownload = (VideoDownload) taskInfo;
			videoDownload.setDowningState(0);
		
			VideoDownloadAccess.updateVideoDownload(videoDownload, null);
		} else if (event == TaskEvent.EVENT_CANCEL) {
			VideoDownload videoDownload = (VideoDownload)taskInfo;
			VideoDownloadAccess.deleteVideoDownloadByPlayId(videoDownload.getPlayId(), null);
		} else if (event == TaskEvent.EVENT_RUNNING) {
			VideoDownload videoDownload = (VideoDownload) taskInfo;
			VideoDownloadAccess.updateVideoDownload(videoDownload, null);
		}

	}
}
