/*
 * Holds the platform, client type, poid and partner number, read once from properties when the
 * single instance is first requested; getInstance is synchronized, so only one instance is built.
 */
package com.sohu.app.constants;

import com.sohu.app.appHelper.properties.PropertiesHelper;

/**
 * 应用常量：平台号、客户端类型、poid和渠道号，取自info.properties
 */
public class AppConstants {

    private static AppConstants sInstance;

    public String mPlatform;
    public String mClientType;
    public String mPoid;
    public String mPartnerNo;

    private AppConstants() {
        // Each read passes an empty string as the default, and because the fields are public,
        // callers can change them after loading.
        mPlatform = PropertiesHelper.getValue(PropertiesHelper.PLATFORM, "");
        mClientType = PropertiesHelper.getValue(PropertiesHelper.CLIENT, "");
        mPoid = PropertiesHelper.getValue(PropertiesHelper.POID, "");
        mPartnerNo = PropertiesHelper.getValue(PropertiesHelper.PARTNERNO, "");
    }

    public static synchronized AppConstants getInstance() {
        if (sInstance == null) {
            sInstance = new AppConstants();
        }
        return sInstance;
    }

    public String getPlatform() {
        return mPlatform;
    }
}
