/*
 * Sets the category activity's firstFocus flag on every focus change of the grid, gained or lost;
 * CategoryItemSelectedListener clears it again.
 */
package com.calmelia.tv;

import android.view.View;

/**
 * 分类页视频网格获得或失去焦点
 */
class CategoryGridFocusListener implements View.OnFocusChangeListener {

    private final CategoryActivity mActivity;

    CategoryGridFocusListener(CategoryActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        mActivity.firstFocus = true;
    }
}
