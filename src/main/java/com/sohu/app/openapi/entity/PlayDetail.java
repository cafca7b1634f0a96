/*
 * Plain data holder for one playable item's URLs, file sizes, fee flag and timing. It has a getter
 * and a setter for each field and no other logic, so every field starts at null or 0 until set.
 */
package com.sohu.app.openapi.entity;

public class PlayDetail {
	
    
	private String downloadurl;
    /**
     * Start and end times are strings here, unlike the int times in PlayData, so a caller copying
     * between the two must parse them.
     */
    private String end_time;
    private int fee; //是否收费
    /**
     * Sizes are longs, so values beyond the int range fit. This class fixes no unit for them.
     */
    private long file_size_high; //高清格式（即超清）视频大小
    private long file_size_mobile; //手机格式视频大小
    private int free_play_time;
    private String start_time;
    private String url_high; //高清视频的地址
    private String url_nor_mp4; //手机格式（MP4）视频地址
	
	public String getDownloadurl() {
		return downloadurl;
	}
	public String getEnd_time() {
		return end_time;
	}
	public int getFee() {
		return fee;
	}
	public long getFile_size_high() {
		return file_size_high;
	}
	public long getFile_size_mobile() {
		return file_size_mobile;
	}
	public int getFree_play_time() {
		return free_play_time;
	}
	public String getStart_time() {
		return start_time;
	}
	public String getUrl_high() {
		return url_high;
	}
	public String getUrl_nor_mp4() {
		return url_nor_mp4;
	}
	
	public void setDownloadurl(String downloadurl) {
		this.downloadurl = downloadurl;
	}
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	public void setFee(int fee) {
		this.fee = fee;
	}
	public void setFile_size_high(long file_size_high) {
		this.file_size_high = file_size_high;
	}
	public void setFile_size_mobile(long file_size_mobile) {
		this.file_size_mobile = file_size_mobile;
	}
	public void setFree_play_time(int free_play_time) {
		this.free_play_time = free_play_time;
	}
	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}
	public void setUrl_high(String url_high) {
		this.url_high = url_high;
	}
	public void setUrl_nor_mp4(String url_nor_mp4) {
		this.url_nor_mp4 = url_nor_mp4;
	}
    


}
