/*
 * Plays the episode chosen in the variety episode grid, using the video given at construction
 * rather than the activity's current one.
 */
package com.calmelia.tv;

import android.view.View;
import android.widget.AdapterView;

import com.sohu.app.entity.Video;
import com.sohu.app.entity.VideoDetail;
import com.sohu.app.play.PlayData;
import com.sohu.app.play.PlayDataUtil;

/**
 * 综艺类分集网格点击：播放该集
 */
class VarietyEpisodeClickListener implements AdapterView.OnItemClickListener {

    private final VideoDetailActivity mActivity;
    private final Video mVideo;

    VarietyEpisodeClickListener(VideoDetailActivity activity, Video video) {
        mActivity = activity;
        mVideo = video;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mActivity.mEntGridViewAdapter == null) {
            return;
        }
        VideoDetail detail = (VideoDetail) mActivity.mEntGridViewAdapter.getItem(position);
        if (detail == null) {
            return;
        }
        PlayData playData = VideoUtil.createPlayDataByVideo(mVideo);
        // Episode fields are copied from the detail into play data built from the whole video, and
        // the play order comes from the detail, so the clicked entry plays rather than the saved
        // one; no resume time is set.
        PlayDataUtil.addPlayDataFromVideoDetail(playData, detail);
        playData.setPlayOrder(detail.getPlayOrder());
        mActivity.reportUserBehavior();
        mActivity.starPlay(playData);
    }
}
