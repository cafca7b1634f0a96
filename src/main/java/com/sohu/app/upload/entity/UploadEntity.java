/*
 * Base holder for a video's title and id, plus the shared chunk size of 100 × 1024 = 102400 bytes
 * used to split files.
 */
package com.sohu.app.upload.entity;

/**
 * 上传视频的基本信息
 */
public class UploadEntity {
	
	public static int PART_VIDEO_SIZE = 100 * 1024; // 分块大小 100K
	
	protected String title; // 视频名称
	/**
	 * -1 means no id has been assigned yet.
	 */
	protected long videoId = -1; // 视频ID

	public String getTitle() {
		return title;
	}

	public long getVideoId() {
		return videoId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setVideoId(long videoId) {
		this.videoId = videoId;
	}

}
