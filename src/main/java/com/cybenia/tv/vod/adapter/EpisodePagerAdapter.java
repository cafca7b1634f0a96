/*
 * Cuts an episode count into pages of pageSize and builds one fragment per page, whose arguments
 * carry that page's first and last episode numbers plus the ids, sort order and count. Sort order
 * 1 numbers pages upward from episode 1; any other value numbers them downward from the total, and
 * getText, getPage, getStart and getEnd all follow that choice. Fragments on screen are tracked by
 * position so getFragment can reach them, and no fragment state is saved or restored.
 */
package com.cybenia.tv.vod.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.cybenia.tv.vod.fragment.EpisodeBaseFragment;
import com.cybenia.tv.vod.fragment.EpisodePgcFragment;
import com.cybenia.tv.vod.fragment.EpisodeVrsFragment;
import com.cybenia.tv.vod.widget.EpisodeTabView;

/**
 * Pages of the older detail screen's episode picker, one fragment per range of pageSize
 * episodes: VRS buttons for albums (video type 0), PGC rows otherwise.
 */
public class EpisodePagerAdapter extends FragmentStatePagerAdapter implements TabPagerAdapter {

    private EpisodeTabView mTabView;
    private int mAid;
    private int mVid;
    private int mSortOrder;
    private int mTotalCount;
    private int mVideoType;
    private int mPageSize;
    /**
     * Holds only pages between instantiateItem and destroyItem; getFragment returns null for any
     * other page.
     */
    private SparseArray<EpisodeBaseFragment> mFragments = new SparseArray<>();

    public EpisodePagerAdapter(FragmentManager fm, EpisodeTabView tabView, int aid, int vid, int sortOrder,
                               int totalCount, int videoType, int pageSize) {
        super(fm);
        mTabView = tabView;
        mAid = aid;
        mVid = vid;
        mSortOrder = sortOrder;
        mTotalCount = totalCount;
        mVideoType = videoType;
        mPageSize = pageSize;
    }

    @Override
    public Fragment getItem(int position) {
        EpisodeBaseFragment fragment = mVideoType == 0 ? new EpisodeVrsFragment() : new EpisodePgcFragment();
        fragment.setTabView(mTabView);
        Bundle bundle = new Bundle();
        bundle.putInt(EpisodeBaseFragment.ARG_START, getStart(position));
        bundle.putInt(EpisodeBaseFragment.ARG_END, getEnd(position));
        bundle.putInt(EpisodeBaseFragment.ARG_SORT_ORDER, mSortOrder);
        bundle.putInt(EpisodeBaseFragment.ARG_TOTAL_COUNT, mTotalCount);
        bundle.putInt(EpisodeBaseFragment.ARG_AID, mAid);
        bundle.putInt(EpisodeBaseFragment.ARG_VID, mVid);
        bundle.putInt(EpisodeBaseFragment.ARG_VIDEO_TYPE, mVideoType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object fragment = super.instantiateItem(container, position);
        // The cast holds because getItem only creates EpisodeBaseFragment subclasses.
        mFragments.put(position, (EpisodeBaseFragment) fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        mFragments.remove(position);
    }

    @Override
    public Parcelable saveState() {
        // Returning null means the base adapter keeps no fragment states, so pages are built again
        // by getItem.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public int getCount() {
        if (mTotalCount <= 0 || mPageSize <= 0) {
            return 0;
        }
        // Ceiling division: 25 episodes with a page size of 10 give (25 + 9) / 10 = 3 pages. A
        // zero size or count gives no pages instead of a division by zero.
        return (mTotalCount + mPageSize - 1) / mPageSize;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getText(position);
    }

    @Override
    public String getText(int index) {
        if (mSortOrder == 1) {
            return getStart(index) + "-" + getEnd(index);
        }
        return getEnd(index) + "-" + getStart(index);
    }

    @Override
    public void setTabChange(boolean isTabChange) {
    }

    /**
     * The page that holds the episode with this order; 0 when the order is unknown.
     */
    public int getPage(int videoOrder) {
        if (videoOrder < 1 || getCount() == 0) {
            return 0;
        }
        // Example with 25 episodes and size 10: ascending, episode 15 is on page 14 / 10 = 1;
        // descending, it is on page (25 - 15) / 10 = 1, which spans 15 down to 6. The clamp keeps
        // orders beyond the total on a real page.
        int page = mSortOrder == 1 ? (videoOrder - 1) / mPageSize : (mTotalCount - videoOrder) / mPageSize;
        return Math.max(0, Math.min(page, getCount() - 1));
    }

    public EpisodeBaseFragment getFragment(int page) {
        return mFragments.get(page);
    }

    private int getStart(int position) {
        if (mSortOrder == 1) {
            return mPageSize * position + 1;
        }
        // Descending pages run down from the total. With 25 and size 10, page 2 would start at -4,
        // so the start is held at 1 and that page covers 5 to 1.
        return Math.max(1, mTotalCount - (position + 1) * mPageSize + 1);
    }

    private int getEnd(int position) {
        if (mSortOrder == 1) {
            // The last ascending page ends at the total: page 2 of 25 ends at min(30, 25) = 25.
            return Math.min((position + 1) * mPageSize, mTotalCount);
        }
        return mTotalCount - mPageSize * position;
    }
}
