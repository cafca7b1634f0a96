/*
 * Loads the movie tab's content from the home-recommend request for mChannelId and spreads its
 * sections over the wheel, picture and poster views that initUI binds from the layout. The first
 * load goes through getData from lazyLoad, and later resumes go through refreshData. Results that
 * reach a hidden tab, and every refreshData result, are parked in the HomeData singleton under
 * mPosition with an update flag. onPageScrollStateStopped then calls setAlbumVisibility(true),
 * which either draws that parked data through setUI or just re-shows the child views.
 */
package com.cybenia.tv.vod.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.data.HomeData;
import com.cybenia.tv.vod.lib.api.NetworkApi;
import com.cybenia.tv.vod.lib.log.Logger;
import com.cybenia.tv.vod.lib.model.HomeRecommendBean;
import com.cybenia.tv.vod.model.HomeDataMode;
import com.cybenia.tv.vod.view.FocusBorderView;
import com.cybenia.tv.vod.widget.HomeImageViewLayout;
import com.cybenia.tv.vod.widget.HomeScrollView;
import com.cybenia.tv.vod.widget.HomeVerticalAlbumView;
import com.cybenia.tv.vod.widget.HomeWheelView;
import com.cybenia.tv.vod.widget.RecommendFragmentContentLayout;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * The movie home tab. Layout child 0 is the wheel, 1-2 picture tiles and the rest vertical movie
 * posters. Section 0 feeds the wheel, section 1 the pictures and section 2 the posters.
 */
public class HomeMovieFragment extends HomeWithWheelViewFragment {

    private static final String TAG = HomeMovieFragment.class.getSimpleName();

    private RecommendFragmentContentLayout mContentLayout;
    private FocusBorderView mFocusBorderView;

    private HomeWheelView mHomeWheelView;
    /**
     * Holds layout children 1 and 2 in layout order; setUI fills them from section 1.
     */
    private List<HomeImageViewLayout> mHomeImageViewList = new ArrayList<>();
    /**
     * Holds layout children from index 3 on, so the number of posters follows the layout; setUI
     * fills them from section 2.
     */
    private List<HomeVerticalAlbumView> mHomeVerticalAlbumViewList = new ArrayList<>();
    /**
     * Only the getData request is kept here so onDestroy can dispose it; refreshData's observer is
     * not stored.
     */
    private DisposableObserver<HomeRecommendBean> mHomeRecommendObserver;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_home_movie, container, false);
        mHorizontalScrollView = (HomeScrollView) mRootView.findViewById(R.id.scroll_view);
        mContentLayout = (RecommendFragmentContentLayout) mRootView.findViewById(R.id.home_layout);
        mFocusBorderView = (FocusBorderView) mRootView.findViewById(R.id.fragment_item_focus);
        initUI();
        setViewControllerListenter(mHomeWheelView);
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On a resume where mIsFirst is false, a visible tab refetches at once, while a hidden one
        // sets isUpdate so the next lazyLoad does the fetch.
        if (!mIsFirst) {
            if (getUserVisibleHint()) {
                refreshData();
            } else {
                isUpdate = true;
            }
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // A deferred refresh runs only while isPrepared is false. The first load needs isPrepared
        // and isVisible, and it clears isPrepared so it is not repeated.
        if (isUpdate && !isPrepared) {
            isUpdate = false;
            refreshData();
        } else if (isPrepared && isVisible) {
            getData();
            isPrepared = false;
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        // Passes false to every child view; the parked-data branch is never taken here because it
        // needs true.
        setAlbumVisibility(false);
    }

    private void initUI() {
        Resources resources = getResources();
        mHomeImageViewList.clear();
        mHomeVerticalAlbumViewList.clear();
        // Child order decides each view's class, so a child that does not match its slot fails the
        // cast. Example: 7 children give one wheel, 2 picture tiles and 4 posters.
        for (int i = 0; i < mContentLayout.getChildCount(); i++) {
            if (i == 0) {
                mHomeWheelView = (HomeWheelView) mContentLayout.getChildAt(i);
                mHomeWheelView.setFocusBorderView(mFocusBorderView);
                mHomeWheelView.setResize(resources.getDimensionPixelSize(R.dimen.x640),
                        resources.getDimensionPixelSize(R.dimen.y360));
            } else if (i == 1 || i == 2) {
                HomeImageViewLayout homeImageView = (HomeImageViewLayout) mContentLayout.getChildAt(i);
                homeImageView.setFocusBorderView(mFocusBorderView);
                homeImageView.setResize(resources.getDimensionPixelSize(R.dimen.x310),
                        resources.getDimensionPixelSize(R.dimen.y170));
                mHomeImageViewList.add(homeImageView);
            } else {
                HomeVerticalAlbumView albumView = (HomeVerticalAlbumView) mContentLayout.getChildAt(i);
                albumView.setFocusBorderView(mFocusBorderView);
                albumView.setResize(resources.getDimensionPixelSize(R.dimen.x262),
                        resources.getDimensionPixelSize(R.dimen.y360));
                mHomeVerticalAlbumViewList.add(albumView);
            }
        }
    }

    private void setAlbumVisibility(boolean value) {
        // Returns without touching any view until isInited is set.
        if (!isInited) return;
        HomeDataMode homeDataMode = HomeData.getInstance().getHomeFragmentData(mPosition);
        // With true and fresh data parked for this position and tab type, it clears the flag,
        // stores the mode back and redraws through setUI. In that case the children's own
        // setAlbumVisibility is not called; otherwise every child gets the value. The type check
        // keeps data parked under this position by a tab of another type from being drawn here.
        if (value && homeDataMode != null && homeDataMode.getType() == mTabType && homeDataMode.isUpdate()) {
            homeDataMode.setUpdate(false);
            HomeData.getInstance().setHomeFragmentData(mPosition, homeDataMode);
            setUI(homeDataMode.getRecommendBean());
        } else {
            mHomeWheelView.setAlbumVisibility(value);
            for (int i = 0; i < mHomeImageViewList.size(); i++) {
                mHomeImageViewList.get(i).setAlbumVisibility(value);
            }
            for (int i = 0; i < mHomeVerticalAlbumViewList.size(); i++) {
                mHomeVerticalAlbumViewList.get(i).setAlbumVisibility(value);
            }
        }
    }

    private void getData() {
        // First load; the observer goes into the field so onDestroy can dispose it.
        NetworkApi.getHomeRecommend(mChannelId, mHomeRecommendObserver = new DisposableObserver<HomeRecommendBean>() {
            @Override
            public void onNext(HomeRecommendBean value) {
                Logger.d(TAG, "value = " + value);
                // A visible tab draws at once; a hidden one parks the result with the update flag
                // so setAlbumVisibility(true) can draw it once paging stops.
                if (getUserVisibleHint()) {
                    setUI(value);
                } else {
                    HomeData.getInstance().setHomeFragmentData(mPosition, mTabType, true, value);
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.d(TAG, "onError = " + e.toString());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void refreshData() {
        // Never draws directly, even on a visible tab: it only parks the result with the update
        // flag and leaves the redraw to onPageScrollStateStopped.
        NetworkApi.getHomeRecommend(mChannelId, new DisposableObserver<HomeRecommendBean>() {
            @Override
            public void onNext(HomeRecommendBean value) {
                HomeData.getInstance().setHomeFragmentData(mPosition, mTabType, true, value);
            }

            @Override
            public void onError(Throwable e) {
                Logger.d(TAG, "onError = " + e.toString());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void setUI(HomeRecommendBean model) {
        // Only a status of 0 with a data list is drawn; any other response leaves the views as
        // they were.
        if (model == null || model.getStatus() != 0 || model.getData() == null) {
            return;
        }
        for (int i = 0; i < model.getData().size(); i++) {
            HomeRecommendBean.Data data = model.getData().get(i);
            // Empty sections are skipped by index, so an empty section 1 leaves the picture tiles
            // unchanged while sections 0 and 2 still draw; sections past index 2 are ignored.
            if (data == null || data.getContents() == null || data.getContents().size() == 0) {
                continue;
            }
            List<HomeRecommendBean.Data.Content> contents = data.getContents();
            if (i == 0) {
                mHomeWheelView.setData(contents, mChannelId);
            } else if (i == 1) {
                // Fills the smaller of the tile count and the content count: with 2 tiles and 5
                // contents both are filled, while 1 content fills only the first tile and leaves
                // the second unchanged.
                int size = Math.min(mHomeImageViewList.size(), contents.size());
                for (int j = 0; j < size; j++) {
                    mHomeImageViewList.get(j).setData(contents.get(j), mChannelId);
                }
            } else if (i == 2) {
                int size = Math.min(mHomeVerticalAlbumViewList.size(), contents.size());
                for (int j = 0; j < size; j++) {
                    mHomeVerticalAlbumViewList.get(j).setData(contents.get(j), mChannelId);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        if (mHomeRecommendObserver != null) {
            // Disposing stops a late first-load response from reaching setUI after the fragment is
            // gone.
            mHomeRecommendObserver.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onPageScrollStateStopped() {
        super.onPageScrollStateStopped();
        // Only the tab in view draws parked data or re-shows its views when paging stops.
        if (getUserVisibleHint()) {
            setAlbumVisibility(true);
        }
    }
}
