/*
 * Gathers timing and yes/no metrics for one round of ad playback in static fields, then turns them
 * into a query URL. The round starts with initQuality, which stores the request start time. The
 * setters and the timing methods then record results relative to that start time, or to
 * bufferStart. SendQualityMsg appends every field to the URL and calls destory, which resets all
 * state so the next round starts over.
 */
package com.sohu.ott.ads.sdk.upload;

import android.os.Build;

import com.sohu.ott.ads.sdk.SdkFactory;
import com.sohu.ott.ads.sdk.res.Const;
import com.sohu.ott.ads.sdk.utils.Utils;

public class QualityManager {

	private final String TAG = "QualityManager";
	
	/**
	 * Every metric field is static, so the instance is only an access point. Clearing it in
	 * destory makes the next getInstance build a new one.
	 */
	private static QualityManager mInstance;
	
	/**
	 * Each field stays at -1 until recorded. The flags take 1 or 0 once set, so -1 in the URL
	 * means the metric was never measured.
	 */
	private static long mFristRequestTime = -1; //初始化请求广告的时间
	private static long mFristPlayUseTime = -1; //第一次播放广告的时间
	private static long mGetAdUseTime = -1; //获取广告用的时间-广告数据
	
	private static long  mBufferStartTime = -1;
	private static long  mBufferUseTime = -1;
	
	private static int mIsPlayTimeout = -1; //是否超时 1 表示超时0，表示没有超时
	private static int mIsNullAd = -1; //是否空广告  1 表示是空广告 
	private static int mIsOfflineAd = -1; //是否离线前贴片   1 表示是离线前贴片 
	private static int mIsRequestDataTimeout = -1;
	private static int mIsExpose = -1;
	
	private QualityManager(){};
	
	public static QualityManager getInstance(){
		if(mInstance == null){
			mInstance = new QualityManager();
		}
		return mInstance;
	}
	
	/**
	 * Must run before the timing methods. If it doesn't, they subtract -1 and report the current
	 * time plus one millisecond.
	 */
	public void initQuality(long time){
		mFristRequestTime = time;
	}
	
	//销毁原有数据
	private void destory(){
		mFristRequestTime = -1; //初始化请求广告的时间
		mFristPlayUseTime = -1; //第一次播放广告的时间
		mGetAdUseTime = -1; //获取广告数据用的时间
		
		mIsPlayTimeout = -1; //是否超时 1表示超时 0表示没有超时
		mIsNullAd = -1; //是否空广告 1表示是空广告 0 表示不是空广告
		mIsOfflineAd = -1; //是否离线前贴片广告 1表示是离线前贴片 0表示不是
		mIsRequestDataTimeout = -1;
		mInstance = null;
		
		mBufferStartTime = -1;
		mBufferUseTime = -1;
		
		mIsExpose = -1;
	}
	
	/**
	 * 记录是否播放超时
	 * @param isTimeout
	 */
	public void setTimeOut(boolean isTimeout){
		if(isTimeout){
			mIsPlayTimeout = 1;
		}else{
			mIsPlayTimeout = 0;
		}
	}
	
	public void setNullAd(boolean isNull){
		if(isNull){
			mIsNullAd = 1;
		}else{
			mIsNullAd = 0;
		}
	}
	
	public void setOfflineAd(boolean isOffline){
		if(isOffline){
			mIsOfflineAd = 1;
		}else{
			mIsOfflineAd = 0;
		}
	}
	
	
	/**
	 * 第一次播放广告用时
	 */
	public void fristPlayAdUseTime(){
		// Elapsed time since initQuality. For example, a start of 1000 and a call at 1750 gives
		// 750.
		mFristPlayUseTime = System.currentTimeMillis() - mFristRequestTime;
	}
	
	/**
	 * 开始缓充计时
	 */
	public void bufferStart(){
		mBufferStartTime = System.currentTimeMillis();
	}
	
	/**
	 * 结束缓充计时
	 */
	public void bufferEnd(){
		// Only meaningful after bufferStart. Otherwise the start time is -1 and the result is the
		// current time plus one.
		mBufferUseTime = System.currentTimeMillis() - mBufferStartTime;
	}
	
	
	/**
	 * 记录是否上报
	 * @param isUpload
	 */
	public void Expose(boolean isUpload){
		if(isUpload){
			mIsExpose = 1;
		}else{
			mIsExpose = 0;
		}
	}
	
	/**
	 * Both branches measure the same elapsed time since initQuality. Only the timeout flag
	 * differs: 0 on success and 1 on failure.
	 */
	public void adDataUseTime(boolean isSucess){
		if(isSucess){
			mIsRequestDataTimeout = 0;
			mGetAdUseTime  = System.currentTimeMillis() - mFristRequestTime;
		}else{
			mIsRequestDataTimeout = 1;
			mGetAdUseTime  = System.currentTimeMillis() - mFristRequestTime;
		}
	}
	
	public void SendQualityMsg(){
		// SdkFactory.isDebug picks the host, and the metrics follow as query parameters. The
		// product model has its spaces removed so it fits in a URL without encoding.
		String mDefaultUrl = SdkFactory.isDebug ? "http://10.10.53.73/mqs?" : "http://mqs.example/mqs?";
		StringBuilder SendbBuilder = new StringBuilder(mDefaultUrl);
		SendbBuilder.append("platform=ANDROID")
					.append("&version=").append("5.0.1")
					.append("&adtimeOut=").append(Const.TimeOut)
					.append("&isRequestDataTimeout=").append(mIsRequestDataTimeout)
					.append("&isTimeout=").append(mIsPlayTimeout)
					.append("&getDataUseTime=").append(mGetAdUseTime)
					.append("&playUseTotalTime=").append(mFristPlayUseTime)
					.append("&bufferUseTime=").append(mBufferUseTime)
					.append("&isNullAd=").append(mIsNullAd)
					.append("&isOfflineAd=").append(mIsOfflineAd)
					.append("&isExpose=").append(mIsExpose)
					.append("&systemVersion=").append(Build.VERSION.SDK)
					.append("&appVersion=").append("4.0.2")
					.append("&appName=").append("com.sohu.valsaro")
					.append("&pn=").append(Utils.getProductModel().replace(" ", ""));
						
		// Resetting after the URL is built keeps one round's values from leaking into the next.
		destory();
	}
	
}
