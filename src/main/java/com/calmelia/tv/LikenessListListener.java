/*
 * Builds the related-videos row on the detail page from a video-list response. The row is cleared
 * first, so a repeated response replaces the buttons instead of duplicating them. A null list
 * leaves the old buttons in place.
 */
package com.calmelia.tv;

import com.sohu.app.DataProvider;
import com.sohu.app.entity.Video;

import java.util.ArrayList;

/**
 * 相关影片列表：逐个生成海报按钮
 */
class LikenessListListener implements DataProvider.DataListener {

    private final VideoDetailActivity mActivity;

    LikenessListListener(VideoDetailActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onDataReady(DataProvider.DataHolder holder) {
        ArrayList list = holder.mVideoList;
        if (mActivity.isFinishing() || list == null) {
            return;
        }
        mActivity.likeness_layout.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            mActivity.createLikenessBtn((Video) list.get(i), mActivity.likeness_layout);
        }
    }

    @Override
    public void onNoData(int statusCode) {
    }
}
