package com.calmelia.tv.widget;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.calmelia.tv.R;

/**
 * 控制条的消息处理：隐藏、刷新进度、按键快进后跳转、片尾处理
 */
class FadeOutHandler extends Handler {

    private final PlayerControlPopupWindow mWindow;

    FadeOutHandler(PlayerControlPopupWindow window) {
        mWindow = window;
    }

    @Override
    public void handleMessage(Message msg) {
        if (mWindow.isActivityDestroy) {
            return;
        }
        switch (msg.what) {
        case 1:
            mWindow.hide();
            break;
        case 2:
            mWindow.updateProgressBar();
            break;
        case 3:
            mWindow.seekToForOnkeyLeftOrRight();
            break;
        case 8:
            if (mWindow.mICompleteListener != null) {
                mWindow.mICompleteListener.onCexecuteOrder();
            }
            break;
        case 9:
            Toast.makeText(mWindow.playActivity, R.string.will_jump_video_end, Toast.LENGTH_SHORT).show();
            break;
        default:
            break;
        }
    }
}
