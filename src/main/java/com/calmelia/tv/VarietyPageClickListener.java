/*
 * Loads another page of variety episodes, 50 per page, after moving the white highlight from the
 * previously selected button to this one.
 */
package com.calmelia.tv;

import android.view.View;
import android.widget.Button;

/**
 * 综艺类每50集一页的按钮（tag为页码）：选中变白，加载该页分集
 */
class VarietyPageClickListener implements View.OnClickListener {

    private static final int PAGE_SIZE = 50;

    private final VideoDetailActivity mActivity;

    VarietyPageClickListener(VideoDetailActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        if (mActivity.mCurrentSelectedView instanceof Button) {
            ((Button) mActivity.mCurrentSelectedView).setTextColor(
                    mActivity.getResources().getColor(R.color.tab_button_bg));
        }
        mActivity.mCurrentSelectedView = v;
        ((Button) v).setTextColor(mActivity.getResources().getColor(R.color.white));
        // The tag is used directly as the page number, unlike the ten-episode buttons, which store
        // a first episode. For example, tag 3 requests page 3 with size 50, and a missing tag
        // requests page 1.
        int page = v.getTag() instanceof Integer ? (Integer) v.getTag() : 1;
        mActivity.getVideoDetailListToPlay(mActivity.mVideo.getSubjectId(), page, PAGE_SIZE);
    }
}
