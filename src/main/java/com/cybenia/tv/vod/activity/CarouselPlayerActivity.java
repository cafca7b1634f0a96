/*
 * Full-screen host for a carousel player fragment that hands the fragment the channel to start on
 * and forwards key events to it.
 */
package com.cybenia.tv.vod.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.fragment.CarouselPlayerFragmentNew;

/**
 * The carousel channels full screen; extra loop_channel_id picks the channel to start with (else
 * the first channel that has a programme).
 */
public class CarouselPlayerActivity extends BaseFragmentActivity {

    private CarouselPlayerFragmentNew mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carousel_player);
        mFragment = CarouselPlayerFragmentNew.newInstance(true);
        // The channel id is copied from the intent into the fragment's arguments before the
        // transaction commits; a missing extra becomes 0.
        mFragment.getArguments().putLong("loop_channel_id", getIntent().getLongExtra("loop_channel_id", 0));
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.carousel_player_container, mFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment sees each key first; the activity's default handling runs only when the
        // fragment returns false.
        return mFragment.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mFragment.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }
}
