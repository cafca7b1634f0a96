/*
 * Loads a topic's video list into the category grid when its button is clicked, and moves the
 * white highlight to that button. Results go through CategoryVideoListListener, keyed by the hash
 * of the topic URL, so a response from an earlier request is dropped.
 */
package com.calmelia.tv;

import android.view.View;
import android.widget.Button;

import com.sohu.app.DataProvider;
import com.sohu.app.constants.url.URLFactory;
import com.sohu.app.entity.Topic;

/**
 * 专题按钮：选中变白，加载该专题的视频列表
 */
class TopicClickListener implements View.OnClickListener {

    private final CategoryActivity mActivity;
    private final Topic mTopic;

    TopicClickListener(CategoryActivity activity, Topic topic) {
        mActivity = activity;
        mTopic = topic;
    }

    @Override
    public void onClick(View view) {
        if (mActivity.mCurrentSelectedView instanceof Button) {
            ((Button) mActivity.mCurrentSelectedView).setTextColor(
                    mActivity.getResources().getColor(R.color.tab_button_bg));
        }
        mActivity.mCurrentSelectedView = view;
        ((Button) view).setTextColor(mActivity.getResources().getColor(R.color.white));

        // Setting page 1 makes CategoryVideoListListener replace the grid instead of appending to
        // it.
        mActivity.mCurrentCategoryState.page = 1;
        // A topic list has a single page, so the category's paging stops.
        mActivity.hasMore = false;
        mActivity.loading_layout.setVisibility(View.VISIBLE);
        String url = URLFactory.getHomepageTopicListData(mTopic.mTopicUrl);
        DataProvider.getInstance().getData(url, new CategoryVideoListListener(mActivity, url.hashCode()), DataProvider.PARSE_VIDEO_LIST);
    }
}
