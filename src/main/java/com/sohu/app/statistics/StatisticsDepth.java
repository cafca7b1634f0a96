/*
 * Reports play-depth user behaviour through StatisticsOrUpgrade under BEHAVIOR_DEPTH, either the
 * current play position of a PlayData or a count of seeks.
 */
package com.sohu.app.statistics;

import android.content.Context;

import com.sohu.app.play.PlayData;

/**
 * 播放深度统计：上报正在播放的视频的播放位置和拖动次数
 */
public class StatisticsDepth {

    private static final String MEMO_SEEK = "seek";

    /**
     * Does nothing when playData is null; the position comes in milliseconds and is reported as
     * whole seconds, so 65432 becomes 65.
     */
    public static void record_Depth(Context context, PlayData playData, int currentPosition) {
        if (playData == null) {
            return;
        }
        new StatisticsOrUpgrade(context).startRecord_userBehavior(StatisticsOrUpgrade.BEHAVIOR_DEPTH,
                String.valueOf(playData.getPlayId()), String.valueOf(System.currentTimeMillis()),
                String.valueOf(currentPosition / 1000), String.valueOf(playData.getCategoryId()));
    }

    /**
     * Sends empty texts where the play and category ids would go, with the seek count appended to
     * "seek", so 3 becomes seek3.
     */
    public static void record_SeekStatus(Context context, int seekSum) {
        new StatisticsOrUpgrade(context).startRecord_userBehavior(StatisticsOrUpgrade.BEHAVIOR_DEPTH, "",
                String.valueOf(System.currentTimeMillis()), MEMO_SEEK + seekSum, "");
    }
}
