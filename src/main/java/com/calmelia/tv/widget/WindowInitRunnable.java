package com.calmelia.tv.widget;

import android.app.Activity;

/**
 * 界面布局完成后计算控制条窗口大小
 */
class WindowInitRunnable implements Runnable {

    private final PlayerControlPopupWindow mWindow;
    private final Activity mActivity;

    WindowInitRunnable(PlayerControlPopupWindow window, Activity activity) {
        mWindow = window;
        mActivity = activity;
    }

    @Override
    public void run() {
        mWindow.initWindowSize(mActivity);
    }
}
