/*
 * Schedules and cancels AlarmManager alarms that start a component through a PendingIntent. Both
 * methods build the intent from the class and action the same way, and they use an int code to
 * choose a broadcast, service or activity PendingIntent. cancelAlarm therefore removes an alarm
 * only when it is given the same class, action and code that setAlarm used.
 */
package com.sohu.app.widgetHelper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class AlarmManagerUtil {

	public static String ACTION_START_PUSH_ALARM = "android.intent.action.ALARM_BELL";
	public static String ACTION_START_DOWNLOAD = "android.intent.action.DOWNLOAD";

	public static String ACTION_PUSH="push_service";
	public static String ACTION_DOWNLOAD="download_service";
	
	@SuppressWarnings("rawtypes")
	public static void cancelAlarm(Context context, Class cls, int type, String action) {
		AlarmManager am = getAlarmManager(context);
		Intent intent = new Intent(context, cls);
		// The action must match the one setAlarm used, or the pending intent is another one
		intent.setAction(action);
		PendingIntent pi;
		// Code 1 gives a service and code 2 an activity, while 0 and any other value give a
		// broadcast. The request code and flags are 0 in every case, matching setAlarm.
		switch (type) {
		case 1:
			pi = PendingIntent.getService(context, 0, intent, 0);
			break;
		case 2:
			pi = PendingIntent.getActivity(context, 0, intent, 0);
			break;
		case 0:
			pi = PendingIntent.getBroadcast(context, 0, intent, 0);
			break;
		default:
			pi = PendingIntent.getBroadcast(context, 0, intent, 0);
			break;
		}
		am.cancel(pi);
	}

	/**
	 * Every alarm call goes through this lookup of the system alarm service.
	 */
	public static AlarmManager getAlarmManager(Context context) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		return am;
	}

	/**
	 * 开启定时任务
	 * 
	 * @param context
	 * @param cls
	 *            要开启的服务类
	 * @param Type
	 *            启动类型0:广播 1:Service服务 2:Activity界面
	 * @param action
	 *            开启的action
	 * @param type
	 *            type can be RTC、RTC_WAKEUP、ELAPSED_REALTIME
	 *            、ELAPSED_REALTIME_WAKEUP就是时间的表示形式不一样
	 * @param starttime
	 *            开始时间 以毫秒为单位 就是long型
	 * @param intervalTime
	 *            多长时间执行一次
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void setAlarm(Context context, Class cls, int Type, String action, int type,
			long starttime, long intervalTime) {
		AlarmManager am = getAlarmManager(context);
		Intent intent = new Intent(context, cls);
		intent.setAction(action);
		PendingIntent pi;
		switch (Type) {
		case 1:
			pi = PendingIntent.getService(context, 0, intent, 0);
			break;
		case 2:
			pi = PendingIntent.getActivity(context, 0, intent, 0);
			break;
		case 0:
			pi = PendingIntent.getBroadcast(context, 0, intent, 0);
			break;
		default:
			pi = PendingIntent.getBroadcast(context, 0, intent, 0);
			break;
		}
		// An interval of 0 sets a one-shot alarm, and any other value repeats. For example, 60000
		// fires every minute from starttime, which is read as wall-clock or since-boot time
		// according to type.
		if (intervalTime == 0) {
			am.set(type, starttime, pi);
		} else {
			am.setRepeating(type, starttime, intervalTime, pi);
		}

	}

}
