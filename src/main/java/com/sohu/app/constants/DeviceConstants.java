/*
 * Collects device facts once into a shared instance, while the uid and the pid derived from it are
 * refreshed from preferences on every getInstance call.
 */
package com.sohu.app.constants;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.sohu.app.appHelper.AppVersionHelper;
import com.sohu.app.sharepreferences.ConfigurationSharedPreferences;
import com.sohu.app.statistics.StatisticsUtil;
import com.sohu.common.util.MD5Utils;

/**
 * 设备信息：屏幕尺寸、uid、流水号、软件和系统版本、型号、是否有SIM卡
 */
public class DeviceConstants {

    private static DeviceConstants sInstance;

    public int mScreenWidth;
    public int mScreenHeight;
    public String mUID;
    public String mPID;
    public String mVersion;
    public String mSystemVersion;
    public String mDeviceName;
    public String mHasSim;

    private DeviceConstants(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width takes the larger side and height the smaller, so 1080 by 1920 gives a width of
        // 1920 and a height of 1080 in either orientation.
        mScreenWidth = Math.max(dm.widthPixels, dm.heightPixels);
        mScreenHeight = Math.min(dm.widthPixels, dm.heightPixels);
        mVersion = AppVersionHelper.getAppVersion(context);
        mSystemVersion = Build.VERSION.RELEASE;
        mDeviceName = Build.MODEL;
        mHasSim = StatisticsUtil.getSimState(context);
    }

    public static synchronized DeviceConstants getInstance(Context context) {
        if (sInstance == null) {
            // Only the first call builds the instance; later calls reuse its screen, version,
            // system, model and SIM values.
            sInstance = new DeviceConstants(context.getApplicationContext());
        }
        sInstance.mUID = ConfigurationSharedPreferences.getUid(context);
        // The pid is the lowercase MD5 of the uid followed directly by the model name, recomputed
        // on each call so that it follows any change of uid.
        sInstance.mPID = MD5Utils.getMD5Lower(sInstance.mUID + sInstance.mDeviceName);
        return sInstance;
    }
}
