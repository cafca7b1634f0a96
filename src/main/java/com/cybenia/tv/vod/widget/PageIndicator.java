package com.cybenia.tv.vod.widget;

import com.cybenia.tv.vod.lib.widgets.ViewPager;

/**
 * A tab strip bound to a ViewPager: it follows the pager's page and passes page changes on.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void notifyDataSetChanged();
}
