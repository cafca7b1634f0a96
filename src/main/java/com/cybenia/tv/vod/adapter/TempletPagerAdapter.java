/*
 * Supplies one TempletFragment per menu entry to a FragmentStatePagerAdapter. It keeps a map of
 * the fragments currently instantiated, so page-level calls reach only pages whose fragment exists
 * and has a view; other pages are skipped silently. Fragments report back through the OnKeyChange
 * callbacks: edge key presses turn the page through the activity, a chosen row becomes the playing
 * row, and focus changes move the shared FocusBorderView. The activity, pager and border view come
 * from setters, and any call that needs a missing one does nothing.
 */
package com.cybenia.tv.vod.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.cybenia.tv.vod.activity.TempletActivity;
import com.cybenia.tv.vod.fragment.TempletFragment;
import com.cybenia.tv.vod.lib.model.ListAlbumModel;
import com.cybenia.tv.vod.lib.model.MenuListBean;
import com.cybenia.tv.vod.lib.widgets.VerticalViewPager;
import com.cybenia.tv.vod.view.FocusBorderView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical pages of the templet screen, one TempletFragment per sub-category. It remembers which
 * page and row are playing in the small player and moves playback and focus between pages.
 */
public class TempletPagerAdapter extends FragmentStatePagerAdapter implements TempletItemAdapter.OnKeyChange {

    private boolean mIsPgc;
    private List<MenuListBean.MenuDate> mMenuDataList = new ArrayList<>();
    /**
     * Filled by instantiateItem and cleared by destroyItem, so it holds only the pages the pager
     * is currently keeping.
     */
    private SparseArray<TempletFragment> mFragments = new SparseArray<>();
    private FocusBorderView mFocusBorderView;
    private TempletActivity mContext;
    private VerticalViewPager mVerticalViewPager;
    /**
     * The page the activity reports as shown. It is compared with mPlayingPage so the pager is
     * only moved when needed.
     */
    private int mPage;
    private int mPlayingPage;
    /**
     * Stays -1 until a row is chosen, which keeps getNextPos from advancing before anything plays.
     */
    private int mPlayingPosition = -1;

    public TempletPagerAdapter(FragmentManager fm, boolean isPgc) {
        super(fm);
        mIsPgc = isPgc;
    }

    public void setMenuDataList(List<MenuListBean.MenuDate> menuDataList) {
        // Null becomes an empty list, so getCount and getItem never see null. The list is not
        // copied.
        mMenuDataList = menuDataList == null ? new ArrayList<MenuListBean.MenuDate>() : menuDataList;
    }

    public void setFocusBorderView(FocusBorderView focusBorderView) {
        mFocusBorderView = focusBorderView;
    }

    public void setmContext(TempletActivity context) {
        mContext = context;
    }

    public void setmVerticalViewPager(VerticalViewPager verticalViewPager) {
        mVerticalViewPager = verticalViewPager;
    }

    @Override
    public Fragment getItem(int position) {
        // Each fragment gets the last page index, its own index, its sub-category's menu id and
        // the PGC flag, and reports back to this adapter.
        TempletFragment fragment = TempletFragment.newInstance(getCount() - 1, position,
                mMenuDataList.get(position).id, mIsPgc);
        fragment.setOnkeyChange(this);
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super returns the fragment the manager still holds when there is one, so the map is
        // refreshed for both new and restored pages.
        TempletFragment fragment = (TempletFragment) super.instantiateItem(container, position);
        mFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        mFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return mMenuDataList.size();
    }

    public void scrollToTop(int page) {
        TempletFragment fragment = mFragments.get(page);
        if (fragment != null && fragment.getView() != null) {
            fragment.scrollToTop();
        }
    }

    /**
     * Focuses the playing row of the page, or its last selected row.
     */
    public void setSelected(int page) {
        TempletFragment fragment = mFragments.get(page);
        if (fragment != null && fragment.getView() != null) {
            fragment.setSelected();
        }
    }

    public void clearSelected(int page) {
        TempletFragment fragment = mFragments.get(page);
        if (fragment != null && fragment.getView() != null) {
            fragment.clearSelected();
        }
    }

    public void setmPage(int page) {
        mPage = page;
    }

    /**
     * Plays the row after the playing one on the playing page. False when that was the last row.
     */
    public boolean getNextPos() {
        TempletFragment fragment = mFragments.get(mPlayingPage);
        if (fragment == null || fragment.getView() == null || mPlayingPosition < 0) {
            return false;
        }
        // Asks the playing page's fragment for the following row. Example: when row 3 is playing,
        // row 4 is requested.
        return fragment.requestNextPosition(mPlayingPosition + 1);
    }

    public void moveToPlaytingPage() {
        // The pager is moved only when another page is shown. The playing fragment is still asked
        // to scroll to its row either way.
        if (mVerticalViewPager != null && mPlayingPage != mPage) {
            mVerticalViewPager.setCurrentItem(mPlayingPage);
        }
        TempletFragment fragment = mFragments.get(mPlayingPage);
        if (fragment != null && fragment.getView() != null) {
            fragment.scrollToPlayingPosition();
        }
    }

    public void setCurrentPlaytingSelected() {
        moveToPlaytingPage();
        setSelected(mPlayingPage);
    }

    /**
     * Leaving the first or last row (edge) turns to the previous (direction 1) or next (direction 0)
     * page, with focus on the row next to where it came from.
     */
    @Override
    public void keyChange(int direction, int page, boolean edge) {
        if (!edge || mContext == null) {
            return;
        }
        // Example: direction 1 on page 2 targets page 1. Direction 0 on the last page gives a
        // target past the end, and nothing happens.
        int target = direction == 1 ? page - 1 : page + 1;
        if (target < 0 || target >= getCount()) {
            return;
        }
        mContext.setPage(target);
        TempletFragment fragment = mFragments.get(target);
        if (fragment != null && fragment.getView() != null) {
            fragment.scrollTo(true, direction == 1 ? 1 : 0);
        }
    }

    /**
     * The chosen row becomes the playing one: the mark leaves the page that played before and
     * the small player starts the item.
     */
    @Override
    public void onVideoSelected(ListAlbumModel listAlbumModel, int clickPage, int position) {
        if (clickPage != mPlayingPage) {
            // The previous mPlayingPage is read here, so this must run before the fields below are
            // overwritten.
            TempletFragment oldFragment = mFragments.get(mPlayingPage);
            if (oldFragment != null && oldFragment.getView() != null) {
                oldFragment.setPlayingPosition(-1);
            }
        }
        // Only live fragments with a view are told the new playing page. A fragment created later
        // is not told here.
        for (int i = 0; i < mFragments.size(); i++) {
            TempletFragment fragment = mFragments.valueAt(i);
            if (fragment.getView() != null) {
                fragment.setPlayingPage(clickPage);
            }
        }
        mPlayingPage = clickPage;
        mPlayingPosition = position;
        if (mContext != null) {
            // The activity sets up the small player for the item and starts it.
            mContext.setPlayerUIAndPlay(listAlbumModel);
        }
    }

    @Override
    public void hideLoading() {
        if (mContext != null) {
            mContext.hideLoading();
        }
    }

    @Override
    public void onKeyRight(int page) {
        if (mContext != null) {
            mContext.selectRightLabel(page);
        }
    }

    @Override
    public void focusChange(View itemView, boolean hasFocus) {
        if (mFocusBorderView == null) {
            return;
        }
        if (hasFocus) {
            mFocusBorderView.setFocusView(itemView);
        } else {
            mFocusBorderView.setUnFocusView(itemView);
        }
    }
}
