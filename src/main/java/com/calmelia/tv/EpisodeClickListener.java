/*
 * Plays one episode chosen on the detail page, using the page's video and an episode number fixed
 * at construction.
 */
package com.calmelia.tv;

import android.view.View;

import com.sohu.app.play.PlayData;
import com.sohu.common.util.FormatUtil;

/**
 * 单集按钮：播放该集，若是上次看到的一集则从上次的时间继续
 */
class EpisodeClickListener implements View.OnClickListener {

    private final VideoDetailActivity mActivity;
    private final int mPlayOrder;

    EpisodeClickListener(VideoDetailActivity activity, int playOrder) {
        mActivity = activity;
        mPlayOrder = playOrder;
    }

    @Override
    public void onClick(View v) {
        if (mActivity.mVideo == null) {
            return;
        }
        PlayData playData = VideoUtil.createPlayDataByVideo(mActivity.mVideo);
        playData.setPlayOrder(mPlayOrder);
        // Playback resumes only for the episode saved in play history. For example, with history
        // at episode 3 and time 120, clicking 3 starts at 120, while clicking 4 leaves the start
        // time unset. A negative saved time is clamped to 0.
        if (FormatUtil.StringToInt(mActivity.mPlayOrder) == mPlayOrder) {
            playData.setStartTime(Math.max(0, FormatUtil.StringToInt(mActivity.mPlayContinuousTime)));
        }
        mActivity.reportUserBehavior();
        mActivity.starPlay(playData);
    }
}
