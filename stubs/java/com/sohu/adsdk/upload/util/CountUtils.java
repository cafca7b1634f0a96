// Stand-in for the ad SDK's upload helper; holds the context SdkFactory.prepare is given.
package com.sohu.adsdk.upload.util;

import android.content.Context;

public class CountUtils {

    public static Context mContext;
}
