package com.cybenia.tv.vod.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid layout of the search results; the adapter's span lookup gives titles a whole row.
 */
public class SearchResultGridLayoutManager extends GridLayoutManager {

    public SearchResultGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
