/*
 * Builds a horizontally scrolling home tab whose grid of episode labels, category tiles and
 * vertical album posters is filled from the home recommendation feed for mChannelId. initUI sorts
 * the layout's children into three lists by position and sizes them. setUI then spreads up to four
 * feed segments across those lists by fixed index offsets. The first load in lazyLoad draws at
 * once when the tab is visible, while later refreshes only park the result in the shared HomeData
 * store with its update flag set. setAlbumVisibility(true), run when page scrolling stops, picks
 * that stored result up and draws it.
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
import com.cybenia.tv.vod.widget.HomeCategoryItemView;
import com.cybenia.tv.vod.widget.HomeEpisodeLabel;
import com.cybenia.tv.vod.widget.HomeScrollView;
import com.cybenia.tv.vod.widget.HomeVerticalAlbumView;
import com.cybenia.tv.vod.widget.RecommendFragmentContentLayout;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class HomeChildFragment extends HomeWithScrollFragment {
    private static final String TAG = HomePgcFragment.class.getSimpleName();

    private RecommendFragmentContentLayout mContentLayout;
    private FocusBorderView mFocusBorderView;

    /**
     * initUI fills these lists in layout order, so the setSegment methods address an item by its
     * list index, not its child index; initUI clears them first so a recreated view does not
     * append to stale entries.
     */
    private List<HomeEpisodeLabel> mHomeEpisodeLabelList = new ArrayList<>();
    private List<HomeVerticalAlbumView> mHomeVerticalAlbumViewList = new ArrayList<>();

    private List<HomeCategoryItemView> mHomeCategoryItemViewList = new ArrayList<>();
    /**
     * Holds the first-load subscription so onDestroy can dispose it and a late response is not
     * delivered to a destroyed fragment.
     */
    private DisposableObserver<HomeRecommendBean> mHomeRecommendObserver;

    public HomeChildFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // These lookups must come before initUI, which reads mContentLayout and mFocusBorderView.
        mRootView = inflater.inflate(R.layout.fragment_home_child, container, false);
        mHorizontalScrollView = (HomeScrollView) mRootView.findViewById(R.id.scroll_view);
        mContentLayout = (RecommendFragmentContentLayout) mRootView.findViewById(R.id.home_layout);
        mFocusBorderView = (FocusBorderView) mRootView.findViewById(R.id.fragment_item_focus);

        initUI();
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // When mIsFirst is false, a visible tab refetches now, while a hidden one only sets
        // isUpdate so that the next lazyLoad refetches instead.
        if (!mIsFirst) {
            if (getUserVisibleHint()) {
                refreshData();
            } else {
                isUpdate = true;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Null until getData has run, hence the check.
        if (mHomeRecommendObserver != null) {
            mHomeRecommendObserver.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // A pending refresh is served only after isPrepared has been consumed by the first load.
        // Otherwise the first load runs only while prepared and visible, and clearing isPrepared
        // keeps it from running a second time.
        if (isUpdate && !isPrepared) {
            isUpdate = false;
            refreshData();
        } else {
            if (isPrepared && isVisible) {
                getData();
                isPrepared = false;
            }
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        // Passing false always takes the toggling branch of setAlbumVisibility, so stored data is
        // never drawn while the tab is hidden.
        setAlbumVisibility(false);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    /**
     * Draws a stored result only when visibility is true and HomeData holds an entry for mPosition
     * whose type equals mTabType and whose update flag is set. The flag is cleared and written
     * back before drawing so the same result is drawn once. In every other case each item view
     * just has its album visibility set.
     */
    private void setAlbumVisibility(boolean visibility) {
        if (isInited) {
            HomeDataMode homeDataMode = HomeData.getInstance().getHomeFragmentData(mPosition);
            if (visibility && homeDataMode != null && homeDataMode.getType() == mTabType
                    && homeDataMode.isUpdate()) {
                homeDataMode.setUpdate(false);
                HomeData.getInstance().setHomeFragmentData(mPosition, homeDataMode);
                setUI(homeDataMode.getRecommendBean());
            } else {
                int i;
                for (i = 0; i < mHomeEpisodeLabelList.size(); i++) {
                    mHomeEpisodeLabelList.get(i).setAlbumVisibility(visibility);
                }
                for (i = 0; i < mHomeCategoryItemViewList.size(); i++) {
                    mHomeCategoryItemViewList.get(i).setAlbumVisibility(visibility);
                }
                for (i = 0; i < mHomeVerticalAlbumViewList.size(); i++) {
                    mHomeVerticalAlbumViewList.get(i).setAlbumVisibility(visibility);
                }
            }
        }
    }

    /**
     * If the tab is visible when the response arrives it is drawn at once; otherwise it is stored
     * with the update flag true for setAlbumVisibility to draw later.
     */
    private void getData() {
        NetworkApi.getHomeRecommend(mChannelId, mHomeRecommendObserver = new DisposableObserver<HomeRecommendBean>() {
            @Override
            public void onNext(HomeRecommendBean value) {
                Logger.d(TAG, "value = " + value);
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
                Logger.d(TAG, "onComplete");
            }
        });
    }

    /**
     * Never draws. The result is only stored with the update flag true and appears the next time
     * setAlbumVisibility(true) runs, for example after page scrolling stops.
     */
    private void refreshData() {
        NetworkApi.getHomeRecommend(mChannelId, new DisposableObserver<HomeRecommendBean>() {
            @Override
            public void onNext(HomeRecommendBean value) {
                Logger.d(TAG, "value = " + value);
                HomeData.getInstance().setHomeFragmentData(mPosition, mTabType, true, value);
            }

            @Override
            public void onError(Throwable e) {
                Logger.d(TAG, "onError = " + e.toString());
            }

            @Override
            public void onComplete() {
                Logger.d(TAG, "onComplete");
            }
        });
    }

    private void initUI() {
        Resources resources = getResources();
        mHomeEpisodeLabelList.clear();
        mHomeCategoryItemViewList.clear();
        mHomeVerticalAlbumViewList.clear();
        // Children 0-1 are episode labels; in each group of six, positions 2 and 3 are category items, the rest vertical albums
        for (int i = 0; i < mContentLayout.getChildCount(); i++) {
            // For example, with 26 children the category tiles are children 2, 3, 8, 9, 14, 15,
            // 20, 21 (list indices 0 to 7). The vertical albums are children 4 to 7, 10 to 13, 16
            // to 19 and 22 to 25 (list indices 0 to 15). Every cast requires the layout's child
            // types to follow this pattern.
            if (i == 0 || i == 1) {
                HomeEpisodeLabel homeMovieLabelView = (HomeEpisodeLabel) mContentLayout.getChildAt(i);
                homeMovieLabelView.setFocusBorderView(mFocusBorderView);
                homeMovieLabelView.setResize(resources.getDimensionPixelSize(R.dimen.x310), resources.getDimensionPixelSize(R.dimen.y170));
                mHomeEpisodeLabelList.add(homeMovieLabelView);
            } else if (i % 6 == 2 || i % 6 == 3) {
                HomeCategoryItemView homeCategoryItemView = (HomeCategoryItemView) mContentLayout.getChildAt(i);
                homeCategoryItemView.setFocusBorderView(mFocusBorderView);
                // Only the first group's category tiles share the labels' smaller x310 by y170
                // size; later ones match the vertical albums.
                if (i == 2 || i == 3) {
                    homeCategoryItemView.setResize(resources.getDimensionPixelSize(R.dimen.x310), resources.getDimensionPixelSize(R.dimen.y170));
                } else {
                    homeCategoryItemView.setResize(resources.getDimensionPixelSize(R.dimen.x262), resources.getDimensionPixelSize(R.dimen.y360));
                }
                mHomeCategoryItemViewList.add(homeCategoryItemView);
            } else {
                HomeVerticalAlbumView homeVerticalAlbumView = (HomeVerticalAlbumView) mContentLayout.getChildAt(i);
                homeVerticalAlbumView.setFocusBorderView(mFocusBorderView);
                homeVerticalAlbumView.setResize(resources.getDimensionPixelSize(R.dimen.x262), resources.getDimensionPixelSize(R.dimen.y360));
                mHomeVerticalAlbumViewList.add(homeVerticalAlbumView);
            }
        }
    }

    /**
     * Only a response with status 0 is drawn. Segments after the fourth are ignored, and each
     * setSegment method skips a null segment.
     */
    private void setUI(HomeRecommendBean homeRecommendBean) {
        if (homeRecommendBean != null) {
            if (homeRecommendBean.getStatus() == 0 && homeRecommendBean.getData() != null) {
                for (int i = 0; i < homeRecommendBean.getData().size(); i++) {
                    if (i == 0){
                        setSegment1(homeRecommendBean.getData().get(i));
                    } else if (i == 1){
                        setSegment2(homeRecommendBean.getData().get(i));
                    } else if (i == 2){
                        setSegment3(homeRecommendBean.getData().get(i));
                    } else if (i == 3){
                        setSegment4(homeRecommendBean.getData().get(i));
                    }
                }
            }
        }
    }

    /**
     * Uses at most eight contents: 0 and 1 go to the episode labels, 2 and 3 to category tiles 0
     * and 1, and 4 to 7 to vertical albums 0 to 3.
     */
    private void setSegment1(HomeRecommendBean.Data data) {
        if (data != null && data.getContents() != null) {
            int len = Math.min(data.getContents().size(), 8);
            for (int i = 0; i < len; i++) {
                if (i == 0 || i == 1) {
                    mHomeEpisodeLabelList.get(i).setData(data.getContents().get(i), mChannelId);
                } else if (i == 2 || i == 3) {
                    mHomeCategoryItemViewList.get(i - 2).setData(data.getContents().get(i), mChannelId);
                } else {
                    mHomeVerticalAlbumViewList.get(i - 4).setData(data.getContents().get(i), mChannelId);
                }
            }
        }
    }

    /**
     * Uses at most six contents, continuing where setSegment1 stopped: 0 and 1 go to category
     * tiles 2 and 3, and 2 to 5 go to vertical albums 4 to 7.
     */
    private void setSegment2(HomeRecommendBean.Data data) {
        if (data != null && data.getContents() != null) {
            int len = Math.min(data.getContents().size(), 6);
            for (int i = 0; i < len; i++) {
                if (i == 0 || i == 1) {
                    mHomeCategoryItemViewList.get(i + 2).setData(data.getContents().get(i), mChannelId);
                } else {
                    mHomeVerticalAlbumViewList.get(i + 2).setData(data.getContents().get(i), mChannelId);
                }
            }
        }
    }

    /**
     * Same shape shifted one group on, to category tiles 4 and 5 and vertical albums 8 to 11. For
     * example, content 3 lands on album 9 (3 + 6).
     */
    private void setSegment3(HomeRecommendBean.Data data) {
        if (data != null && data.getContents() != null) {
            int len = Math.min(data.getContents().size(), 6);
            for (int i = 0; i < len; i++) {
                if (i == 0 || i == 1) {
                    mHomeCategoryItemViewList.get(i + 4).setData(data.getContents().get(i), mChannelId);
                } else {
                    mHomeVerticalAlbumViewList.get(i + 6).setData(data.getContents().get(i), mChannelId);
                }
            }
        }
    }

    /**
     * Fills category tiles 6 and 7 and vertical albums 12 to 15. The lists must be that long,
     * which needs at least 26 layout children in the pattern initUI expects.
     */
    private void setSegment4(HomeRecommendBean.Data data) {
        if (data != null && data.getContents() != null) {
            int len = Math.min(data.getContents().size(), 6);
            for (int i = 0; i < len; i++) {
                if (i == 0 || i == 1) {
                    mHomeCategoryItemViewList.get(i + 6).setData(data.getContents().get(i), mChannelId);
                } else {
                    mHomeVerticalAlbumViewList.get(i + 10).setData(data.getContents().get(i), mChannelId);
                }
            }
        }
    }

    /**
     * Stored results are drawn here once scrolling settles, and only for the tab the user can see.
     */
    @Override
    public void onPageScrollStateStopped() {
        super.onPageScrollStateStopped();
        if (getUserVisibleHint()) {
            setAlbumVisibility(true);
        }
    }
}
