/*
 * RecyclerView that can glide a given adapter position to the horizontal centre. smoothToCenter
 * starts a 50 ms Scroller run, and computeScroll turns each Scroller step into a scrollBy.
 */
package com.cybenia.tv.vod.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

public class CustomHorizontalCenterFocusRecyclerView extends RecyclerView {

    private int mLastx;
    private Scroller mScroller;


    public CustomHorizontalCenterFocusRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public CustomHorizontalCenterFocusRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomHorizontalCenterFocusRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mScroller = new Scroller(context);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if(mScroller != null) {
            if (mScroller.computeScrollOffset()) {
                // The Scroller runs over the item's edge coordinate. Each frame scrolls by how far
                // that coordinate moved since the last frame, and postInvalidate keeps frames
                // coming until computeScrollOffset returns false.
                int dx = mLastx - mScroller.getCurrX();
                scrollBy(dx, 0);
                mLastx = mScroller.getCurrX();
                postInvalidate();
            }
        }
    }

    public void smoothToCenter(int position) {
        int width = getWidth();
        ViewHolder viewHolder = findViewHolderForAdapterPosition(position);
        if (viewHolder != null && viewHolder.itemView != null) {
            View view = viewHolder.itemView;
            int left = view.getLeft();
            int right = view.getRight();
            int viewWidth = view.getWidth();
            // Example: width 1000 and item width 200 give a centred span of 400..600. An item at
            // left 700 runs the Scroller from 700 to 400, and the steps add up to scrollBy(300),
            // moving the content left by 300. Items already inside the span, or not laid out (null
            // holder), cause no scroll.
            int realLeft = width / 2 - viewWidth / 2;
            int realRight = width / 2 + viewWidth / 2;

            if (left > realLeft) {
                mLastx = left;
                mScroller.startScroll(left, 0, realLeft - left, 0, 50);
                postInvalidate();
            } else if (right < realRight) {
                mLastx = right;
                mScroller.startScroll(right, 0, realRight - right, 0, 50);
                postInvalidate();
            }
        }

    }


}
