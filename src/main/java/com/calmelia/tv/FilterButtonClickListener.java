/*
 * Opens the dropdown for a category filter button and moves the white highlight to it. The popup
 * gets the shared filter state and the activity's loader, so a choice made in it drives the next
 * video-list load.
 */
package com.calmelia.tv;

import android.view.View;
import android.widget.Button;

/**
 * 分类页筛选按钮（排序、类型、地区、年份）：选中按钮变白，弹出对应的筛选列表
 */
class FilterButtonClickListener implements View.OnClickListener {

    private final CategoryActivity mActivity;

    FilterButtonClickListener(CategoryActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(View view) {
        if (mActivity.mCurrentSelectedView instanceof Button) {
            ((Button) mActivity.mCurrentSelectedView).setTextColor(
                    mActivity.getResources().getColor(R.color.tab_button_bg));
        }
        mActivity.mCurrentSelectedView = view;
        ((Button) view).setTextColor(mActivity.getResources().getColor(R.color.white));

        // A button's width is 0 before layout, so 15% of the screen width is used instead; the
        // height is half the screen, for example 540 on a 1080 px screen.
        int width = view.getWidth() > 0 ? view.getWidth() : (int) (mActivity.mScreenWidth * 0.15f);
        int height = (int) (mActivity.mScreenHight * 0.5f);
        CategoryPopuWindow popup = new CategoryPopuWindow(mActivity, width, height,
                mActivity.mCurrentCategoryState, mActivity.mLoadVideoListInterface, view);
        popup.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.transparent));
        popup.showAsDropDown(view);
    }
}
