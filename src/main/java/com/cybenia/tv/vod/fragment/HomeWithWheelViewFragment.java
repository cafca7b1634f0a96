/*
 * Ties the ViewControllerListenter's startPlay and stopPlay to tab state. Playback should run only
 * while the horizontal scroll sits at x=0 and the fragment is visible to the user. Scroll changes,
 * resume, pause and visibility changes each re-check this condition. Nothing happens until a
 * listener is set through setViewControllerListenter.
 */
package com.cybenia.tv.vod.fragment;

import android.os.Bundle;

import com.cybenia.tv.vod.widget.HomeScrollView;
import com.cybenia.tv.vod.widget.ViewControllerListenter;

public class HomeWithWheelViewFragment extends HomeWithScrollFragment {
    private ViewControllerListenter viewControllerListenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each scroll event re-checks the rule, so scrolling even 1 px right stops playback and
        // returning to x=0 starts it again.
        mHorizontalScrollView.setOnScrollChangedListener(new HomeScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                if (viewControllerListenter != null) {
                    if (mHorizontalScrollView.getScrollX() == 0 && getUserVisibleHint()) {
                        viewControllerListenter.startPlay();
                    } else {
                        viewControllerListenter.stopPlay();
                    }
                }
            }
        });
        // The first resume does not start playback here. Later resumes restart it if the tab is
        // visible and still at the left edge.
        if (!mIsFirst) {
            if (viewControllerListenter != null && getUserVisibleHint()) {
                if (mHorizontalScrollView.getScrollX() == 0) {
                    viewControllerListenter.startPlay();
                }
            }
        }
    }

    @Override
    public void onPause() {
        // Playback is stopped before the base pause runs.
        if (viewControllerListenter != null) {
            viewControllerListenter.stopPlay();
        }
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (viewControllerListenter != null) {
            // Becoming hidden always stops playback. Becoming visible starts it only when the
            // scroll position is at x=0.
            if (isVisibleToUser && mHorizontalScrollView.getScrollX() == 0) {
                viewControllerListenter.startPlay();
            } else {
                viewControllerListenter.stopPlay();
            }
        }
    }

    public void setViewControllerListenter(ViewControllerListenter viewControllerListenter) {
        this.viewControllerListenter = viewControllerListenter;
    }
}
