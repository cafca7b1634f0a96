/*
 * Delivers ad exposure and click tracking URLs. When the network is up, Miaozhen and AdMaster URLs
 * go straight to those libraries on the caller's thread. Sohu SDK and any other types are
 * requested on a new background thread through OnlineRunnable. A request that fails there is saved
 * through TrackingDao, as is every URL that arrives while the network is down. init must run
 * first, because both paths use the stored context and DAO.
 */
package com.sohu.ott.ads.sdk.upload;

import android.content.Context;
import android.widget.Toast;

import cn.com.admaster.mobile.tracking.api.Countly;

import com.miaozhen.monitor.MZMonitor;
import com.sohu.ott.ads.sdk.db.TrackingDao;
import com.sohu.ott.ads.sdk.log.YPLog;
import com.sohu.ott.ads.sdk.model.Tracking;
import com.sohu.ott.ads.sdk.model.emu.ExposeMethod;
import com.sohu.ott.ads.sdk.model.emu.ExposeType;
import com.sohu.ott.ads.sdk.utils.HttpNet;
import com.sohu.ott.ads.sdk.utils.Utils;

public class UploadManager {

	private final String TAG = "UploadManager";

	private static UploadManager mInstance;

	private Context mContext;
	private TrackingDao dao = null;

	private UploadManager() {
	}

	public static UploadManager getInstance() {
		if (mInstance == null) {
			mInstance = new UploadManager();
		}
		return mInstance;
	}

	/**
	 * Sets the context that the Miaozhen call and TrackingDao rely on. Calling saveTracking2Db
	 * before this leaves dao and mContext null.
	 */
	public void init(Context ctx) {
		mContext = ctx;
		dao = new TrackingDao(mContext);
	}

	/**
	 * 上报曝光，无网络时将曝光保存到本地
	 * 
	 * @param task
	 */
	public synchronized void saveTracking2Db(String task,ExposeType exposeType,ExposeMethod exposeMothed) {
		if (Utils.isNotEmpty(task)) {
			if (Utils.isNetEnable()) {
				try {
					switch (exposeType) {
						case MIAOZHEN:
							YPLog.e(TAG, "调用Miaozhen上报,Url=" + task);
							try {
								MZMonitor.reportAction(mContext, task.trim());
							} catch (Exception e) {
								YPLog.e("秒针曝光出现异常:" + e.getMessage());
							}
							break;
						case ADMASTER:
							// The two method checks are independent, so an AdMaster URL with any
							// other ExposeMethod is neither reported nor stored.
							if (exposeMothed == ExposeMethod.EXPOSE_SHOW) {
								YPLog.e(TAG, "调用Admaster<显示>曝光,Url=" + task);
								try {
									Countly.sharedInstance().onExpose(task.trim());
								} catch (Exception e) {
									YPLog.e("调用Admaster展示曝光出现异常:" + e.getMessage());
								}
							}
							if (exposeMothed == ExposeMethod.EXPOSE_CLICK) {
								YPLog.e(TAG, "调用Admaster<点击>曝光,Url=" + task);
								try {
									Countly.sharedInstance().onClick(task.trim());
								} catch (Exception e) {
									YPLog.e("调用Admaster点击曝光出现异常:" + e.getMessage());
								}
							}
							break;
						case SOHUSDK:
							// Each Tracking is stamped with the current time as a string, and its
							// last argument is 0, the same value the offline save uses.
							addTracking2TaskOnline( new Tracking(0,task,String.valueOf(System.currentTimeMillis()),exposeType,exposeMothed,0));
							break;
						default:
							addTracking2TaskOnline(new Tracking(0,task,String.valueOf(System.currentTimeMillis()),exposeType,exposeMothed,0));
						    break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				YPLog.e(TAG, "保存曝光类型<" + exposeType + ">至本地,Url=" + task);
				// Without a network nothing is attempted. The URL is kept locally, together with
				// its type and method.
				dao.saveTracking(new Tracking(0, task, String.valueOf(System.currentTimeMillis()), exposeType,exposeMothed,0));
			}
		}
	}

	private void addTracking2TaskOnline(Tracking baseTracking) {
		// Starts one thread per tracking URL. Nothing pools or limits these threads.
		new Thread(new OnlineRunnable(baseTracking)).start();
	}

	
	/**
	 * As a non-static inner class it reads the outer instance's mContext and dao.
	 */
	class OnlineRunnable implements Runnable{
		private Tracking baseTracking;
		
		OnlineRunnable(Tracking baseTracking) {
			this.baseTracking = baseTracking;
		}

		@Override
		public void run() {
			try {
				String exposeUrl = baseTracking.getUrl();
				ExposeType exposeType = baseTracking.getExposeType();
				ExposeMethod exposeMethod = baseTracking.getExposeMethod();
				
				switch (exposeType) {
					case MIAOZHEN:
						YPLog.e(TAG, "调用Miaozhen上报,Url=" + exposeUrl);
						try {
							MZMonitor.reportAction(mContext, exposeUrl.trim());
						} catch (Exception e) {
							YPLog.e("秒针曝光出现异常:" + e.getMessage());
						}
						break;
					case ADMASTER:
						if (exposeMethod == ExposeMethod.EXPOSE_SHOW) {
							YPLog.e(TAG, "调用Admaster<显示>曝光,Url=" + exposeUrl);
							try {
								Countly.sharedInstance().onExpose(exposeUrl.trim());
								Toast.makeText(mContext,exposeUrl, Toast.LENGTH_SHORT).show();
							} catch (Exception e) {
								YPLog.e("admaster曝光出现异常:" + e.getMessage());
							}
						}
						if (exposeMethod == ExposeMethod.EXPOSE_CLICK) {
							YPLog.e(TAG, "调用Admaster<点击>曝光,Url=" + exposeUrl);
							try {
								Countly.sharedInstance().onClick(exposeUrl.trim());
							} catch (Exception e) {
								YPLog.e("admaster曝光出现异常:" + e.getMessage());
							}
						}
						break;
					case SOHUSDK:
						if (Utils.isNotEmpty(exposeUrl)) {
							// A failed request is stored with 1 as the last Tracking argument,
							// where the offline path passes 0. This keeps failed online attempts
							// apart from URLs that were never tried.
							if (HttpNet.getInstance().TrackingImpressByRequest(exposeUrl, null)) {
								YPLog.e(TAG, "成功曝光在线Url=" + exposeUrl);
							} else {
								YPLog.e(TAG, "曝光失败Url=" + exposeUrl);
								String currentTime = String.valueOf(System.currentTimeMillis());
								dao.saveTracking(new Tracking(0,exposeUrl,currentTime,exposeType,exposeMethod,1));
							}
						}
						break;
					default:
						if (Utils.isNotEmpty(exposeUrl)) {
							if (HttpNet.getInstance().TrackingImpressByRequest(exposeUrl, null)) {
								YPLog.e(TAG, "成功曝光在线Url=" + exposeUrl);
							} else {
								YPLog.e(TAG, "曝光失败Url=" + exposeUrl);
								String currentTime = String.valueOf(System.currentTimeMillis());
								dao.saveTracking(new Tracking(0,exposeUrl,currentTime,exposeType,exposeMethod,1));
							}
						}
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
