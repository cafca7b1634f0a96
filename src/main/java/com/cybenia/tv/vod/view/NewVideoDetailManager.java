package com.cybenia.tv.vod.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Layout manager of the detail page's rows. It leaves scrolling a focused row into view to
 * CustomVerticalCenterFocusRecyclerView, which centres it.
 */
public class NewVideoDetailManager extends LinearLayoutManager {

    public NewVideoDetailManager(Context context) {
        super(context);
    }

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate) {
        return false;
    }
}
