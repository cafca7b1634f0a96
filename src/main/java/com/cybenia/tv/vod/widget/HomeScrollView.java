/*
 * Forwards each scroll position change of a horizontal scroller to at most one listener, after the
 * framework has handled the change itself.
 */
package com.cybenia.tv.vod.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Horizontal scroller of a home tab that reports its scroll changes to one listener.
 */
public class HomeScrollView extends android.widget.HorizontalScrollView {

    /**
     * Only one listener is held; each set replaces the previous one, and setting null stops the
     * forwarding.
     */
    private OnScrollChangedListener mOnScrollChangedListener;

    public HomeScrollView(Context context) {
        super(context);
    }

    public HomeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        mOnScrollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Superclass handling runs before the listener is told, and the listener gets the same
        // four values: new offsets first, old offsets last.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedListener != null) {
            mOnScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
