/*
 * Follows selection moves in the category grid: it clears the firstFocus flag, and it asks for the
 * next page when the last loaded item is selected.
 */
package com.calmelia.tv;

import android.view.View;
import android.widget.AdapterView;

/**
 * 分类页选中视频：首次获得焦点时定位到第一行，选到最后一个时加载下一页
 */
class CategoryItemSelectedListener implements AdapterView.OnItemSelectedListener {

    private final CategoryActivity mActivity;

    CategoryItemSelectedListener(CategoryActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        if (mActivity.firstFocus && position == 0 && parent.isFocused()) {
            mActivity.firstFocus = false;
        }
        // The next page is requested only while hasMore is set and a real, nonzero category is
        // shown. For example, with 20 items, selecting position 19 raises page to 2 and loads it.
        // CategoryVideoListListener and TopicClickListener clear hasMore.
        if (mActivity.mAdapter != null && mActivity.hasMore && mActivity.mCurrentCategoryState.category != 0
                && position == mActivity.mAdapter.getCount() - 1) {
            mActivity.mCurrentCategoryState.page++;
            mActivity.doLoadVideoList();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
