/*
 * A ScrollView that forwards every scroll change, after its own handling, to the single listener
 * set by setScrollViewListener. Setting a listener replaces the old one, and null stops the
 * reports.
 */
package com.cybenia.tv.vod.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.cybenia.tv.vod.interfaces.ScrollViewListener;

/**
 * Vertical scroller that reports its scroll changes to one listener.
 */
public class CustomScrollView extends ScrollView {

    private ScrollViewListener mScrollViewListener;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        mScrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // super runs first so the platform's scroll handling is done before the listener sees the
        // new and old offsets.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollViewListener != null) {
            mScrollViewListener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
