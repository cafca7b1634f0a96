/*
 * Posts and removes status-bar notifications through the NotificationManager taken from the stored
 * Context. showNotification hands a new Notification to the subclass's setNotification, then posts
 * it under the given tag and id.
 */
package com.sohu.app.widgetHelper.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

/**
 * 通过notification来服务，更新通知栏的插件显示
 * 
 */
public abstract class SubNotification {
	public static String versionChar = "v";
	private Context notificationContext; // 运行的Context
	
	
	public SubNotification(Context context){
		this.notificationContext = context;
	}
	
	public void cancelAllNotification() {
        NotificationManager ntMgr = (NotificationManager) notificationContext.getSystemService(Context.NOTIFICATION_SERVICE);
        ntMgr.cancelAll();
	}

	/**
	 * 取消notification消息
	 * 
	 * @param tag
	 * @param id
	 */
	public void cancelNotification(String tag, int id) {
		NotificationManager ntMgr = (NotificationManager) notificationContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// A null tag cancels by id alone. Otherwise only the notification matching both tag and id
		// is removed.
		if (tag == null) {
			ntMgr.cancel(id);
		} else {
			ntMgr.cancel(tag, id);
		}
	}

	public abstract void setNotification(Notification nt);

	
	/**
	 * 激活notification消息
	 * 
	 * @param tag
	 * @param id
	 */
	public void showNotification(String tag, int id) {
		NotificationManager ntMgr = (NotificationManager) notificationContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification nt = new Notification();
		this.setNotification(nt);
		// Posting again with the same tag and id replaces the earlier notification.
		ntMgr.notify(tag, id, nt);
	}

}
