package com.cybenia.tv.vod.ui;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.adapter.EpisodePagerAdapter;
import com.cybenia.tv.vod.fragment.EpisodeBaseFragment;
import com.cybenia.tv.vod.lib.db.greendao.PlayHistory;
import com.cybenia.tv.vod.lib.service.PlayHistoryService;
import com.cybenia.tv.vod.widget.EpisodeTabView;

import java.util.List;

/**
 * Episode row of the older detail screen: range tabs (R.id.indicator) over a pager of episode
 * pages (R.id.pager). It opens on the page of the carousel's episode, else of the last watched
 * one, and after playback moves focus to the episode watched last.
 */
public class EpisodeLayout extends LinearLayout {

    private static final int VRS_PAGE_SIZE = 20;
    private static final int PGC_PAGE_SIZE = 8;

    private EpisodeTabView mTabView;
    private ViewPager mViewPager;
    private EpisodePagerAdapter mAdapter;
    private int mAid;
    private int mVid;
    private int mVideoType;

    public EpisodeLayout(Context context) {
        super(context);
    }

    public EpisodeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EpisodeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTabView = (EpisodeTabView) findViewById(R.id.indicator);
        mViewPager = (ViewPager) findViewById(R.id.pager);
    }

    /**
     * @param sortOrder       1 ascending, 0 descending from the newest
     * @param videoType       0 album episodes, 2 PGC playlist videos
     * @param carouselEpisode the episode to open on, or -1 for the last watched one
     */
    public void init(int aid, int vid, int sortOrder, int totalCount, int videoType, int carouselEpisode) {
        mAid = aid;
        mVid = vid;
        mVideoType = videoType;
        mAdapter = new EpisodePagerAdapter(((FragmentActivity) getContext()).getSupportFragmentManager(), mTabView,
                aid, vid, sortOrder, totalCount, videoType, videoType == 0 ? VRS_PAGE_SIZE : PGC_PAGE_SIZE);
        mViewPager.setAdapter(mAdapter);
        mTabView.setViewPager(mViewPager);
        int videoOrder = carouselEpisode >= 0 ? carouselEpisode : getHistoryVideoOrder();
        mTabView.setCurrentItem(mAdapter.getPage(videoOrder));
    }

    public void updateFocusAfterPlay() {
        if (mAdapter == null) {
            return;
        }
        int videoOrder = getHistoryVideoOrder();
        if (videoOrder < 0) {
            return;
        }
        int page = mAdapter.getPage(videoOrder);
        mTabView.setCurrentItem(page);
        EpisodeBaseFragment fragment = mAdapter.getFragment(page);
        if (fragment != null) {
            fragment.setItemFocus(videoOrder);
        }
    }

    public void setEpisodeFoucus() {
        if (mTabView != null && mAdapter != null) {
            mTabView.setCurrentTabFocus();
        }
    }

    private int getHistoryVideoOrder() {
        List<PlayHistory> historyList = new PlayHistoryService(getContext())
                .getPlayHistoryFromDB(mVideoType == 0 ? 0 : 2, mVideoType == 0 ? mAid : mVid);
        if (historyList != null && historyList.size() > 0 && historyList.get(0) != null
                && historyList.get(0).getVideoOrder() != null) {
            return historyList.get(0).getVideoOrder();
        }
        return -1;
    }
}
