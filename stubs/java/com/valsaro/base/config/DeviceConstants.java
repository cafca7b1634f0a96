// Stand-in for the player SDK's device constants (com.valsaro.base.config.DeviceConstants): keeps
// the partner number and platform code the app hands it for the SDK's statistics.
package com.valsaro.base.config;

public class DeviceConstants {

    private static DeviceConstants sInstance;

    private String mPartnerNo;
    private String mPlatformCode;

    public static synchronized DeviceConstants getInstance() {
        if (sInstance == null) {
            sInstance = new DeviceConstants();
        }
        return sInstance;
    }

    public void updatePartnerNo(String partnerNo) {
        mPartnerNo = partnerNo;
    }

    public void updatePlatformCode(String platformCode) {
        mPlatformCode = platformCode;
    }

    @Override
    public String toString() {
        return "DeviceConstants{partnerNo=" + mPartnerNo + ", platformCode=" + mPlatformCode + "}";
    }
}
