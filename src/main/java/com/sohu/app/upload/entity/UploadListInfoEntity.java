/*
 * Adds the fields of an uploaded-video list row to UploadEntity: cover URL, upload time, length
 * and status, plus upload progress and state strings. The getters and setters are plain and do no
 * validation.
 */
package com.sohu.app.upload.entity;

/**
 * 上传视频信息实体类(用于上传视频列表的显示)
 */
public class UploadListInfoEntity extends UploadEntity{

	private String cutCoverURL;		//缩略图
	private String uploadtime;		//上传时间
	private String videoLength;		//视频长度
	/**
	 * UploadJsonData sets status, id, cover, title, upload time and length from the server reply
	 * but never sets these two progress fields.
	 */
	private String curUploadLength; //当前上传的百分比
	private String curUploadStatus; // 上传状态
	private int status; //视频状态
	public String getCurUploadLength() {
		return curUploadLength;
	}
	public String getCurUploadStatus() {
		return curUploadStatus;
	}
	public String getCutCoverURL() {
		return cutCoverURL;
	}

	public int getStatus() {
		return status;
	}

	public String getUploadtime() {
		return uploadtime;
	}
	public String getVideoLength() {
		return videoLength;
	}
	public void setCurUploadLength(String curUploadLength) {
		this.curUploadLength = curUploadLength;
	}
	public void setCurUploadStatus(String curUploadStatus) {
		this.curUploadStatus = curUploadStatus;
	}
	public void setCutCoverURL(String cutCoverURL) {
		this.cutCoverURL = cutCoverURL;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setUploadtime(String uploadtime) {
		this.uploadtime = uploadtime;
	}
	public void setVideoLength(String videoLength) {
		this.videoLength = videoLength;
	}
	
}
