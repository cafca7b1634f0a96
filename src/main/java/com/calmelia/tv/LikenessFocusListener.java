/*
 * Switches the given poster container's background to the focus drawable when its button gains
 * focus, and back to the normal drawable when it loses focus.
 */
package com.calmelia.tv;

import android.view.View;
import android.widget.LinearLayout;

/**
 * 相关影片海报获得焦点时显示焦点框
 */
class LikenessFocusListener implements View.OnFocusChangeListener {

    private final VideoDetailActivity mActivity;
    private final LinearLayout mImageContainer;

    LikenessFocusListener(VideoDetailActivity activity, LinearLayout imageContainer) {
        mActivity = activity;
        mImageContainer = imageContainer;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        mImageContainer.setBackgroundResource(hasFocus ? R.drawable.poster_focus : R.drawable.poster_normal);
    }
}
