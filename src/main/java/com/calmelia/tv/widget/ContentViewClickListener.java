package com.calmelia.tv.widget;

import android.view.View;

/**
 * 点击控制条空白处时隐藏控制条
 */
class ContentViewClickListener implements View.OnClickListener {

    private final PlayerControlPopupWindow mWindow;

    ContentViewClickListener(PlayerControlPopupWindow window) {
        mWindow = window;
    }

    @Override
    public void onClick(View v) {
        mWindow.hide();
    }
}
