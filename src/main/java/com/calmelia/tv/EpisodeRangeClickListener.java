/*
 * Switches the detail page to another range of ten episodes, moving the white highlight from the
 * previously selected button to this one.
 */
package com.calmelia.tv;

import android.view.View;
import android.widget.Button;

/**
 * 每10集一段的按钮（tag为该段第一集）：选中变白，加载该段分集
 */
class EpisodeRangeClickListener implements View.OnClickListener {

    private static final int PAGE_SIZE = 10;

    private final VideoDetailActivity mActivity;

    EpisodeRangeClickListener(VideoDetailActivity activity) {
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
        // Converts the range's first episode into a page number. For example, tag 21 gives (20 /
        // 10) + 1 = page 3, and tag 1 or a non-Integer tag gives page 1.
        int first = v.getTag() instanceof Integer ? (Integer) v.getTag() : 1;
        mActivity.getVideoDetailListToPlay(mActivity.mVideo.getSubjectId(), (first - 1) / PAGE_SIZE + 1, PAGE_SIZE);
    }
}
