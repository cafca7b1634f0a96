/*
 * Application subclass that acts as a process-wide holder. onCreate publishes the instance, points
 * the database directory under the app's files dir, overwrites the default static screen size with
 * the real display metrics, registers a connectivity-change receiver and initialises SohuAppUtil.
 * The two static collections are returned as the same live objects to every caller. onTerminate
 * unregisters the receiver, though Android does not call onTerminate on production devices.
 */
package com.calmelia.tv;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.sohu.app.database.DBContants;
import com.calmelia.tv.receiver.NetWorkBroadCastReceiver;
import com.cybenia.tv.vod.app.SohuAppUtil;

public class SohuApplication extends Application {

	/**
	 * Placeholder sizes that remain in place until onCreate reads the display.
	 */
	public static int screenWidth = 490;
	public static int screenHeight = 810;
	private int networkState = 1;
	public DisplayMetrics displayMetrics;
	private NetWorkBroadCastReceiver receiver = new NetWorkBroadCastReceiver(); 
	private static SohuApplication sInstance;
	private static final ArrayList<Long> sCloudCollectVidList = new ArrayList<Long>();
	private static final Map<Long, Long> sIdMap = new HashMap<Long, Long>();

	public static SohuApplication getInstance() {
		// Returns null until onCreate has run.
		return sInstance;
	}

	public static ArrayList<Long> getCloudCollectVidList() {
		// Returns the shared list itself, so changes by one caller are seen by all.
		return sCloudCollectVidList;
	}

	public static Map<Long, Long> getIdMap() {
		return sIdMap;
	}
	
	@Override
	public void onCreate() {
		sInstance = this;
		super.onCreate();
		// Database files are placed in a "databases" folder inside the app's private files
		// directory.
		DBContants.setDatabaseDir(this.getFilesDir()+"/databases/");
		displayMetrics = new DisplayMetrics();
		WindowManager windowMgr = (WindowManager) getSystemService(Context.WINDOW_SERVICE);  
		windowMgr.getDefaultDisplay().getMetrics(displayMetrics);
		screenHeight = displayMetrics.heightPixels;
		screenWidth = displayMetrics.widthPixels;
		//注册网络状态变化广播
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// The receiver is told of every connectivity change from startup on.
		registerReceiver(receiver, mIntentFilter);
		SohuAppUtil.init(this);
	}


	public final void setNetworkState(int state) {
		networkState = state;
	}

	@Override
	public void onTerminate() {
		unregisterReceiver(receiver);
		super.onTerminate();
	}
}
