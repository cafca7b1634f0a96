package com.calmelia.tv.widget;

/**
 * 每秒读取一次播放位置和总时长，通知控制条刷新；到片尾前提示，到片尾时通知结束
 */
class ProgressUpdateThread extends Thread {

    private static final long INTERVAL = 1000;
    private static final long JUMP_END_TIP_AHEAD = 10000;

    private final PlayerControlPopupWindow mWindow;

    ProgressUpdateThread(PlayerControlPopupWindow window) {
        super("ProgressUpdateThread");
        mWindow = window;
        setDaemon(true);
    }

    @Override
    public void run() {
        while (!mWindow.isActivityDestroy) {
            if (mWindow.player != null) {
                try {
                    long position = mWindow.player.getCurrentPosition();
                    long duration = mWindow.player.getDuration();
                    if (duration > 0) {
                        mWindow.duration = duration;
                    }
                    mWindow.currentPosition = position;
                    if (mWindow.updateProgressBar) {
                        mWindow.handler.sendEmptyMessage(2);
                    }
                    if (mWindow.tvEndTime > 0 && mWindow.duration > 0 && mWindow.player.isPlaying()) {
                        long endPosition = mWindow.duration - mWindow.tvEndTime * 1000L;
                        if (!mWindow.hasToastJumpEnd && position >= endPosition - JUMP_END_TIP_AHEAD) {
                            mWindow.hasToastJumpEnd = true;
                            mWindow.handler.sendEmptyMessage(9);
                        }
                        if (position >= endPosition) {
                            mWindow.tvEndTime = 0;
                            mWindow.handler.sendEmptyMessage(8);
                        }
                    }
                } catch (RuntimeException e) {
                }
            }
            try {
                Thread.sleep(INTERVAL);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
