/*
 * Keeps one gallery view selected at a time through the adapter's shared oldView field. When its
 * view gains focus, each listener clears the previous view and records its own. Losing focus
 * clears only this listener's own view.
 */
package com.calmelia.tv.adapter;

import android.view.View;

/**
 * 焦点图获得焦点时标为选中，并取消上一个的选中
 */
class GalleryFocusListener implements View.OnFocusChangeListener {

    private final GalleryAdapter mAdapter;
    private final View mView;

    GalleryFocusListener(GalleryAdapter adapter, View view) {
        mAdapter = adapter;
        mView = view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (mAdapter.oldView != null && mAdapter.oldView != mView) {
                mAdapter.oldView.setSelected(false);
            }
            mView.setSelected(true);
            mAdapter.oldView = mView;
        } else {
            mView.setSelected(false);
        }
    }
}
