/*
 * Keeps a static list of live activities so that all of them can be finished at once. BaseActivity
 * and BaseFragmentActivity add themselves in onCreate and remove themselves in onDestroy.
 */
package com.cybenia.tv.vod.lib.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityManagerUtil {

    private static final List<Activity> sActivityList = new ArrayList<Activity>();

    public static synchronized void addActivity(Activity activity) {
        // Null and duplicate activities are ignored.
        if (activity != null && !sActivityList.contains(activity)) {
            sActivityList.add(activity);
        }
    }

    public static synchronized void removeActivity(Activity activity) {
        sActivityList.remove(activity);
    }

    public static synchronized void clearActivityList() {
        // The loop runs over a copy, so removals made while activities finish cannot disturb it.
        List<Activity> activities = new ArrayList<Activity>(sActivityList);
        sActivityList.clear();
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
