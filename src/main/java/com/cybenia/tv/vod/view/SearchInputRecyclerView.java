package com.cybenia.tv.vod.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * The search screen's right-hand list. It remembers the item view focus last left for the
 * keyboard, so RIGHT from the keyboard returns to it.
 */
public class SearchInputRecyclerView extends RecyclerView {

    private View mLastFocusedView;

    public SearchInputRecyclerView(Context context) {
        super(context);
    }

    public SearchInputRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchInputRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLastFocusedView(View view) {
        mLastFocusedView = view;
    }

    /**
     * Focuses the remembered view while it is still shown in this list, else the first item that
     * takes focus. Returns whether focus moved into the list.
     */
    public boolean onPressRightKeyRequestFocus() {
        if (mLastFocusedView != null && mLastFocusedView.isShown() && findContainingItemView(mLastFocusedView) != null
                && mLastFocusedView.requestFocus()) {
            return true;
        }
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).requestFocus(View.FOCUS_RIGHT)) {
                return true;
            }
        }
        return false;
    }
}
