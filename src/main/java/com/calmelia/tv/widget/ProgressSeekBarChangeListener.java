package com.calmelia.tv.widget;

import android.widget.SeekBar;

import com.sohu.common.util.FormatUtil;

/**
 * 拖动或按键改变进度条时计算新的播放位置，松开后跳转
 */
class ProgressSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

    private final PlayerControlPopupWindow mWindow;

    ProgressSeekBarChangeListener(PlayerControlPopupWindow window) {
        mWindow = window;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser || mWindow.duration <= 0) {
            return;
        }
        mWindow.newposition = mWindow.duration * progress / seekBar.getMax();
        if (mWindow.currentTimeTv != null) {
            mWindow.currentTimeTv.setText(FormatUtil.secondToString(mWindow.newposition / 1000));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mWindow.updateProgressBar = false;
        mWindow.handler.removeMessages(1);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mWindow.mPopwinVideoLoading != null) {
            mWindow.mPopwinVideoLoading.show();
        }
        mWindow.seekToForOnkeyLeftOrRight();
    }
}
