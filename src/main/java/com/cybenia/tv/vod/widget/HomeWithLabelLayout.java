package com.cybenia.tv.vod.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Horizontal row of home columns (a poster over a label, or a label card) added one by one.
 */
public class HomeWithLabelLayout extends LinearLayout {

    public HomeWithLabelLayout(Context context) {
        super(context);
        setChildrenDrawingOrderEnabled(true);
    }

    public HomeWithLabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChildrenDrawingOrderEnabled(true);
    }

    public HomeWithLabelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setChildrenDrawingOrderEnabled(true);
    }

    public void addItemView(View view, MarginLayoutParams layoutParams) {
        addView(view, layoutParams);
    }

    /**
     * The child holding focus is drawn last, so its enlarged tile covers its neighbours.
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        View focusedChild = getFocusedChild();
        int focusedIndex = indexOfChild(focusedChild);
        if (focusedIndex < 0) {
            return i;
        }
        if (i == childCount - 1) {
            return focusedIndex;
        }
        return i < focusedIndex ? i : i + 1;
    }
}
