/*
 * Opens vod.db on the first call and returns the same DaoSession on every later call. The method
 * is synchronized, so two threads racing the first call cannot open the database twice.
 */
package com.cybenia.tv.vod.lib.db.greendao;

import android.content.Context;

/**
 * The one DaoSession of the app, opened on first use.
 */
public class DaoSessionInstance {

    private static final String DB_NAME = "vod.db";

    private static DaoSession sDaoSession;

    public static synchronized DaoSession getDaoSession(Context context) {
        if (sDaoSession == null) {
            // Uses the application context so the static session does not hold the caller's
            // activity.
            DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(context.getApplicationContext(), DB_NAME, null);
            sDaoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
        }
        return sDaoSession;
    }
}
