/*
 * Hooks focus changes. After the base class handles the new focus, the child's adapter position
 * goes to the listener and the list scrolls so the child sits in the middle. The list scrolls
 * smoothly on every focus change, with or without a listener.
 */
package com.cybenia.tv.vod.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Vertical list that scrolls the row taking focus to its vertical centre (a row taller than the list
 * is aligned to the top) and reports the row's adapter position to a listener.
 */
public class CustomVerticalCenterFocusRecyclerView extends RecyclerView {

    private OnPositionChangeListener mPositionChangeListener;

    public CustomVerticalCenterFocusRecyclerView(Context context) {
        super(context);
    }

    public CustomVerticalCenterFocusRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomVerticalCenterFocusRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Holds only one listener, and each call replaces it; null stops the reports.
     */
    public void PositionChangeListener(OnPositionChangeListener listener) {
        mPositionChangeListener = listener;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        if (child == null) {
            return;
        }
        // getChildAdapterPosition returns NO_POSITION while the child's position is not known. The
        // report is skipped then, but the list still scrolls.
        int position = getChildAdapterPosition(child);
        if (position != NO_POSITION && mPositionChangeListener != null) {
            mPositionChangeListener.onPositionChange(position);
        }
        smoothToCenter(child);
    }

    private void smoothToCenter(View child) {
        // Height inside the padding; both centring cases measure from the top padding.
        int listHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        int dy;
        if (child.getHeight() >= listHeight) {
            // Top alignment keeps the start of a tall row visible instead of cutting off its top
            // half.
            dy = child.getTop() - getPaddingTop();
        } else {
            // Example with padding 0 and height 1000: a child at 700..900 has centre 800, so dy =
            // 800 - 500 = 300.
            dy = (child.getTop() + child.getBottom()) / 2 - (getPaddingTop() + listHeight / 2);
        }
        if (dy != 0) {
            smoothScrollBy(0, dy);
        }
    }

    public interface OnPositionChangeListener {
        void onPositionChange(int position);
    }
}
