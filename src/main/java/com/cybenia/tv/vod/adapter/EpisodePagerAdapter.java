package com.cybenia.tv.vod.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of the older player's episode window, one view per range of episodes.
 */
public class EpisodePagerAdapter extends PagerAdapter {

    private List<View> mPageViews;

    public EpisodePagerAdapter(List<View> pageViews) {
        mPageViews = pageViews;
    }

    @Override
    public int getCount() {
        return mPageViews == null ? 0 : mPageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mPageViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
