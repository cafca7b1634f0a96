package com.cybenia.tv.vod.adapter;

/**
 * Pager adapter that names its pages for a tab strip and is told when a page change comes from
 * moving focus along the strip.
 */
public interface TabPagerAdapter {

    int getCount();

    String getText(int index);

    void setTabChange(boolean isTabChange);
}
