/*
 * Runnable that runs isNeedPlayContinuous again for the detail page; it is skipped when no video
 * is set or the activity is finishing.
 */
package com.calmelia.tv;

/**
 * 播放记录变动后重新读取，更新播放按钮
 */
class PlayHistoryRefresher implements Runnable {

    private final VideoDetailActivity mActivity;

    PlayHistoryRefresher(VideoDetailActivity activity) {
        mActivity = activity;
    }

    @Override
    public void run() {
        if (mActivity.mVideo != null && !mActivity.isFinishing()) {
            mActivity.isNeedPlayContinuous();
        }
    }
}
