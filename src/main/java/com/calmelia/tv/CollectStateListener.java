/*
 * Turns a collection lookup into the collect button's state. The button shows collected only when
 * the query succeeded and returned at least one row; a failed or null result shows not collected.
 */
package com.calmelia.tv;

import android.database.Cursor;

import com.sohu.app.database.helper.DBQueryListener;

/**
 * 查询是否已收藏，设置收藏按钮状态
 */
class CollectStateListener implements DBQueryListener {

    private final VideoDetailActivity mActivity;

    CollectStateListener(VideoDetailActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onResult(Cursor cursor, boolean result) {
        mActivity.setButtonStateOfCollected(result && cursor != null && cursor.getCount() > 0);
    }
}
