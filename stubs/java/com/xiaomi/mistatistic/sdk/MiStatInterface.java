// Stand-in for Xiaomi's MiStat statistics SDK (com.xiaomi.mistatistic.sdk.MiStatInterface).
// Sends nothing; the calls are written to the Android log.
package com.xiaomi.mistatistic.sdk;

import android.content.Context;
import android.util.Log;

public class MiStatInterface {

    private static final String TAG = "MiStatInterface";

    public static void initialize(Context context, String appId, String appKey, String channel) {
        Log.d(TAG, "initialize appId=" + appId + " channel=" + channel);
    }

    public static void setUploadPolicy(int policy, long value) {
        Log.d(TAG, "setUploadPolicy " + policy + " " + value);
    }
}
