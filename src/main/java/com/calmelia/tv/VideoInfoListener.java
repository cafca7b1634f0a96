/*
 * Receives the video loaded for the detail screen and starts that screen. It stores the video on
 * the activity, hides the loading spinner, calls init and isNeedPlayContinuous, then looks up the
 * album's favourite state with a CollectStateListener. A finishing activity or data that is not a
 * Video goes down the no-data path, which only hides the spinner.
 */
package com.calmelia.tv;

import android.view.View;

import com.sohu.app.DataProvider;
import com.sohu.app.database.impl.CollectAccess;
import com.sohu.app.entity.Video;

/**
 * 详情页按专辑id加载视频信息后初始化界面
 */
class VideoInfoListener implements DataProvider.DataListener {

    private final VideoDetailActivity mActivity;

    VideoInfoListener(VideoDetailActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onDataReady(DataProvider.DataHolder holder) {
        if (mActivity.isFinishing() || !(holder.mData instanceof Video)) {
            onNoData(0);
            return;
        }
        mActivity.loading_progress.setVisibility(View.GONE);
        mActivity.mVideo = (Video) holder.mData;
        mActivity.init();
        mActivity.isNeedPlayContinuous();
        CollectAccess.getCursorBySubjectId(mActivity.mVideo.getSubjectId(), new CollectStateListener(mActivity));
    }

    @Override
    public void onNoData(int statusCode) {
        if (mActivity.loading_progress != null) {
            mActivity.loading_progress.setVisibility(View.GONE);
        }
    }
}
