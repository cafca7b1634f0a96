/*
 * Describes one local video file queued for upload as task info. Constructing the entity or
 * calling setFilePath reads the file name and size through FileUtils and derives how many
 * PART_VIDEO_SIZE chunks the file needs. getKey returns the file path as the task's identity, and
 * getTaskClassName names UploadTask as the class that runs it. uploadedPart counts the chunks
 * already sent.
 */
package com.sohu.app.upload.entity;

import com.sohu.app.upload.task.UploadTask;
import com.sohu.common.task.ITaskInfo;
import com.sohu.common.util.FileUtils;

/**
 * 上传视频信息实体类
 */
public class VideoUploadEntity extends UploadEntity implements ITaskInfo{

	private String filePath; // 视频文件路径
	private String videoCompleteName; //视频完整名称
	private long fileSize; // 文件大小
	private int uploadTotal; // 分块总数
	/**
	 * uploadedPart counts chunks, not bytes.
	 */
	private int uploadedPart = 0; // 已经上传的分块(初始为0)
	private String description ;//视频描述
	private String passPort; // passport值
	private String userPath; // 用户路径
	private String uploadPath; // 上传路径
	private int categoryId; //分类id
	private String tag; //标签
	private int curState ; //当前状态
	private int imageId ;

	/** ********************************Construction method **********************************/
	public VideoUploadEntity(String filePath){
		
		this.filePath = filePath;
		init(filePath);
	}
	
	
	/**
	 * Re-derives name, size and chunk count; when the size is 0 or less, uploadTotal keeps its
	 * previous value, which is 0 on a new entity.
	 */
	private void init(String filePath) {
		FileUtils fileUtils = new FileUtils(filePath);
		this.videoCompleteName = fileUtils.getFileName();
		this.fileSize = fileUtils.getFileSize();
		// 根据文件大小计算分块总数
		if (fileSize > 0) {
			// Ceiling division: 250000 bytes gives 2 full chunks with 45200 bytes left over, so 3
			// chunks; 204800 bytes gives exactly 2.
			this.uploadTotal = (int) ((fileSize % PART_VIDEO_SIZE == 0) ? 
					(fileSize / PART_VIDEO_SIZE) : ((fileSize / PART_VIDEO_SIZE) + 1));
		}
	}

	public int getCategoryId() {
		return categoryId;
	}
	public int getCurState() {
		return curState;
	}
	public String getDescription() {
		return description;
	}
	public String getFilePath() {
		return filePath;
	}	
	public long getFileSize() {
		return fileSize;
	}
	
	public int getImageId() {
		return imageId;
	}
	@Override
	public String getKey() {
		// Two entities built for the same path share the same key.
		return this.filePath;
	}
	public String getPassPort() {
		return passPort;
	}
	public String getTag() {
		return tag;
	}
	@Override
	public String getTaskClassName() {
		return UploadTask.class.getName();
	}
	public String getUploadPath() {
		return uploadPath;
	}
	public int getUploadTotal() {
		
		return uploadTotal;
	}
	/**
	 * This read takes the instance lock.
	 */
	public synchronized int getUploadedPart() {
		
		return uploadedPart;
	}
	public String getUserPath() {
		return userPath;
	}
	
	public String getVideoCompleteName() {
		return videoCompleteName;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}
	public void setCurState(int curState) {
		this.curState = curState;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setFilePath(String filePath) {
		
		this.filePath = filePath;
		// Changing the path recomputes name, size and chunk count but leaves uploadedPart
		// untouched.
		init(filePath);
	}
	public void setFileSize(long fileSize) {
		// This setter does not recompute uploadTotal.
		this.fileSize = fileSize;
	}
	public void setImageId(int imageId) {
		this.imageId = imageId;
	}
	public void setPassPort(String passPort) {
		this.passPort = passPort;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public void setUploadPath(String uploadPath) {
		this.uploadPath = uploadPath;
	}
	public void setUploadTotal(int uploadTotal) {
		this.uploadTotal = uploadTotal;
	}
	public void setUploadedPart(int uploadedPart) {
		this.uploadedPart = uploadedPart;
	}

	public void setUserPath(String userPath) {
		this.userPath = userPath;
	}

	public void setVideoCompleteName(String videoCompleteName) {
		this.videoCompleteName = videoCompleteName;
	}

}
