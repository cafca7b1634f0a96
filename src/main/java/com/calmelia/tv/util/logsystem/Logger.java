/*
 * Fills an item's global, real-time and other parameters on the calling thread, then hands it to
 * LogService in a start-service intent; a null item is ignored.
 */
package com.calmelia.tv.util.logsystem;

import android.content.Context;
import android.content.Intent;

import com.calmelia.tv.constants.AppContext;
import com.calmelia.tv.util.logsystem.bean.LogItem;

public class Logger {
	public static final String TAG = "Logger";

	public static void log(LogItem li) {
		if (li != null) {
			// 获取【全局应用参数】
			li.fillGlobleAppParams();

			// 获取【实时获取参数】
			li.fillRealTimeRarams();

			// 获取【非实时参数】
			li.fillParams();

			Context context = AppContext.getInstance().getContext();
			Intent intent = new Intent();
			intent.setClass(context, LogService.class);
			intent.setAction(LogService.CMD_LOG_RECEIVED);
			intent.putExtra(LogService.PARAM_LOG_ITEM, li);
			context.startService(intent);
		}
	}
}
