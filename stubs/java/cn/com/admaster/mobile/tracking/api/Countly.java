// Stand-in for the AdMaster tracking SDK (cn.com.admaster.mobile.tracking.api.Countly).
// Sends nothing; the exposures and clicks are written to the Android log.
package cn.com.admaster.mobile.tracking.api;

import android.util.Log;

public class Countly {

    private static final String TAG = "Countly";

    private static Countly sInstance;

    public static synchronized Countly sharedInstance() {
        if (sInstance == null) {
            sInstance = new Countly();
        }
        return sInstance;
    }

    public void onExpose(String url) {
        Log.d(TAG, "onExpose " + url);
    }

    public void onClick(String url) {
        Log.d(TAG, "onClick " + url);
    }
}
