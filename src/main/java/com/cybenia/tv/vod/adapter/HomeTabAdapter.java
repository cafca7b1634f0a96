/*
 * Supplies the fragments for the home screen's tab pager and tells them how to scroll and move
 * focus when the selected page changes. Each TabItem's type, and for some types its labelType or
 * dataType, picks a fragment class, which gets the tab's ids, its position and the first content
 * position as arguments. Created fragments are kept in a position-keyed map of weak references,
 * and the page-change callbacks read that map to reach the newly selected page and the one before
 * it. The owner reports through setTabChange whether a selection comes from the tab bar or from
 * paging through content, and each path drives the fragments differently. Image loading is paused
 * while the pager moves and resumed once it comes to rest.
 */
package com.cybenia.tv.vod.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.cybenia.tv.vod.activity.HomeActivity;
import com.cybenia.tv.vod.fragment.HomeAllCategoryFragment;
import com.cybenia.tv.vod.fragment.HomeAllLabelFragment;
import com.cybenia.tv.vod.fragment.HomeBaseFragment;
import com.cybenia.tv.vod.fragment.HomeCarouselFragment;
import com.cybenia.tv.vod.fragment.HomeChildFragment;
import com.cybenia.tv.vod.fragment.HomeEpisodeFragment;
import com.cybenia.tv.vod.fragment.HomeMovieFragment;
import com.cybenia.tv.vod.fragment.HomePgcCommonFragment;
import com.cybenia.tv.vod.fragment.HomePgcFragment;
import com.cybenia.tv.vod.fragment.HomeRecommendFragmentNew;
import com.cybenia.tv.vod.fragment.HomeVIPFragment;
import com.cybenia.tv.vod.fragment.HomeVrsCommonFragment;
import com.cybenia.tv.vod.fragment.HomeWithScrollFragment;
import com.cybenia.tv.vod.fragment.MyFragment;
import com.cybenia.tv.vod.lib.log.AppLogger;
import com.cybenia.tv.vod.model.HomeTab;
import com.cybenia.tv.vod.lib.widgets.ViewPager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class HomeTabAdapter extends FragmentStatePagerAdapter implements TabPagerAdapter, ViewPager.OnPageChangeListener {
    /**
     * Codes compared with TabItem.type in getItem to choose the fragment class; only
     * RECOMMEND_TYPE is visible outside this class.
     */
    private static final int OPER_TYPE = 0;
    private static final int MY_TYPE = 1;
    private static final int ALL_LABEL_TYPE = 2;
    public static final int RECOMMEND_TYPE = 3;
    private static final int CLASSIFY_TYPE = 4;
    private static final int CAROUSEL_TYPE = 5;
    private static final int PGC_TYPE = 6;
    private static final int MOVIE_TYPE = 7;
    private static final int CHILD_TYPE = 8;
    private static final int VIP_TYPE = 9;

    private static final int PRIMARY_CLASS = 12;    //一级分类
    private static final int SECOND_CLASS = 13;     //二级分类

    private List<HomeTab.TabItem> tabItemList;
    private boolean mHasCarousel = false;
    /**
     * Fragments created by getItem, keyed by pager position and held weakly, so an entry can read
     * as null once the fragment is collected; destroyItem drops the entry for its position.
     */
    private HashMap<Integer, WeakReference<Fragment>> fragments = new HashMap<>();
    /**
     * Index of the page selected last, used to tell which way the pager moved; it is compared with
     * the new position and then replaced in onPageSelected.
     */
    private int mPrePagerPosition = 0;
    /**
     * Set through setTabChange; when true, onPageSelected treats the selection as coming from the
     * tab bar rather than from paging through content.
     */
    private boolean mTabChanging;

    public HomeTabAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * The first tab with the carousel type, wherever it sits in the list, sets mHasCarousel and
     * starts the previous position at 1 instead of 0; for example, types [3, 5, 7] give
     * mHasCarousel true and mPrePagerPosition 1.
     */
    public HomeTabAdapter(FragmentManager fm, List<HomeTab.TabItem> tabItemList) {
        super(fm);
        this.tabItemList = tabItemList;
        mPrePagerPosition = 0;

        if (tabItemList != null && tabItemList.size() > 0) {
            for (int i = 0; i < tabItemList.size(); i++) {
                HomeTab.TabItem tabItem = tabItemList.get(i);
                if (tabItem != null && tabItem.type == CAROUSEL_TYPE) {
                    mHasCarousel = true;
                    mPrePagerPosition = 1;
                    break;
                }
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        // A fragment already built for this position is reused while its weak reference still
        // holds it; otherwise a new one is built below.
        WeakReference<Fragment> fragmentWeakReference = fragments.get(new Integer(position));
        Fragment fragment = null;
        if (fragmentWeakReference != null) {
            fragment = fragmentWeakReference.get();
        }
        AppLogger.d("fragment = " + fragment + ", fragments size = " + fragments.size() + ", pos = " + position);
        if (fragment == null) {
            String name = tabItemList.get(position).name;//分类名称
            int labelType = tabItemList.get(position).labelType;//标签类型
            int type = tabItemList.get(position).type;//分类类型
            int dataType = tabItemList.get(position).dataType; //dataType：0 VRS 1 Pgc

            // A tab with a null or empty name gets a plain placeholder fragment, which is not cached.
            if (!TextUtils.isEmpty(name)) {
                Bundle bundle = new Bundle();
                // The type picks the class; any type matched by no branch, such as OPER_TYPE with
                // a labelType other than 0 or 1, falls through to HomeVrsCommonFragment.
                if (type == VIP_TYPE) {
                    fragment = new HomeVIPFragment();
                } else if (type == RECOMMEND_TYPE) {
                    fragment = new HomeRecommendFragmentNew();
                } else if (type == ALL_LABEL_TYPE) {
                    fragment = new HomeAllLabelFragment();
                } else if (type == MY_TYPE) {
                    fragment = new MyFragment();
                } else if (type == CLASSIFY_TYPE) {
                    fragment = new HomeAllCategoryFragment();
                } else if (type == OPER_TYPE && labelType == 1) {
                    fragment = new HomeEpisodeFragment();
                } else if (type == OPER_TYPE && labelType == 0) {
                    fragment = new HomeEpisodeFragment();
                } else if (type == CAROUSEL_TYPE) {
                    fragment = new HomeCarouselFragment();
                } else if (type == PGC_TYPE) { //type=6
                    fragment = new HomePgcFragment();
                } else if (type == MOVIE_TYPE) {
                    fragment = new HomeMovieFragment();
                } else if (type == CHILD_TYPE) {
                    fragment = new HomeChildFragment();
                } else if (type == PRIMARY_CLASS) {
                    if (dataType == 0) {
                        fragment = new HomeVrsCommonFragment();
                    } else {
                        fragment = new HomePgcCommonFragment();
                    }
                } else if (type == SECOND_CLASS) {
                    if (dataType == 0) {
                        fragment = new HomeVrsCommonFragment();
                    } else {
                        fragment = new HomePgcCommonFragment();
                    }
                } else {
                    fragment = new HomeVrsCommonFragment();
                }
                // Every typed fragment gets the same argument keys, and firstContentPos is 1 when
                // the list has a carousel tab, otherwise 0.
                bundle.putInt("type", type);
                bundle.putInt("ottCategoryId", tabItemList.get(position).ottCategoryId);
                bundle.putLong("cateCode", tabItemList.get(position).cateCode);
                bundle.putInt("subClassifyId", tabItemList.get(position).subClassifyId);
                bundle.putLong("id", tabItemList.get(position).id);
                bundle.putInt("position", position);
                bundle.putInt("firstContentPos", mHasCarousel ? 1 : 0);
                fragment.setArguments(bundle);
                // Only typed fragments go into the cache, so the later page-change callbacks can
                // find them by position.
                fragments.put(new Integer(position), new WeakReference<Fragment>(fragment));
            } else {
                fragment = new Fragment();
            }
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return tabItemList == null ? 0 : tabItemList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabItemList.get(position).name;
    }

    @Override
    public String getText(int index) {
        return tabItemList.get(index).name;
    }

    /**
     * Returning null leaves nothing for the pager to restore, so restoreState has nothing to
     * handle and fragment state is not carried across a save and restore.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * Only a count from 1 to 10 triggers a refresh; the value itself is not stored, and getCount
     * still follows the tab list.
     */
    public void setCount(int count) {
        if (count > 0 && count <= 10) {
            notifyDataSetChanged();
        }
    }

    /**
     * Replacing the list refreshes the pager but leaves the fragment cache and mHasCarousel as
     * they were.
     */
    public void setTabItemList(List<HomeTab.TabItem> tabItemList) {
        this.tabItemList = tabItemList;
        this.notifyDataSetChanged();
    }

    public List<HomeTab.TabItem> getTabItemList() {
        return tabItemList;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        AppLogger.d("onPageScrolled, position = " + position + ", positionOffset = "
                + positionOffset + ", positionOffsetPixels = " + positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        AppLogger.d("onPageSelected, position = " + position);
        Fragment fragment = null;
        WeakReference<Fragment> fragmentWeakReference = fragments.get(new Integer(position));
        if (fragmentWeakReference != null) {
            fragment = fragmentWeakReference.get();
        }
        // When the selection comes from paging through content, the new fragment takes focus near
        // the edge it was entered from, using the activity's last focused view when the host is a
        // HomeActivity.
        if (!mTabChanging) {
            if (fragment != null && fragment instanceof HomeWithScrollFragment) {
                View lastFocusedView = null;
                if (fragment.getActivity() != null && fragment.getActivity() instanceof HomeActivity) {
                    lastFocusedView = ((HomeActivity) fragment.getActivity()).getLastFocusedView();
                }
                // Moving to a lower index means the user left through the new page's right side,
                // so focus and scrolling go to its right end; moving to a higher index goes to its
                // left end, and an unchanged position does nothing.
                if (position < mPrePagerPosition) {
                    ((HomeWithScrollFragment) fragment).focusMoveToRight(lastFocusedView);
                    ((HomeWithScrollFragment) fragment).scrollToRight(false, false);
                } else if (position > mPrePagerPosition) {
                    ((HomeWithScrollFragment) fragment).focusMoveToLeft(lastFocusedView);
                    ((HomeWithScrollFragment) fragment).scrollToLeft(false);
                }
            }
        } else {
            // When the selection comes from the tab bar, a recommend page starts playback and the
            // new page is scrolled to its left end, with true passed only when moving to a lower
            // index.
            if (fragment != null && fragment instanceof HomeWithScrollFragment) {
                if (fragment instanceof HomeRecommendFragmentNew) {
                    ((HomeRecommendFragmentNew) fragment).startPlay();
                }
                if (position < mPrePagerPosition) {
                    ((HomeWithScrollFragment) fragment).scrollToLeft(true);
                } else if (position > mPrePagerPosition) {
                    ((HomeWithScrollFragment) fragment).scrollToLeft(false);
                }
            }
            // The page being left is scrolled too: to its left end when moving to a lower index,
            // to its right end when moving to a higher one.
            Fragment preFragment = null;
            WeakReference<Fragment> preFragmentWeakReference = fragments.get(new Integer(mPrePagerPosition));
            if (preFragmentWeakReference != null) {
                preFragment = preFragmentWeakReference.get();
            }
            if (preFragment != null && preFragment instanceof HomeWithScrollFragment) {
                if (position < mPrePagerPosition) {
                    ((HomeWithScrollFragment) preFragment).scrollToLeft(false);
                } else if (position > mPrePagerPosition) {
                    ((HomeWithScrollFragment) preFragment).scrollToRight(false, false);
                }
            }
        }
        // Updated last, so both branches above compare against the page that was showing before
        // this selection.
        mPrePagerPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        AppLogger.d("onPageScrollStateChanged, state = " + state);
        // State 0 means the pager has stopped: image loading resumes and the current page, if
        // still cached, is told that scrolling has stopped; it must then be a HomeBaseFragment for
        // the cast to hold.
        if (state == 0) {
            if(Fresco.getImagePipeline().isPaused()){
                Fresco.getImagePipeline().resume();
            }
            Fragment fragment = null;
            WeakReference<Fragment> fragmentWeakReference = fragments.get(new Integer(mPrePagerPosition));
            if (fragmentWeakReference != null) {
                fragment = fragmentWeakReference.get();
            }
            if(fragment != null){
                ((HomeBaseFragment)fragment).onPageScrollStateStopped();
            }
        }else {
            // Any other state means the pager is moving, so image loading is paused until it
            // settles.
            Fresco.getImagePipeline().pause();
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        AppLogger.d("destroyItem , fragment size = " + fragments.size() + ", pos = " + position);
        super.destroyItem(container, position, object);
        // Dropping the cache entry makes the next getItem for this position build a new fragment.
        fragments.remove(position);
    }

    @Override
    public void setTabChange(boolean isTabChange) {
        mTabChanging = isTabChange;
    }

    public boolean hasCarousel(){
        return mHasCarousel;
    }
}
