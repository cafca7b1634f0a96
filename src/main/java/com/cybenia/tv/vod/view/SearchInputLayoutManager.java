/*
 * Scrolls a focused child vertically by the smallest amount that keeps it at least the layout
 * space away from both edges, at once or smoothly as the caller asks.
 */
package com.cybenia.tv.vod.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Vertical list layout that scrolls a focused row so that it keeps the layout space from the top
 * and bottom edges.
 */
public class SearchInputLayoutManager extends LinearLayoutManager {

    /**
     * 0 until setLayoutSpace is called, which means plain edge alignment.
     */
    private int mLayoutSpace;

    public SearchInputLayoutManager(Context context) {
        super(context);
    }

    public void setLayoutSpace(int layoutSpace) {
        mLayoutSpace = layoutSpace;
    }

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate) {
        int childTop = child.getTop() + rect.top;
        int childBottom = childTop + rect.height();
        int topOffset = childTop - mLayoutSpace - getPaddingTop();
        int bottomOffset = childBottom - (getHeight() - mLayoutSpace - getPaddingBottom());
        // The top edge wins for a row taller than the window. Example with height 800, view
        // padding 0 and space 100: a row at 750..850 gives topOffset 650 and bottomOffset 850 -
        // 700 = 150, so dy is 150.
        int dy = topOffset < 0 ? topOffset : Math.max(0, bottomOffset);
        // False tells RecyclerView that the row was already in place and nothing scrolled.
        if (dy == 0) {
            return false;
        }
        if (immediate) {
            parent.scrollBy(0, dy);
        } else {
            parent.smoothScrollBy(0, dy);
        }
        return true;
    }
}
