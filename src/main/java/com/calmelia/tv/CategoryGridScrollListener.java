/*
 * Paging of the category grid is triggered by selection in CategoryItemSelectedListener; this
 * scroll listener keeps the activity, and its callbacks take no action.
 */
package com.calmelia.tv;

import android.widget.AbsListView;

/**
 * 分类页视频网格的滚动监听
 */
class CategoryGridScrollListener implements AbsListView.OnScrollListener {

    private final CategoryActivity mActivity;

    CategoryGridScrollListener(CategoryActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
