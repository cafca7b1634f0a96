// Stand-in for the old Google Analytics for Android tracker
// (com.google.android.apps.analytics.GoogleAnalyticsTracker). Sends nothing; the calls are
// written to the Android log.
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

public class GoogleAnalyticsTracker {

    private static final String TAG = "GoogleAnalyticsTracker";

    private static GoogleAnalyticsTracker sInstance;

    public static synchronized GoogleAnalyticsTracker getInstance() {
        if (sInstance == null) {
            sInstance = new GoogleAnalyticsTracker();
        }
        return sInstance;
    }

    /**
     * The context is ignored and nothing is scheduled, unlike the library's tracker, which
     * dispatches every dispatchPeriod seconds.
     */
    public void startNewSession(String accountId, int dispatchPeriod, Context context) {
        Log.d(TAG, "startNewSession " + accountId + " period=" + dispatchPeriod);
    }

    public void setCustomVar(int index, String name, String value, int scope) {
        Log.d(TAG, "setCustomVar " + index + " " + name + "=" + value + " scope=" + scope);
    }

    public void trackEvent(String category, String action, String label, int value) {
        Log.d(TAG, "trackEvent " + category + " " + action + " " + label + " " + value);
    }
}
