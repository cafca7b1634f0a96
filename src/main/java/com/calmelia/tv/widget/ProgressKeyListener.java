package com.calmelia.tv.widget;

import android.view.KeyEvent;
import android.view.View;

import com.sohu.common.util.FormatUtil;

/**
 * 进度条上的遥控器按键：左右快退快进（松开一秒后跳转），确定键暂停/继续，上下键切换上一集/下一集
 */
class ProgressKeyListener implements View.OnKeyListener {

    private static final long OK_KEY_INTERVAL = 500;

    private final PlayerControlPopupWindow mWindow;

    ProgressKeyListener(PlayerControlPopupWindow window) {
        mWindow = window;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_LEFT:
        case KeyEvent.KEYCODE_DPAD_RIGHT:
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                mWindow.updateProgressBar = false;
                mWindow.handler.removeMessages(1);
                mWindow.handler.removeMessages(3);
                if (mWindow.duration > 0) {
                    long step = keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -15000 : 15000;
                    long base = mWindow.newposition > 0 ? mWindow.newposition : mWindow.currentPosition;
                    mWindow.newposition = Math.min(mWindow.duration, Math.max(0, base + step));
                    mWindow.progressBar.setProgress((int) (1000 * mWindow.newposition / mWindow.duration));
                    mWindow.currentTimeTv.setText(FormatUtil.secondToString(mWindow.newposition / 1000));
                }
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                if (mWindow.mPopwinVideoLoading != null) {
                    mWindow.mPopwinVideoLoading.show();
                }
                mWindow.handler.sendEmptyMessageDelayed(3, 1000);
            }
            return true;
        case KeyEvent.KEYCODE_DPAD_CENTER:
        case KeyEvent.KEYCODE_ENTER:
            if (event.getAction() == KeyEvent.ACTION_DOWN && mWindow.player != null) {
                long now = System.currentTimeMillis();
                if (now - mWindow.onkeyOKTime > OK_KEY_INTERVAL) {
                    mWindow.onkeyOKTime = now;
                    if (mWindow.player.isPlaying()) {
                        mWindow.player.pause();
                    } else {
                        mWindow.player.start();
                    }
                }
            }
            return true;
        case KeyEvent.KEYCODE_DPAD_UP:
            if (event.getAction() == KeyEvent.ACTION_DOWN && mWindow.preListener != null) {
                mWindow.hide();
                mWindow.preListener.onClick(v);
            }
            return true;
        case KeyEvent.KEYCODE_DPAD_DOWN:
            if (event.getAction() == KeyEvent.ACTION_DOWN && mWindow.nextListener != null) {
                mWindow.hide();
                mWindow.nextListener.onClick(v);
            }
            return true;
        default:
            return false;
        }
    }
}
