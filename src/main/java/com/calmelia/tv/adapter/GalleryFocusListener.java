package com.calmelia.tv.adapter;

import android.view.View;

/**
 * 焦点图获得焦点时标为选中，并取消上一个的选中
 */
class GalleryFocusListener implements View.OnFocusChangeListener {

    private final View mView;

    GalleryFocusListener(View view) {
        mView = view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (GalleryAdapter.oldView != null && GalleryAdapter.oldView != mView) {
                GalleryAdapter.oldView.setSelected(false);
            }
            mView.setSelected(true);
            GalleryAdapter.oldView = mView;
        } else {
            mView.setSelected(false);
        }
    }
}
