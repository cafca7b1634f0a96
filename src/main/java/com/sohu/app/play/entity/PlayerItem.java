/*
 * Wraps one PlayerDataHolder and copies its playback information into a PlayData.
 */
package com.sohu.app.play.entity;

import com.sohu.app.play.PlayData;
import com.sohu.app.play.PlayDataUtil;
import com.sohu.app.play.PlayerDataHolder;

/**
 * 取到的一条播放信息，可写入PlayData
 */
public class PlayerItem {

    private final PlayerDataHolder mHolder;

    public PlayerItem(PlayerDataHolder holder) {
        mHolder = holder;
    }

    /**
     * 单集详情写入播放数据；只有视频地址时作为省流地址写入
     */
    public void applyTo(PlayData playData) {
        // The video detail takes precedence over the video source; when the holder has neither,
        // playData is left untouched.
        if (mHolder.getVideoDetail() != null) {
            PlayDataUtil.addPlayDataFromVideoDetail(playData, mHolder.getVideoDetail());
        } else if (mHolder.getVideoSource() != null) {
            // Only the first URL argument is filled; the other three are passed as null.
            playData.setHttpUrl(mHolder.getVideoSource(), null, null, null);
        }
    }
}
