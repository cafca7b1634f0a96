/*
 * Process-wide static state for the video being preloaded: percent loaded, file length, playable
 * limit, clicked video and a monitor timer. resetPreLoadingData restores every field to its
 * default and stops the timer.
 */
package com.sohu.app.play;

import com.sohu.app.entity.VideoDetail;

import java.util.Timer;

/***
 * 临时存放预播放的视频
 * 
 */
public class PlayDataUtil {
	/**
	 * 视频播放时间轴，当前允许播放时间
	 */
	public static int currentMaxPlayPosition = 0;
	/**
	 * 保存当前点击的视频ID，避免在预播放的时候重复添加视频到播放列表中
	 */
	public static String clickedVideo = null;
	
	/**
	 * 当前视频的时间长度，单位为秒
	 */
	public static int currentFileTimeLength = 0;
	
	/**
	 * 是否可以播放
	 */
	public static boolean canPlay = false;
			
	/**
	 * 判断是否为一个预加载的视频
	 */
	public static boolean isFromPreloading = false;
	
	/**
	 * 记录预加载的百分比
	 */
	public static int preloadingPercent = 0;
	/**开始监控预加载进度*/
	public static final int BEGIN_MONITOR = 1;
	/**持续监控预加载进度*/
	public static final int CONTINUE_MONITOR = 2;
	/**结束监控预加载进度*/
	public static final int END_MONITOR = 0;
	/**缓存检测步长*/
	public static final int CACHE_STEP_NUMBER = 2;
	
	public static Timer monitorTimer = null;
	
	/**
	 * Copies the five network URLs, play id, title, start and end times and play order from a
	 * VideoDetail into mData. The times are cast to int, and setHttpUrl marks mData as having a
	 * play URL.
	 */
	public static void addPlayDataFromVideoDetail(PlayData mData , VideoDetail videoDetail){
		mData.setHttpUrl(videoDetail.getMobileUrl(), videoDetail.getStandDefinitionUrl(),
				videoDetail.getHighDefinitionUrl(), videoDetail.getSuperDefinitionUrl(),
				videoDetail.getOriginalUrl());
		
		mData.setPlayId(videoDetail.getPlayId());
		mData.setVideoTitle(videoDetail.getVideoTitle());
		int tv_start_time = (int) videoDetail.getTv_start_time();
		mData.setTvStatTime(tv_start_time);// 电视剧的片头长度
		int tv_end_time = (int) videoDetail.getTv_end_time();// 电视剧的片尾长度

		mData.setTvEndTime(tv_end_time);
		mData.setRealPlayOrder(videoDetail.getPlayOrder());
	}
	
	
	/**
	 * Keeps two points as a margin and converts to milliseconds. At 50 percent of a 600-second
	 * file the result is (50-2)*0.01*600*1000 = 288000 ms and the percent becomes 48. A second
	 * call gives 276000 and 46, and 1 percent gives -6000.
	 */
	public static void calculateCurrentMaxPlayPosition(){
		// 预加载百分比减去2%，换算为毫秒
		PlayDataUtil.currentMaxPlayPosition = (int) ((PlayDataUtil.preloadingPercent - 2)*0.01*PlayDataUtil.currentFileTimeLength*1000.0);
		PlayDataUtil.preloadingPercent = PlayDataUtil.preloadingPercent - 2;
	}
	
	public static void resetPreLoadingData(){
		PlayDataUtil.isFromPreloading = false;
		PlayDataUtil.preloadingPercent = 0;
		PlayDataUtil.clickedVideo = null;
		PlayDataUtil.currentFileTimeLength = 0;
		PlayDataUtil.currentMaxPlayPosition = 0;
		PlayDataUtil.canPlay = false;
		// The reference is cleared after cancel because a cancelled java.util.Timer cannot
		// schedule new tasks, so a later preload must create a fresh one.
		if(null != PlayDataUtil.monitorTimer){
			PlayDataUtil.monitorTimer.cancel();
			PlayDataUtil.monitorTimer = null;
		}
	}
	
}
