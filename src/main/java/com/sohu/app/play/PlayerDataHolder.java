/*
 * Mutable carrier for what the player receives about a video: a Video, a VideoDetail, a detail
 * list or a resolved URL, plus a state, fkey and source. Each constructor fills at most one of
 * these, and the rest stay null, or 0 for state, until set.
 */
package com.sohu.app.play;

import com.sohu.app.entity.Video;
import com.sohu.app.entity.VideoDetail;

import java.util.ArrayList;

/***
 * 存储播放器所需要的关于播放的视频信息
 * 
 * 
 */
public class PlayerDataHolder  {

	/**
	 * Video
	 */
	private Video video;

	public PlayerDataHolder(){
		
	}
	
	public PlayerDataHolder (Video video){
		this.video = video;
	}
	

	/**
	 * VideoDetail
	 */
	private VideoDetail videoDetail;
	
	
	private ArrayList videoDetailList;
	
	
	

	/**
	 * 视频实际播放地址
	 */
	private String realUrl;
	
	
	/**
	 * Plain int that defaults to 0; this class defines no constants for it.
	 */
	private int  state;
	
	private String fkey;

	private String videoSource;

	public String getVideoSource() {
		return videoSource;
	}

	public void setVideoSource(String videoSource) {
		this.videoSource = videoSource;
	}
	
	public String getFkey() {
		return fkey;
	}

	public void setFkey(String fkey) {
		this.fkey = fkey;
	}

	public PlayerDataHolder(VideoDetail videoDetail){
		this.videoDetail = videoDetail;
	}


	
	public PlayerDataHolder(String realUrl){
		this.realUrl = realUrl;
	}
	
	/**
	 * Keeps the caller's list itself, so later changes to that list show through
	 * getVideoDetailList.
	 */
	public PlayerDataHolder(ArrayList videoDetailList){
		this.videoDetailList = videoDetailList;
	}
	
	public String getRealUrl() {
		return realUrl;
	}

	public int getState() {
		return state;
	}

	public Video getVideo() {
		return video;
	}

	public VideoDetail getVideoDetail() {
		return videoDetail;
	}
	public ArrayList getVideoDetailList() {
		return videoDetailList;
	}

	public void setRealUrl(String realUrl) {
		this.realUrl = realUrl;
	}

	public void setState(int state) {
		this.state = state;
	}
	public void setVideo(Video video) {
		this.video = video;
	}

	public void setVideoDetail(VideoDetail videoDetail) {
		this.videoDetail = videoDetail;
	}
	public void setVideoDetailList(ArrayList videoDetailList) {
		this.videoDetailList = videoDetailList;
	}
}
