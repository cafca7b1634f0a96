/*
 * Runs one resumable video upload as a Task. run() first registers the upload over HTTP when the
 * entity has no video id yet and stores the returned id. It then sends parts one at a time until
 * the uploaded count reaches the total, ends the upload and raises the finish event. After
 * registration and after each sent part, the entity is saved through UploadAccess, so the stored
 * record keeps the last completed part. A cancel or finish event deletes that record.
 */
package com.sohu.app.upload.task;

import com.sohu.app.database.impl.UploadAccess;
import com.sohu.app.upload.UploadXmlParser;
import com.sohu.app.upload.entity.VideoUploadEntity;
import com.sohu.app.upload.http.UploadHttpAction;
import com.sohu.common.task.ITaskInfo;
import com.sohu.common.task.Task;
import com.sohu.common.task.TaskEvent;
import com.sohu.common.task.TaskState;

public class UploadTask extends Task {

	private VideoUploadEntity videoUploadEntity;

	@Override
	public boolean canStop() {
		return true;
	}

	@Override
	public ITaskInfo getTaskInfo() {
		return videoUploadEntity;
	}

	@Override
	protected void onTaskEvent(TaskEvent event) {
		if (event == TaskEvent.EVENT_CANCEL) {
			UploadAccess.deleteUpload(videoUploadEntity, null);
		} else if (event == TaskEvent.EVENT_FINISH) {
			UploadAccess.deleteUpload(videoUploadEntity, null);
		}
	}

	@Override
	public void run() {
		setTaskState(TaskState.STATE_RUNNING);
		// Without an entity there is nothing to upload, so the task ends in the exception state.
		if (videoUploadEntity == null) {
			setTaskState(TaskState.STATE_EXCEPTION);
			return;
		}
		try {
			UploadHttpAction uHttpAction = new UploadHttpAction();
			if (eventResolver
					.resolveTaskEvent() == TaskState.STATE_RUNNING) {
				// 首先调用api添加上传任务
				if (videoUploadEntity.getVideoId() <= 0) {
					UploadXmlParser.parserVideoUpload(uHttpAction
							.addUpload(videoUploadEntity));
					// The id is read back from UploadXmlParser's static getter, so it is the one
					// from the parse just above, and a value of zero or less fails the task.
					if (UploadXmlParser.getVideoId() <= 0) {
						setTaskState(TaskState.STATE_EXCEPTION);
						return;
					} else {
						if (progressListener != null) {
							progressListener.onTaskProgress(videoUploadEntity);
						}
						videoUploadEntity.setVideoId(UploadXmlParser
								.getVideoId());
						videoUploadEntity
								.setUploadPath("http://upload.example/upload");
						// 为videoId赋值后立即存本地数据库
						UploadAccess.updateUpload(videoUploadEntity, null);
					}
				}

				// The loop resumes from the stored counter, so an entity restored with 3 of 10
				// parts done sends only the remaining 7.
				while (videoUploadEntity.getUploadedPart() < videoUploadEntity
						.getUploadTotal()) {
					// A stop or cancel is honoured between parts; returning here leaves the state
					// and the saved counter as they are, so the same point can be resumed later.
					if (eventResolver.resolveTaskEvent() != TaskState.STATE_RUNNING) {
						return;
					}
					if (uHttpAction.uploadVideoNextPart(videoUploadEntity)) {
						if (progressListener != null) {
							progressListener.onTaskProgress(videoUploadEntity);
						}
						// The counter advances only after a part succeeds, so a failed part is
						// sent again on the next run.
						videoUploadEntity
								.setUploadedPart(videoUploadEntity
										.getUploadedPart() + 1);
						// 成功上传到一个part就存一下本地数据库
						UploadAccess.updateUpload(videoUploadEntity, null);
					} else {
						setTaskState(TaskState.STATE_EXCEPTION);
						return;
					}
				}

				if (eventResolver.resolveTaskEvent() != TaskState.STATE_RUNNING) {
					return;
				}
				if (videoUploadEntity.getUploadedPart() >= videoUploadEntity
						.getUploadTotal()) {
					if (!uHttpAction.endUpload(videoUploadEntity)) {
						setTaskState(TaskState.STATE_EXCEPTION);
						return;
					}
				}
				// Under the state lock the state is checked once more, so a change made since the
				// last check is not overwritten by the finish event.
				synchronized (stateWriteLock) {
					if (TaskState.STATE_RUNNING == getTaskState()) {
						eventResolver.resolveTaskEvent(TaskEvent.EVENT_FINISH);
					}
				}
			}
		} catch (Exception e) {
			setTaskState(TaskState.STATE_EXCEPTION);
			return;
		}
	}

	@Override
	public void setTaskInfo(ITaskInfo state) {
		// Info of any other type is ignored and the current entity is kept.
		if (state instanceof VideoUploadEntity) {
			videoUploadEntity = (VideoUploadEntity) state;
		}
	}

	public void setVideoUploadEntity(VideoUploadEntity videoUploadEntity) {
		this.videoUploadEntity = videoUploadEntity;
	}

}
