package com.cybenia.tv.vod.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts a fixed gap after every item of a horizontal list.
 */
public class BaseItemDecoration extends RecyclerView.ItemDecoration {

    private int mSpace;

    public BaseItemDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.right = mSpace;
    }
}
