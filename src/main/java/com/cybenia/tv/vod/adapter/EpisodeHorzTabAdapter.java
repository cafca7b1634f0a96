/*
 * Pages an episode list into fixed-size ranges, one fragment per page, for a ViewPager whose tabs
 * show each range as "start-end". getCount divides the total into pages of mIndex episodes, and
 * getStart and getEnd turn a page position into an episode range in ascending or descending order
 * depending on mSortOrder. getItem builds fragments of the kind chosen by mLayoutType, passes the
 * range and ids as arguments, and caches them by position through weak references that destroyItem
 * removes. As the page-change listener it forwards the move direction and scroll stop to the
 * page's fragment, and it hides the episode points label while scrolling. Setters only affect
 * fragments created after they are called.
 */
package com.cybenia.tv.vod.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cybenia.tv.vod.fragment.EpisodeBaseFragmentNew;
import com.cybenia.tv.vod.fragment.EpisodePgcFragmentNew;
import com.cybenia.tv.vod.fragment.EpisodeTrailerFragment;
import com.cybenia.tv.vod.fragment.EpisodeVrsFragmentNew;
import com.cybenia.tv.vod.lib.log.AppLogger;
import com.cybenia.tv.vod.view.FocusBorderView;
import com.cybenia.tv.vod.widget.EpisodeHorzTabView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 分集tab Adapter
 */
public class EpisodeHorzTabAdapter extends FragmentStatePagerAdapter implements TabPagerAdapter, ViewPager.OnPageChangeListener {

    private int mAid;
    private int mVid;
    private int mTotalCount;
    private int mSortOrder;
    private int mIndex;
    private int mType;
    private int mLayoutType;
    private int mCateCode;
    private int mVideoOrder;
    private int mDataType;
    /**
     * Only the fragment at this position is created with needLoad true; other pages get false.
     */
    private int mStartItem;
    /**
     * Last selected page; onPageSelected compares against it for direction and
     * onPageScrollStateChanged uses it to find the current fragment.
     */
    private int mPrePagerPosition = 0;
    /**
     * While true, page changes do not send focus-direction calls to fragments.
     */
    private boolean mTabChanging;
    private final boolean mIsInitFromPlayer;
    private boolean mEpisodeSelected = false;
    /**
     * Weak values let a fragment be collected while its entry remains; getItem treats a cleared
     * reference as missing and builds a new fragment.
     */
    private Map<Integer, WeakReference<EpisodeBaseFragmentNew>> mFragments;
    private TextView mEpisodePoints;
    private FocusBorderView mFocusBorderView;
    private EpisodeHorzTabView mTabView;
    private final EpisodeTrailerFragment.LoadTrailerDataCallback mLoadTrailerDataCallback;

    public EpisodeHorzTabAdapter(FragmentManager fm, EpisodeHorzTabView tabView, int aid, int vid, int totalCount, int sortOrder,
                                 int layoutType, int index, int dataType, int type, int cateCode, int videoOrder, boolean isInitFromPlayer, EpisodeTrailerFragment.LoadTrailerDataCallback callback) {
        super(fm);
        this.mTabView = tabView;
        this.mAid = aid;
        this.mVid = vid;
        this.mTotalCount = totalCount;
        this.mSortOrder = sortOrder;
        this.mIndex = index;
        this.mDataType = dataType;
        this.mType = type;
        this.mLayoutType = layoutType;
        mCateCode = cateCode;
        mVideoOrder = videoOrder;
        this.mIsInitFromPlayer = isInitFromPlayer;
        mLoadTrailerDataCallback = callback;
        mFragments = new HashMap<>();
    }

    @Override
    public Fragment getItem(int position) {
        EpisodeBaseFragmentNew fragment = null;
        WeakReference<EpisodeBaseFragmentNew> fragmentWeakReference = mFragments.get(new Integer(position));
        // A missing entry and a collected fragment are handled the same way, by building a new
        // fragment.
        Object fragment1 = fragmentWeakReference != null ? fragmentWeakReference.get() : null;
        AppLogger.d("fragments size = " + mFragments.size() + ", fragment = " + fragment1);
        if (fragment1 == null) {
            // Layout type 1 builds a trailer page, 2 a PGC page, and any other value a VRS page.
            switch (mLayoutType) {
                case 1:
                    fragment = new EpisodeTrailerFragment();
                    if (mLoadTrailerDataCallback != null) {
                        ((EpisodeTrailerFragment) fragment).setLoadTrailerDataCallback(mLoadTrailerDataCallback);
                    }
                    break;
                case 2:
                    fragment = new EpisodePgcFragmentNew();
                    break;
                default:
                    fragment = new EpisodeVrsFragmentNew();
                    break;
            }

            // Views and flags are pushed into each new fragment at creation, so setters called
            // later do not reach fragments already built.
            fragment.setTabView(mTabView);
            fragment.setFocusBorderView(mFocusBorderView);
            fragment.setEpisodePoints(mEpisodePoints);
            fragment.setIsInitFromPlayer(mIsInitFromPlayer);
            Bundle bundle = new Bundle();
            bundle.putInt("totalCount", mTotalCount);
            bundle.putInt("start", getStart(position));
            bundle.putInt("end", getEnd(position));
            bundle.putInt("sortOrder", mSortOrder);
            // needLoad is true only for the start item, so only that page starts with this flag
            // set.
            bundle.putBoolean("needLoad", position == mStartItem ? true : false);
            bundle.putInt("aid", mAid);
            bundle.putInt("vid", mVid);
            bundle.putInt("dataType", mDataType);
            bundle.putInt("type", mType);
            bundle.putInt("cateCode", mCateCode);
            bundle.putInt("videoOrder", mVideoOrder);
            // Captured at creation, so changing it later affects only fragments built afterwards.
            bundle.putBoolean("episodeSelected", mEpisodeSelected);
            fragment.setArguments(bundle);
            mFragments.put(new Integer(position), new WeakReference<EpisodeBaseFragmentNew>(fragment));
            return fragment;
        }
        return (Fragment) fragment1;
    }

    @Override
    public int getCount() {
        // Guards the division below; a total or page size of 0 gives no pages.
        if (mTotalCount == 0 || mIndex == 0) {
            return 0;
        }
        // Ceiling division: 45 episodes with 20 per page give 2 full pages plus 1 partial, so 3.
        return mTotalCount / mIndex + (mTotalCount % mIndex != 0 ? 1 : 0);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getName(position);
    }

    @Override
    public String getText(int position) {
        return getName(position);
    }

    private String getName(int position) {
        int start = getStart(position);
        int end = getEnd(position);
        StringBuilder sb = new StringBuilder();
        // Sort order 0 puts the larger number first, e.g. "45-26"; any other value gives
        // "start-end".
        if (mSortOrder == 0) {
            return sb.append(String.valueOf(end)).append("-").append(String.valueOf(start)).toString();
        } else {
            return sb.append(String.valueOf(start)).append("-").append(String.valueOf(end)).toString();
        }
    }

    @Override
    public void setTabChange(boolean tabChanging) {
        this.mTabChanging = tabChanging;
    }

    @Override
    public void onPageSelected(int position) {
        AppLogger.d("onPageSelected, position = " + position);
        Object fragment = null;
        WeakReference<EpisodeBaseFragmentNew> fragmentWeakReference = mFragments.get(new Integer(position));
        if (fragmentWeakReference != null) {
            fragment = fragmentWeakReference.get();
        }
        // Tells the new page's fragment which way focus came from, unless a tab change is in
        // progress or the fragment is not cached.
        if (!mTabChanging && fragment != null) {
            if (fragment instanceof EpisodeBaseFragmentNew) {
                if (position < mPrePagerPosition) {
                    // pagerPosition moveToUp
                    ((EpisodeBaseFragmentNew) fragment).focusMoveToUp();
                } else if (position > mPrePagerPosition) {
                    // pagerPosition moveToDown
                    ((EpisodeBaseFragmentNew) fragment).focusMoveToDown();
                }
            }
        }
        // Updated even during a tab change so the next comparison starts from the page now shown.
        mPrePagerPosition = position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // When scrolling stops, the fragment for the last selected page is notified; while
        // scrolling, the points label is hidden.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            Object fragment = null;
            WeakReference<EpisodeBaseFragmentNew> fragmentWeakReference = mFragments.get(new Integer(mPrePagerPosition));
            if (fragmentWeakReference != null) {
                fragment = fragmentWeakReference.get();
            }
            if (fragment != null) {
                if (fragment instanceof EpisodeBaseFragmentNew) {
                    ((EpisodeBaseFragmentNew) fragment).onPageScrollStateStop();
                }
            }
        } else {
            //滚动的时候隐藏焦点提示
            if (mEpisodePoints != null) {
                mEpisodePoints.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        AppLogger.d("destroyItem , pos = " + position);
        super.destroyItem(container, position, object);
        // Drops the cache entry so getItem builds a new fragment when this page returns.
        mFragments.remove(position);
    }

    @Override
    public Parcelable saveState() {
        // No pager state is saved and restoreState ignores its input, so fragments are not
        // restored and come back through getItem.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    private int getStart(int position) {
        int start;
        if (mSortOrder == 1) {
            // Ascending: page 0 starts at 1, page 2 with 20 per page at 41.
            start = mIndex * position + 1;
        } else {
            // Descending with 45 episodes and 20 per page: page 0 starts at 26, and page 2 would
            // give -14, clamped to 1.
            start = Math.max(1, mTotalCount - (position + 1) * mIndex + 1);
        }
        return start;
    }

    private int getEnd(int position) {
        int end;
        if (mSortOrder == 1) {
            // Ascending end is clamped to the total, e.g. page 2 ends at 45 rather than 60.
            end = Math.min((position + 1) * mIndex, mTotalCount);
        } else {
            // Descending end needs no clamp: page 0 ends at 45, page 2 at 5, giving "5-1".
            end = mTotalCount - mIndex * position;
        }
        return end;
    }

    public void setFocusBorderView(FocusBorderView focusBorderView) {
        this.mFocusBorderView = focusBorderView;
    }

    public void setEpisodePoints(TextView episodePoints) {
        this.mEpisodePoints = episodePoints;
    }

    public void setVideoOrder(int order) {
        mVideoOrder = order;
    }

    public void setEpisodeSelected(boolean selected) {
        this.mEpisodeSelected = selected;
    }

    /**
     * Must be called before the start page is built, since needLoad is fixed when getItem creates
     * a fragment.
     */
    public void setStartItem(int startItem) {
        mStartItem = startItem;
    }
}
