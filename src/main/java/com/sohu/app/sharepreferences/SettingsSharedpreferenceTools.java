package com.sohu.app.sharepreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地设置相关
 */
public class SettingsSharedpreferenceTools
{
	/**
	 * One cached instance is shared by all methods. It is bound to the first context passed in,
	 * and later ctx arguments are ignored.
	 */
	private static SharedPreferences sharedPreferences;

	/**
	 * Both values are read only in init, so changing them after the first call has no effect.
	 */
	public static String PREFERENCE_NAME = "sohu_settings";
	public static int PREFERENCE_MODE = Context.MODE_PRIVATE;

	/**
     * 获取boolean型的数据
	 *
     * @param ctx
     * @param key
	 *
	 * @return
     */
	public static boolean getSharedBooleanData(Context ctx, String key) {
		// Each public method runs this lazy init first. A null ctx throws only while nothing is
		// cached yet.
		if (sharedPreferences == null)
		{
			init(ctx);
		}
		// Missing keys give the defaults false, 0, 0, 0 and "" in the typed getters below.
		return sharedPreferences.getBoolean(key, false);
	}

	/**
     * 获取float型的数据
	 *
     * @param ctx
     * @param key
	 *
	 * @return
	 */
	public static float getSharedFloatData(Context ctx, String key)
	{
		if (sharedPreferences == null)
		{
			init(ctx);
		}
		return sharedPreferences.getFloat(key, 0);
	}

	/**
     * 获取int型的数据
	 *
     * @param ctx
     * @param key
	 *
	 * @return
	 */
	public static int getSharedIntData(Context ctx, String key)
	{
		if (sharedPreferences == null)
		{
			init(ctx);
		}
		return sharedPreferences.getInt(key, 0);
	}
	
	/**
     * 获取long型的数据
	 *
     * @param ctx
     * @param key
	 *
	 * @return
	 */
	public static long getSharedLongData(Context ctx, String key)
	{
		if (sharedPreferences == null)
		{
			init(ctx);
		}
		return sharedPreferences.getLong(key, 0);
	}
	
	/**
     * 获取String型的数据
	 *
     * @param ctx
     * @param key
	 *
     * @return
	 */
	public static String getSharedStringData(Context ctx, String key)
	{
		if (sharedPreferences == null)
		{
			init(ctx);
		}
		return sharedPreferences.getString(key, "");
	}

	private static void init(Context ctx)
	{
		if (sharedPreferences == null)
		{
			// Each getter must match the type the key was written with, or Android throws
			// ClassCastException.
			sharedPreferences = ctx.getSharedPreferences(PREFERENCE_NAME, PREFERENCE_MODE);
		}
	}

	/**
     * 判断是否含有这个数据
	 *
     * @param ctx
     * @param key
	 *
     * @return
	 */
	public static boolean isContainData(Context ctx, String key)
	{
		if (sharedPreferences == null)
		{
			init(ctx);
		}
		return sharedPreferences.contains(key);
	}

	/**
     * 注册listener来监听本地设置变化
	 *
     * @param ctx
     * @param listener
	 */
	public static void registerOnSharedPreferenceChangeListener(Context ctx, SharedPreferences.OnSharedPreferenceChangeListener listener)
	{
		if (sharedPreferences == null)
		{
			init(ctx);
		}
		// Android keeps only a weak reference to the listener, so the caller must hold it strongly
		// or callbacks stop.
		sharedPreferences.registerOnSharedPreferenceChangeListener(listener);
	}

	/**
     * 反注册来监听变化
	 *
     * @param ctx
     * @param listener
	 */
	public static void unregisterOnSharedPreferenceChangeListener(Context ctx, SharedPreferences.OnSharedPreferenceChangeListener listener)
	{
		if (sharedPreferences == null)
		{
			init(ctx);
		}
		sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener);
	}

	/**
     * 删除本地数据
	 *
     * @param ctx
     * @param key
     * @return
	 */
    public static boolean removeSharedPreference(Context ctx, String key) {
		if (sharedPreferences == null)
		{
			init(ctx);
		}
		// Returns the result of commit(). Removing a key that is absent still commits and normally
		// returns true.
		return sharedPreferences.edit().remove(key).commit();
	}

	/**
     * 设置Boolean数据到本地设置
	 *
     * @param ctx
     * @param key
     * @param value
	 *
     * @return
	 */
	public static boolean setSharedData(Context ctx, String key, boolean value)
	{
		if (sharedPreferences == null)
		{
			init(ctx);
		}
		// Each setSharedData overload commits synchronously and returns whether the write reached
		// storage.
		return sharedPreferences.edit().putBoolean(key, value).commit();
	}

	/**
     * 设置float数据到本地设置
	 *
     * @param ctx
     * @param key
     * @param value
	 *
     * @return
	 */
	public static boolean setSharedData(Context ctx, String key, float value)
	{
		if (sharedPreferences == null)
		{
			init(ctx);
		}
		return sharedPreferences.edit().putFloat(key, value).commit();
	}

	/**
     * 设置Int数据到本地设置
	 *
     * @param ctx
     * @param key
     * @param value
	 *
     * @return
	 */
	public static boolean setSharedData(Context ctx, String key, int value)
	{
		if (sharedPreferences == null)
		{
			init(ctx);
		}
		return sharedPreferences.edit().putInt(key, value).commit();
	}

	/**
     * 设置Long数据到本地设置
	 *
     * @param ctx
     * @param key
     * @param value
	 *
     * @return
	 */
	public static boolean setSharedData(Context ctx, String key, long value)
	{
		if (sharedPreferences == null)
		{
			init(ctx);
		}
		return sharedPreferences.edit().putLong(key, value).commit();
	}
	
	/**
     * 设置String数据到本地设置
	 *
     * @param ctx
     * @param key
     * @param value
	 *
     * @return
	 */
	public static boolean setSharedData(Context ctx, String key, String value)
	{
		if (sharedPreferences == null)
		{
			init(ctx);
		}
		return sharedPreferences.edit().putString(key, value).commit();
	}
}
