// Stand-in for the log SDK's logcat file manager (com.sohu.ott.logsdk.manager.LogcatFileManager),
// which collects the device log for feedback uploads. Here nothing is collected or uploaded; the
// calls are written to the Android log.
package com.sohu.ott.logsdk.manager;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class LogcatFileManager {

    private static final String TAG = "LogcatFileManager";

    private static LogcatFileManager sInstance;

    private boolean mRunning;

    public static synchronized LogcatFileManager getInstance() {
        if (sInstance == null) {
            sInstance = new LogcatFileManager();
        }
        return sInstance;
    }

    public void init(boolean debug, String baseUrl) {
        Log.d(TAG, "init debug=" + debug + " baseUrl=" + baseUrl);
    }

    public void setFeedbackUploadUrl(int type, String gid, String logId, int playerType) {
        Log.d(TAG, "setFeedbackUploadUrl type=" + type + " gid=" + gid + " logId=" + logId + " playerType=" + playerType);
    }

    public void startLogcatManager(Context context, Map<String, String> headers) {
        mRunning = true;
        Log.d(TAG, "startLogcatManager " + headers);
    }

    public void stopLogcatManager() {
        if (mRunning) {
            mRunning = false;
            Log.d(TAG, "stopLogcatManager");
        }
    }
}
