/*
 * Fills the episode area of the detail page once the episode list arrives. The list is stored on
 * the activity, and whether grid_view_video_detail exists decides the layout. If it exists, the
 * episodes go into an EntVideoDetailAdapter grid placed in the second row; if not, createJiBtn
 * builds buttons in the other second row.
 */
package com.calmelia.tv;

import android.view.View;
import android.view.ViewGroup;

import com.sohu.app.DataProvider;
import com.sohu.common.util.FormatUtil;
import com.calmelia.tv.adapter.EntVideoDetailAdapter;

/**
 * 分集列表：综艺类放入分集网格，其他类生成单集按钮
 */
class EpisodeListListener implements DataProvider.DataListener {

    private final VideoDetailActivity mActivity;

    EpisodeListListener(VideoDetailActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onDataReady(DataProvider.DataHolder holder) {
        if (mActivity.isFinishing() || mActivity.mVideo == null) {
            return;
        }
        mActivity.mVideoDetailList = holder.mVideoDetailList;
        if (mActivity.grid_view_video_detail != null) {
            int categoryId = FormatUtil.StringToInt(mActivity.mVideo.getCategoryId());
            mActivity.mEntGridViewAdapter = new EntVideoDetailAdapter(mActivity, mActivity.mVideoDetailList,
                    0, 0, categoryId);
            mActivity.grid_view_video_detail.setAdapter(mActivity.mEntGridViewAdapter);
            mActivity.ji_layout_second_row_ent.removeAllViews();
            // A view can have only one parent, so gridview_layout is removed from its current
            // parent before it is added; without this, a repeated response would throw
            // IllegalStateException.
            if (mActivity.gridview_layout.getParent() instanceof ViewGroup) {
                ((ViewGroup) mActivity.gridview_layout.getParent()).removeView(mActivity.gridview_layout);
            }
            mActivity.ji_layout_second_row_ent.addView(mActivity.gridview_layout);
            mActivity.ji_layout_second_row_ent.setVisibility(View.VISIBLE);
        } else {
            mActivity.ji_layout_second_row.setVisibility(View.VISIBLE);
            mActivity.createJiBtn(mActivity.ji_layout_second_row);
        }
    }

    @Override
    public void onNoData(int statusCode) {
    }
}
