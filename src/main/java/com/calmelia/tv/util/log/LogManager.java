/*
 * Sends log lines to android.util.Log, either under the fixed tag TAG or under a tag the caller
 * passes, and only when canShow() allows it. canShow() reads the SHOW_LOG entry of
 * /assets/domaincontrol.properties through PropertiesHelper on every call, and falls back to DEBUG
 * when that entry is empty. Each logging method then drops a null message and catches any
 * Exception or Error thrown by the Log call, handing it to printStackTrace instead of letting it
 * reach the caller.
 */
package com.calmelia.tv.util.log;

import android.text.TextUtils;
import android.util.Log;

import com.calmelia.tv.util.apphelper.PropertiesHelper;

/**
 * 日志工具，根据配置文件中的开关控制是否输出log，配置为空时默认输出 <br>
 */
public class LogManager { 
	/**
	 * Tag used by the overloads without a tag argument; in the overloads with a TAG parameter,
	 * that parameter shadows this field.
	 */
	private static final String TAG = "com.calmelia.tv";
    /**
     * Fallback for canShow() when the properties entry is missing or empty; because it is true,
     * logging stays on unless the file sets another value.
     */
    public static final boolean DEBUG = true;
    
    /**
     * 是否显示log
     * @return
     */
    public static boolean canShow() {
        // Looked up on each log call rather than cached in this class.
        String data =PropertiesHelper.getValueA("/assets/domaincontrol.properties",PropertiesHelper.SHOW_LOG);
        boolean value = DEBUG;
        // TextUtils.isEmpty is true for null as well as "", so both keep the DEBUG default.
        // Otherwise the match is exact and case-sensitive: "true" gives true, while "TRUE",
        // "false" or " true" give false.
        if(!TextUtils.isEmpty(data)){
            value = "true".equals(data);
        }
        return value;
    } 
	
	public static void v(String message) {
		if(canShow()){
			// The null check comes after canShow(), so the properties lookup still runs for a null
			// message, which is then dropped rather than passed to Log.
			if (message == null) {
				return;
			}
			// Catching both Exception and Error keeps a failing Log call from breaking the caller;
			// the failure goes to printStackTrace, which writes to standard error.
			try {
				Log.v(LogManager.TAG, message);
			} catch (Exception e) {
				LogManager.printStackTrace(e);
			} catch (Error err) {
				LogManager.printStackTrace(err);
			}
		}
	}

	public static void d(String message) {
		if(canShow()){
			if (message == null) {
				return;
			}
			try {
				Log.d(LogManager.TAG, message);
			} catch (Exception e) {
				LogManager.printStackTrace(e);
			} catch (Error err) {
				LogManager.printStackTrace(err);
			}
		}
	}

	public static void i(String message) {
		if(canShow()){
			if (message == null) {
				return;
			}
			try {
				Log.i(LogManager.TAG, message);
			} catch (Exception e) {
				LogManager.printStackTrace(e);
			} catch (Error err) {
				LogManager.printStackTrace(err);
			}
		}
	}

	public static void w(String message) {
		if(canShow()){
			if (message == null) {
				return;
			}
			try {
				Log.w(LogManager.TAG, message);
			} catch (Exception e) {
				LogManager.printStackTrace(e);
			} catch (Error err) {
				LogManager.printStackTrace(err);
			}
		}
	}

	/**
	 * Only this overload and the tagged w/e variants forward a Throwable, passing it to Log
	 * together with the message.
	 */
	public static void w(String message, Throwable tr) {
		if(canShow()){
			if (message == null) {
				return;
			}
			try {
				Log.w(LogManager.TAG, message, tr);
			} catch (Exception e) {
				LogManager.printStackTrace(e);
			} catch (Error err) {
				LogManager.printStackTrace(err);
			}
		}
	}

	public static void e(String message) {
		if(canShow()){
			if (message == null) {
				return;
			}
			try {
				Log.e(LogManager.TAG, message);
			} catch (Exception e) {
				LogManager.printStackTrace(e);
			} catch (Error err) {
				LogManager.printStackTrace(err);
			}
		}
	}

	/**
	 * From here on, the TAG parameter shadows the static field, so these overloads log under
	 * whatever tag the caller gives.
	 */
	public static void v(String TAG, String message) {
		if(canShow()){
			if (message == null) {
				return;
			}
			try {
				Log.v(TAG, message);
			} catch (Exception e) {
				LogManager.printStackTrace(e);
			} catch (Error err) {
				LogManager.printStackTrace(err);
			}
		}
	}

	public static void d(String TAG, String message) {
		if(canShow()){
			if (message == null) {
				return;
			}
			try {
				Log.d(TAG, message);
			} catch (Exception e) {
				LogManager.printStackTrace(e);
			} catch (Error err) {
				LogManager.printStackTrace(err);
			}
		}
	}

	public static void i(String TAG, String message) {
		if(canShow()){
			if (message == null) {
				return;
			}
			try {
				Log.i(TAG, message);
			} catch (Exception e) {
				LogManager.printStackTrace(e);
			} catch (Error err) {
				LogManager.printStackTrace(err);
			}
		}
	}

	public static void w(String TAG, String message) {
		if(canShow()){
			if (message == null) {
				return;
			}
			try {
				Log.w(TAG, message);
			} catch (Exception e) {
				LogManager.printStackTrace(e);
			} catch (Error err) {
				LogManager.printStackTrace(err);
			}
		}
	}

	public static void w(String TAG, String message, Throwable tr) {
		if(canShow()){
			if (message == null) {
				return;
			}
			try {
				Log.w(TAG, message, tr);
			} catch (Exception e) {
				LogManager.printStackTrace(e);
			} catch (Error err) {
				LogManager.printStackTrace(err);
			}
		}
	}

	public static void e(String TAG, String message) {
		if(canShow()){
			if (message == null) {
				return;
			}
			try {
				Log.e(TAG, message);
			} catch (Exception e) {
				LogManager.printStackTrace(e);
			} catch (Error err) {
				LogManager.printStackTrace(err);
			}
		}
	}

	public static void e(String TAG, String message, Throwable tr) {
		if(canShow()){
			if (message == null) {
				return;
			}
			try {
				Log.e(TAG, message, tr);
			} catch (Exception e) {
				LogManager.printStackTrace(e);
			} catch (Error err) {
				LogManager.printStackTrace(err);
			}
		}
	}

	/**
	 * The separate overloads for Exception and Error match the two catch clauses in every logging
	 * method.
	 */
	public static void printStackTrace(Exception e) {
		e.printStackTrace();
	}

	public static void printStackTrace(Error err) {
		err.printStackTrace();
	}

}
