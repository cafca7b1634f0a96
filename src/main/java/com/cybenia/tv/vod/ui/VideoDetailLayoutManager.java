package com.cybenia.tv.vod.ui;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Layout manager of the older detail list. Focus in the top block (the detail row, and for an
 * album also the episode row below it when that row is shown) scrolls the list back to its top;
 * focus further down brings the focused row's top to the top of the list.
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
        int dy = child.getTop() - getPaddingTop();
        if (dy == 0) {
            return false;
        }
        parent.smoothScrollBy(0, dy);
        return true;
    }
}
