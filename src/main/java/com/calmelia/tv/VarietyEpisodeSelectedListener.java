/*
 * Clears the detail page's firstFocus flag on the first selection made while the variety grid has
 * focus. Unlike the category grid, any position counts, not only position 0.
 */
package com.calmelia.tv;

import android.view.View;
import android.widget.AdapterView;

/**
 * 综艺类分集网格选中：记录已获得过焦点
 */
class VarietyEpisodeSelectedListener implements AdapterView.OnItemSelectedListener {

    private final VideoDetailActivity mActivity;

    VarietyEpisodeSelectedListener(VideoDetailActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (mActivity.firstFocus && parent.isFocused()) {
            mActivity.firstFocus = false;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
