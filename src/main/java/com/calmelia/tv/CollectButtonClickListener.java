/*
 * Starts a collect toggle: it looks up the current video's subject in the collection store and
 * hands the cursor to CollectToggleListener, which adds or removes the entry.
 */
package com.calmelia.tv;

import android.view.View;

import com.sohu.app.database.impl.CollectAccess;

/**
 * 收藏按钮：按是否已收藏加入或取消收藏
 */
class CollectButtonClickListener implements View.OnClickListener {

    private final VideoDetailActivity mActivity;

    CollectButtonClickListener(VideoDetailActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        if (mActivity.mVideo != null) {
            CollectAccess.getCursorBySubjectId(mActivity.mVideo.getSubjectId(), new CollectToggleListener(mActivity));
        }
    }
}
