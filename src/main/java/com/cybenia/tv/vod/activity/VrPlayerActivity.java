package com.cybenia.tv.vod.activity;

import android.os.Bundle;

import com.cybenia.tv.vod.lib.log.AppLogger;

/**
 * Plays a VR (panoramic, category 213) video with the extras aid, vid, video_type and mode (the
 * episode's tvIsVr), through the same full-screen player as PlayerActivity.
 */
public class VrPlayerActivity extends PlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.d("VrPlayerActivity mode = " + getIntent().getIntExtra("mode", 0));
    }
}
