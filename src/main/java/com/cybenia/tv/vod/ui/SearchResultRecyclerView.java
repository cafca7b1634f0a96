/*
 * A RecyclerView that adds nothing beyond the three standard constructors, so layouts can name it
 * as the search results grid.
 */
package com.cybenia.tv.vod.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The grid of the search results screen.
 */
public class SearchResultRecyclerView extends RecyclerView {

    public SearchResultRecyclerView(Context context) {
        super(context);
    }

    public SearchResultRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchResultRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
