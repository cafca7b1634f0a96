/*
 * Starts playback of the detail page's video at the episode and time saved by PlayHistoryListener.
 * An episode number of zero or below becomes episode 1, and a negative time becomes 0.
 */
package com.calmelia.tv;

import android.view.View;

import com.sohu.app.play.PlayData;
import com.sohu.common.util.FormatUtil;

/**
 * 播放按钮：从续播的集数和时间开始播放
 */
class PlayButtonClickListener implements View.OnClickListener {

    private final VideoDetailActivity mActivity;

    PlayButtonClickListener(VideoDetailActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        if (mActivity.mVideo == null) {
            return;
        }
        PlayData playData = VideoUtil.createPlayDataByVideo(mActivity.mVideo);
        int order = FormatUtil.StringToInt(mActivity.mPlayOrder);
        playData.setPlayOrder(order > 0 ? order : 1);
        playData.setStartTime(Math.max(0, FormatUtil.StringToInt(mActivity.mPlayContinuousTime)));
        mActivity.reportUserBehavior();
        mActivity.starPlay(playData);
    }
}
