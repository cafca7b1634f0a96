/*
 * Changes how a child that asks to be shown is scrolled into view. The child's rectangle is
 * measured against the visible range, shrunk by the custom padding plus the view padding, and the
 * list scrolls along its own orientation, at once or smoothly as the caller asks.
 */
package com.cybenia.tv.vod.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * LinearLayoutManager that scrolls a focused item so it stays at least the custom padding away from
 * the start and the end of the list, which keeps the neighbouring items in view.
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    /**
     * Both paddings stay 0 until setCustomPadding is called, which gives plain edge alignment.
     */
    private int mPaddingStart;
    private int mPaddingEnd;

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    public void setCustomPadding(int paddingStart, int paddingEnd) {
        mPaddingStart = paddingStart;
        mPaddingEnd = paddingEnd;
    }

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate) {
        int delta;
        if (getOrientation() == VERTICAL) {
            int childTop = child.getTop() + rect.top;
            int childBottom = childTop + rect.height();
            int topOffset = childTop - mPaddingStart - getPaddingTop();
            int bottomOffset = childBottom - (getHeight() - mPaddingEnd - getPaddingBottom());
            // The start edge wins when the child is larger than the window. Horizontal example
            // with width 1000, view padding 0 and custom padding 100 on both sides: a child at
            // 950..1150 gives leftOffset 850 and rightOffset 1150 - 900 = 250, so delta is 250. A
            // child at 50 gives leftOffset -50, so delta is -50.
            delta = topOffset < 0 ? topOffset : Math.max(0, bottomOffset);
        } else {
            int childLeft = child.getLeft() + rect.left;
            int childRight = childLeft + rect.width();
            int leftOffset = childLeft - mPaddingStart - getPaddingLeft();
            int rightOffset = childRight - (getWidth() - mPaddingEnd - getPaddingRight());
            delta = leftOffset < 0 ? leftOffset : Math.max(0, rightOffset);
        }
        // A child already inside the padded window needs no scroll, and false tells RecyclerView
        // that nothing moved.
        if (delta == 0) {
            return false;
        }
        int dx = getOrientation() == VERTICAL ? 0 : delta;
        int dy = getOrientation() == VERTICAL ? delta : 0;
        if (immediate) {
            parent.scrollBy(dx, dy);
        } else {
            parent.smoothScrollBy(dx, dy);
        }
        return true;
    }
}
