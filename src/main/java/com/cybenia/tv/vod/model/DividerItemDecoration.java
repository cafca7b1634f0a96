/*
 * Gives every RecyclerView item the same spacing on each side, fixed in the constructor; the four
 * values are pixel offsets around the item's view.
 */
package com.cybenia.tv.vod.model;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private int mLeft;
    private int mTop;
    private int mRight;
    private int mBottom;

    public DividerItemDecoration(int left, int top, int right, int bottom) {
        mLeft = left;
        mTop = top;
        mRight = right;
        mBottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Applied to each item alike, so two neighbours are separated by right plus left, or
        // bottom plus top.
        outRect.set(mLeft, mTop, mRight, mBottom);
    }
}
