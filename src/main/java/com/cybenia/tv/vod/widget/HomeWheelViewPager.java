package com.cybenia.tv.vod.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Pager of the home wheel; its page is changed by the wheel's timer.
 */
public class HomeWheelViewPager extends ViewPager {

    public HomeWheelViewPager(Context context) {
        super(context);
    }

    public HomeWheelViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
