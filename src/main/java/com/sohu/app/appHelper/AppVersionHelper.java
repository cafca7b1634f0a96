/*
 * Returns the app's versionName, or an empty string when the package info has no version name or
 * the package is not found, so neither path returns null.
 */
package com.sohu.app.appHelper;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用版本号（versionName）
 */
public class AppVersionHelper {

    public static String getAppVersion(Context context) {
        try {
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return version == null ? "" : version;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
