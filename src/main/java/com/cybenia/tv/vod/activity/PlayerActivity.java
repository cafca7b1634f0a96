/*
 * Plays one album or video in a player that stays full screen. The player is set up from the
 * intent's aid, vid and video_type extras, each defaulting to 0, and the layout's focus border is
 * hidden. Playback stops on pause and replays on resume.
 */
package com.cybenia.tv.vod.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.view.FocusBorderView;
import com.cybenia.tv.vod.view.ScaleScreenView;

public class PlayerActivity extends BaseFragmentActivity {


    private FocusBorderView mFocusBorderView;
    private ScaleScreenView mScreenView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_new);

        mFocusBorderView = (FocusBorderView) findViewById(R.id.fragment_item_focus);
        mFocusBorderView.setVisibility(View.GONE);
        mScreenView = (ScaleScreenView) findViewById(R.id.player_view);
        mScreenView.setFocusBorderView(mFocusBorderView);
        // Both calls are needed: one keeps the player from leaving full screen, the other enters
        // it now.
        mScreenView.setAlwayFullScreen(true);
        mScreenView.setFullScreen(true);
        int aid = getIntent().getIntExtra("aid", 0);
        int vid = getIntent().getIntExtra("vid", 0);
        int videoType = getIntent().getIntExtra("video_type", 0);
        mScreenView.initScalePlayer(aid, vid, videoType);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mScreenView.stopPlay();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mScreenView.replay();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The player sees every key first.
        boolean handled = mScreenView.dispatchKeyEvent(event);
        // Only an unhandled Back gets default dispatch, such as finishing; other unhandled keys
        // return false.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (!handled) {
                handled = super.dispatchKeyEvent(event);
            }
        }
        return handled;
    }

}
