/*
 * Sets the detail page's firstFocus flag whenever the variety grid gains or loses focus;
 * VarietyEpisodeSelectedListener clears it.
 */
package com.calmelia.tv;

import android.view.View;

/**
 * 综艺类分集网格获得或失去焦点
 */
class VarietyEpisodeFocusListener implements View.OnFocusChangeListener {

    private final VideoDetailActivity mActivity;

    VarietyEpisodeFocusListener(VideoDetailActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        mActivity.firstFocus = true;
    }
}
