package com.cybenia.tv.vod.ui;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Layout manager of the older detail list, whose rows stand side by side as columns (the activity
 * builds it horizontal). Focus in the first block (the detail column, and for an album also the
 * episode column next to it when that column is shown) scrolls the list back to its start; focus
 * further on brings the focused column's left edge to the list's left edge.
 */
public class VideoDetailLayoutManager extends LinearLayoutManager {

    private int mDataType;
    private boolean mShowEpisode;

    public VideoDetailLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setDataType(int dataType) {
        mDataType = dataType;
    }

    public void showEpisode(boolean showEpisode) {
        mShowEpisode = showEpisode;
    }

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate) {
        int position = getPosition(child);
        int topRows = mShowEpisode && mDataType == 0 ? 2 : 1;
        if (position < topRows) {
            parent.smoothScrollToPosition(0);
            return true;
        }
        int dx = child.getLeft() - getPaddingLeft();
        if (dx == 0) {
            return false;
        }
        parent.smoothScrollBy(dx, 0);
        return true;
    }
}
