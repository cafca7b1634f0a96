/*
 * Static helpers that store app settings in private SharedPreferences, pairing each key with a
 * getter that supplies its own default and a setter that writes it. Every write goes through
 * edit() and commit(), and the boolean result of commit() is discarded. Login state spans two
 * files, so getIsLogin, setIsLogin and setKeyLoginStatus must be kept in step. getPlayerType
 * reuses getTvSetInfo, picking its fallback from PlayerUtil.
 */
package com.sohu.app.sharepreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.sohu.app.play.PlayerUtil;

/**
 * 普通configuration的sharepreference
 * 
 *
 */
public class ConfigurationSharedPreferences {
    /**
     * Every key this class writes goes to the "config" file. OLD_CONFIG is read only in getIsLogin,
     * and its user_login key is removed by setKeyLoginStatus(false).
     */
    public static final String CONFIG = "config";
    public static final String OLD_CONFIG = "setting";
    /*
     * subscribe_interval: 定时推送服务(轮询)间隔
     * open_push : 是否开启推送消息，默认为true
     * push_time_interval : 推送消息任务间隔
     * last_push_timestamp : 上一次推送消息的时间
     */
    
    /**
	 * 获得推送服务间隔
	 * @param ctx
	 * @return
	 */
    public static int getSubscribeInterval(Context ctx) {
        // Yields 240 until setSubscribeInterval stores a value; the unit is not fixed by this
        // class.
        return ctx.getSharedPreferences(CONFIG, Context.MODE_PRIVATE)
        		.getInt("subscribe_interval", 240);
    }
    
    /**
	 * 设置推送服务间隔
	 * @param ctx
	 */
    public static void setSubscribeInterval(Context ctx, int value) {
    	// commit() writes synchronously, blocking the calling thread until the file is saved.
    	ctx.getSharedPreferences(CONFIG, Context.MODE_PRIVATE).edit().putInt("subscribe_interval", value).commit();
    }
    

    /**
     * 获得推送服务服务是否开启
     * @param ctx
     * @return
     */
    public static boolean getOpenPushService(Context ctx) {
        // Defaults to true, so push is reported as on until setOpenPushService(false) is stored.
        return ctx.getSharedPreferences(CONFIG, Context.MODE_PRIVATE)
        		.getBoolean("open_push", true);
    }
    
    
    /**
	 * 设置推送服务是否开启
	 * @param ctx
	 */
    public static void setOpenPushService(Context ctx, boolean value) {
    	ctx.getSharedPreferences(CONFIG, Context.MODE_PRIVATE).edit().putBoolean("open_push", value).commit();
    }

    /**
     * 获得上次推送消息时间
     * @param ctx
     * @return
     */
    public static long getLastPushTimeStamp(Context ctx) {
        // Defaults to 1, not 0, when no timestamp has been stored.
        return ctx.getSharedPreferences(CONFIG, Context.MODE_PRIVATE)
        		.getLong("last_push_timestamp", 1);
    }
    
    /**
	 * 设置上次推送消息时间
	 * @param ctx
	 */
    public static void setLastPushTimeStamp(Context ctx, long value) {
    	ctx.getSharedPreferences(CONFIG, Context.MODE_PRIVATE).
    			edit().putLong("last_push_timestamp", value).commit();
    }
    
    /**
	 * 获得推送时间间隔
	 * @param ctx
	 * @return
	 */
    public static int getPushTimeInterval(Context ctx) {
        // Shares the 240 default with subscribe_interval but is a separate key; setting one leaves
        // the other unchanged.
        return ctx.getSharedPreferences(CONFIG, Context.MODE_PRIVATE)
        		.getInt("push_time_interval", 240);
    }
    
    /**
	 * 设置推送时间间隔
	 * @param ctx
	 */
    public static void setPushTimeInterval(Context ctx, int value) {
    	ctx.getSharedPreferences(CONFIG, Context.MODE_PRIVATE).
    			edit().putInt("push_time_interval", value).commit();
    }
    
    /**
     * 当前是否已经登录
     * @param ctx
     * @return
     */
    public static boolean getIsLogin(Context ctx){
    	// Both files are opened on every call; a key absent from either one counts as false.
    	SharedPreferences sp = ctx.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
    	SharedPreferences spold = ctx.getSharedPreferences(OLD_CONFIG, Context.MODE_PRIVATE);
    	// True if either the old file's user_login or the new file's user_is_login is set.
    	// setIsLogin writes only the new key; setKeyLoginStatus(false) also removes the old one.
    	return spold.getBoolean("user_login", false) || sp.getBoolean("user_is_login", false);
    }
    
    /**
     * 记录当前的登录状态
     * @param ctx
     */
    public static void setIsLogin(Context ctx, boolean value) {
    	SharedPreferences.Editor editor = ctx.getSharedPreferences(CONFIG, Context.MODE_PRIVATE).edit();
    	editor.putBoolean("user_is_login", value);
    	editor.commit();
    }
   
    /**
     * 当前是否为自动登录
     * @param ctx
     * @return
     */
    public static boolean getIsAutoLogin(Context ctx){
    	SharedPreferences sp = ctx.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
    	// False until setIsAutoLogin or setKeyLoginStatus stores true.
    	return sp.getBoolean("user_auto_login", false);
    }
    
    /**
     * 设置是否自动登录
     * @param ctx
     */
    public static void setIsAutoLogin(Context ctx, boolean value) {
    	SharedPreferences.Editor editor = ctx.getSharedPreferences(CONFIG, Context.MODE_PRIVATE).edit();
    	editor.putBoolean("user_auto_login", value);
    	editor.commit();
    }
    
    
    /**
	 * 设置渠道号
	 * @param ctx
	 */
    public static void setPartnerNo(Context ctx, String name) {
    	// Android treats putString with null as remove, so a null name clears the key and
    	// getPartnerNo then returns the empty default.
    	ctx.getSharedPreferences(CONFIG, Context.MODE_PRIVATE).
    			edit().putString("partnerNo", name).commit();
    }
    
    /**
	 * 获得渠道号
	 * @param ctx
	 * @return
	 */
    public static String getPartnerNo(Context ctx) {
        // Returns the empty string, not null, when no partner number is stored.
        return ctx.getSharedPreferences(CONFIG, Context.MODE_PRIVATE)
        		.getString("partnerNo", "");
    }
    
    /**
     * The Boolean is unboxed for putBoolean, so a null argument throws NullPointerException and
     * nothing is written.
     */
    public static void setDisclaimer(Context ctx, Boolean disclaimer) {
    	ctx
		.getSharedPreferences(ConfigurationSharedPreferences.CONFIG,
				Context.MODE_PRIVATE).edit()
		.putBoolean("showDisclaimer", disclaimer).commit();
    }
    //读取是否显示免责声明
    public static boolean getDisclaimer(Context ctx) {
    	return ctx
		.getSharedPreferences(
				ConfigurationSharedPreferences.CONFIG, Context.MODE_PRIVATE)
		.getBoolean("showDisclaimer", false);
    }
    /**
	 * 获得登陆次数
	 */
    public static Long getS880LoginTime(Context ctx) {
        // Returns a boxed Long; 0 when nothing has been stored under s880_time.
        return ctx.getSharedPreferences(CONFIG, Context.MODE_PRIVATE)
        		.getLong("s880_time", 0);
    }
    /**
	 * 存储登陆次数
	 */
    public static void setS880LoginTime(Context ctx,Long time) {
    	// time is unboxed for putLong, so null throws NullPointerException before anything is
    	// committed.
    	ctx.getSharedPreferences(CONFIG, Context.MODE_PRIVATE).
    			edit().putLong("s880_time", time).commit();
    }
    /**
	 * 是否显示联想提示
	 */
    public static void setShowLenovoTips(Context ctx,Boolean tips) {
    	// Same unboxing as setDisclaimer: tips must be non-null.
    	ctx.getSharedPreferences(CONFIG, Context.MODE_PRIVATE).
    			edit().putBoolean("show_lenovo_tips", tips).commit();
    }
    
    public static boolean getShowLenovoTips(Context ctx){
    	return ctx.getSharedPreferences(CONFIG, Context.MODE_PRIVATE)
        		.getBoolean("show_lenovo_tips", false);
    }
    
    /**
     * 存储用户id
     * @param context
     * @param uid 用户id
     */
    public static void setUid(Context context, String uid) {
    	// A null uid removes the key, after which getUid returns the empty string.
    	context.getSharedPreferences(CONFIG,
    			Context.MODE_PRIVATE).edit().putString("uid", uid).commit();
    }
    
    public static String getUid(Context context) {
    	return context.getSharedPreferences(CONFIG,
    			Context.MODE_PRIVATE).getString("uid", "");
    }
    
    /**
     * 存储帐号设置
     * @param context
     * @param key
     * @param value
     */
    public static void setTvSetInfo(Context context, String key, int value) {
    	// Checks key for null before calling equals so the empty-key test cannot throw; on any
    	// failed check the call silently stores nothing.
    	if (null == context || null == key || key.equals("")) {
    		return;
    	}
    	
    	context.getSharedPreferences(CONFIG,
    			Context.MODE_PRIVATE).edit().putInt(
    					key, value).commit();
    }
    
    public static int getTvSetInfo(Context context, String key, int value) {
    	// Invalid input returns -1 rather than the caller's fallback: getTvSetInfo(ctx, "", 5)
    	// gives -1, while an unset valid key gives 5.
    	if (null == context || null == key || key.equals("")) {
    		return -1;
    	}
    	
    	return context.getSharedPreferences(CONFIG,
    			Context.MODE_PRIVATE).getInt(key, value);
    }
    

    public static void setUserId(Context context, String userId) {
    	// user_id, client_hash, passport and password are each stored as given, and no getter in
    	// this class reads them back.
    	context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE).edit().putString("user_id", userId).commit();
    }

    public static void setClientHash(Context context, String clientHash) {
    	context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE).edit().putString("client_hash", clientHash).commit();
    }

    public static void setPassposrt(Context context, String passport) {
    	context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE).edit().putString("passport", passport).commit();
    }

    public static void setPassword(Context context, String password) {
    	context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE).edit().putString("password", password).commit();
    }

    /**
     * 退出登录时为false：同时清除登录和自动登录标记
     */
    public static void setKeyLoginStatus(Context context, boolean isLogin) {
    	// Trace for false: user_is_login and user_auto_login become false and the old user_login
    	// is removed, so getIsLogin returns false. For true, the old file is left untouched since
    	// the new flag already makes getIsLogin true.
    	setIsLogin(context, isLogin);
    	setIsAutoLogin(context, isLogin);
    	if (!isLogin) {
    		context.getSharedPreferences(OLD_CONFIG, Context.MODE_PRIVATE).edit().remove("user_login").commit();
    	}
    }

    /**
     * 播放器类型：1搜狐播放器，0系统播放器，与设置页的player_selected相同；未设置时搜狐播放器可用才用它
     */
    public static int getPlayerType(Context context) {
    	// The availability check runs on every call, even when player_selected is stored, because
    	// arguments are evaluated first; a null context makes getTvSetInfo return -1 instead of 0
    	// or 1.
    	return getTvSetInfo(context, "player_selected", PlayerUtil.isSohuPlayerAvailable() ? 1 : 0);
    }

    /**
     * 清晰度值（DefinitionType.getValue），缺省为高清
     */
    public static int getDefinitionType(Context context) {
    	// Reads the file directly rather than through getTvSetInfo, so a null context throws
    	// NullPointerException here instead of returning -1.
    	return context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE).getInt("definition_type", 3);
    }
}
