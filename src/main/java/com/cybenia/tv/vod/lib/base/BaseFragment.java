/*
 * Base support Fragment that registers with the default EventBus in onCreate when a subclass
 * overrides isEventBusAvailable to return true. It unregisters in onDestroy if registered, and
 * unlike the base activities it is not tracked in ActivityManagerUtil.
 */
package com.cybenia.tv.vod.lib.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import org.greenrobot.eventbus.EventBus;

public class BaseFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isEventBusAvailable() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    protected boolean isEventBusAvailable() {
        return false;
    }
}
