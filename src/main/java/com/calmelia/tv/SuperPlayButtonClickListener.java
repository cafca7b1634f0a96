/*
 * Starts from the same point as the normal play button, the saved episode (1 if zero or below) and
 * the saved time (clamped to 0), but asks for super definition before playback starts.
 */
package com.calmelia.tv;

import android.view.View;

import com.sohu.app.play.PlayData;
import com.sohu.app.play.entity.DefinitionType;
import com.sohu.common.util.FormatUtil;

/**
 * 超清播放按钮：以超清从续播的集数和时间开始播放
 */
class SuperPlayButtonClickListener implements View.OnClickListener {

    private final VideoDetailActivity mActivity;

    SuperPlayButtonClickListener(VideoDetailActivity activity) {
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
        playData.setDefinitionType(DefinitionType.SUPERDEFINITION);
        // The behaviour report is sent before playback starts, as in the other play listeners.
        mActivity.reportUserBehavior();
        mActivity.starPlay(playData);
    }
}
