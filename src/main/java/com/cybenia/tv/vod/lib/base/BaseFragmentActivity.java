/*
 * FragmentActivity counterpart of BaseActivity: it stays in ActivityManagerUtil's list between
 * onCreate and onDestroy. It joins the default EventBus only when isEventBusAvailable is
 * overridden to return true, and the isRegistered check keeps it from registering twice.
 */
package com.cybenia.tv.vod.lib.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import org.greenrobot.eventbus.EventBus;

public class BaseFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManagerUtil.addActivity(this);
        if (isEventBusAvailable() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        ActivityManagerUtil.removeActivity(this);
        super.onDestroy();
    }

    protected boolean isEventBusAvailable() {
        return false;
    }
}
