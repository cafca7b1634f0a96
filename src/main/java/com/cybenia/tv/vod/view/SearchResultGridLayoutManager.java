package com.cybenia.tv.vod.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Grid layout of the search results; the adapter's span lookup gives titles a whole row. One extra
 * page is laid out, so an item that takes focus off-screen stays while the grid scrolls to it.
 */
public class SearchResultGridLayoutManager extends GridLayoutManager {

    public SearchResultGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        return getHeight();
    }
}
