/*
 * Applies one video-list response to the category grid. The URL hash taken when the request was
 * made lets it drop responses from any other request, such as an earlier filter or topic load. A
 * response for page one, or one that arrives before any adapter exists, rebuilds the list and the
 * adapter; later pages are appended in place. A page with fewer than 20 entries clears hasMore, so
 * no further pages are requested.
 */
package com.calmelia.tv;

import android.view.View;

import com.sohu.app.DataProvider;
import com.calmelia.tv.adapter.GridViewAdapter;

import java.util.ArrayList;

/**
 * 分类页视频列表数据：第一页替换列表，后续页追加；不足一页时不再翻页
 */
class CategoryVideoListListener implements DataProvider.DataListener {

    private static final int MIN_PAGE_SIZE = 20;

    private final CategoryActivity mActivity;
    private final int mUrlHash;

    CategoryVideoListListener(CategoryActivity activity, int urlHash) {
        mActivity = activity;
        mUrlHash = urlHash;
    }

    @Override
    public void onDataReady(DataProvider.DataHolder holder) {
        if (mActivity.isFinishing() || holder.mUrl == null || holder.mUrl.hashCode() != mUrlHash) {
            return;
        }
        mActivity.loading_layout.setVisibility(View.GONE);
        ArrayList list = holder.mVideoList;
        int size = list == null ? 0 : list.size();
        if (size < MIN_PAGE_SIZE) {
            mActivity.hasMore = false;
        }
        if (mActivity.mCurrentCategoryState.page <= 1 || mActivity.mAdapter == null || mActivity.mVideoList == null) {
            mActivity.mVideoList = list == null ? new ArrayList() : new ArrayList(list);
            // Each cell is 10% of the screen width plus 8 px wide and 1.4 times that tall; for
            // example, a 1920 px screen gives cells of 200 x 280.
            int width = (int) (mActivity.mScreenWidth * 0.1f) + 8;
            mActivity.mAdapter = new GridViewAdapter(mActivity, mActivity.mVideoList, width, (int) (width * 1.4f));
            mActivity.grid_view_category.setAdapter(mActivity.mAdapter);
        } else if (size > 0) {
            mActivity.mVideoList.addAll(list);
            mActivity.mAdapter.notifyDataSetChanged();
        }
        mActivity.nodata_layout.setVisibility(mActivity.mVideoList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onNoData(int statusCode) {
        if (mActivity.isFinishing()) {
            return;
        }
        mActivity.loading_layout.setVisibility(View.GONE);
        mActivity.hasMore = false;
        // The empty view appears only if nothing was loaded before, so a failed later page leaves
        // the existing grid in place.
        if (mActivity.mAdapter == null || mActivity.mAdapter.getCount() == 0) {
            mActivity.nodata_layout.setVisibility(View.VISIBLE);
        }
    }
}
