/*
 * Opens a video clicked in the category grid. News items go to the activity's own news handler,
 * and every other item starts VideoDetailActivity with the video passed as the "video" extra.
 */
package com.calmelia.tv;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sohu.app.entity.Video;
import com.calmelia.tv.constants.C;

/**
 * 分类页视频点击：新闻直接播放，其他进入详情页
 */
class CategoryItemClickListener implements AdapterView.OnItemClickListener {

    private final CategoryActivity mActivity;

    CategoryItemClickListener(CategoryActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks that arrive before the first page has loaded, while no adapter exists yet, are
        // ignored.
        if (mActivity.mAdapter == null) {
            return;
        }
        Video video = (Video) mActivity.mAdapter.getItem(position);
        if (video == null) {
            return;
        }
        // Calling equals on the constant means a null category id simply counts as not news.
        if (C.NEWS_ID.equals(video.getCategoryId())) {
            mActivity.onNewsClick(video);
        } else {
            Intent intent = new Intent(mActivity, VideoDetailActivity.class);
            intent.putExtra("video", video);
            mActivity.startActivity(intent);
        }
    }
}
