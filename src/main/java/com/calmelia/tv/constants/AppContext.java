/*
 * Lazily created singleton that holds no Context itself. getContext fetches the application
 * context of SohuApplication again on each call.
 */
package com.calmelia.tv.constants;

import android.content.Context;

import com.calmelia.tv.SohuApplication;

/**
 * Application-wide context holder.
 */
public class AppContext {

    private static AppContext sInstance;

    public static synchronized AppContext getInstance() {
        if (sInstance == null) {
            sInstance = new AppContext();
        }
        return sInstance;
    }

    public Context getContext() {
        return SohuApplication.getInstance().getApplicationContext();
    }
}
