// Stand-in for the player SDK's application context holder (com.valsaro.base.utils.AppContext),
// filled by ValsaRoPlayer.init.
package com.valsaro.base.utils;

import android.content.Context;

public class AppContext {

    private static Context sContext;

    public static void setContext(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Object getSystemService(String name) {
        return sContext.getSystemService(name);
    }
}
