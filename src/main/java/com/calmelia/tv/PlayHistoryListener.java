/*
 * Reads the play-history row for the detail page's video and stores the last episode and played
 * time on the activity as strings, which the play and episode buttons parse later. Missing or
 * empty values fall back to episode 1 at time 0, and judgePlayContinue runs only when a row
 * exists.
 */
package com.calmelia.tv;

import android.database.Cursor;

import com.sohu.app.database.helper.DBQueryListener;

/**
 * 读取该专辑的播放记录：有记录时取上次的集数和时间，判断续播
 */
class PlayHistoryListener implements DBQueryListener {

    private final VideoDetailActivity mActivity;

    PlayHistoryListener(VideoDetailActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onResult(Cursor cursor, boolean result) {
        if (mActivity.isFinishing() || mActivity.mVideo == null) {
            return;
        }
        if (result && cursor != null && cursor.moveToFirst()) {
            String playedTime = cursor.getString(cursor.getColumnIndex("playedTime"));
            String episode = cursor.getString(cursor.getColumnIndex("episode"));
            mActivity.mPlayContinuousTime = playedTime == null || playedTime.length() == 0 ? "0" : playedTime;
            mActivity.mPlayOrder = episode == null || episode.length() == 0 ? "1" : episode;
            mActivity.judgePlayContinue(false);
        } else {
            mActivity.mPlayContinuousTime = "0";
            mActivity.mPlayOrder = "1";
        }
    }
}
