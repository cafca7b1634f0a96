/*
 * Builds a horizontally scrolling home tab made of a wheel view, two episode labels, two category
 * tiles and a run of album views, all filled from the home recommendation feed for mChannelId.
 * initUI assigns the layout's children to these roles by position and sizes them, and onCreateView
 * then passes the wheel to setViewControllerListenter. setUI sends feed segment 0 to the wheel,
 * segment 1 to the labels and category tiles, and segment 2 to the albums. The first load draws at
 * once if the tab is visible. Later refreshes are stored in HomeData and drawn by
 * setAlbumVisibility(true) once page scrolling stops.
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
import com.cybenia.tv.vod.widget.HomeAlbumView;
import com.cybenia.tv.vod.widget.HomeCategoryItemView;
import com.cybenia.tv.vod.widget.HomeEpisodeLabel;
import com.cybenia.tv.vod.widget.HomeScrollView;
import com.cybenia.tv.vod.widget.HomeWheelView;
import com.cybenia.tv.vod.widget.RecommendFragmentContentLayout;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class HomeEpisodeFragment extends HomeWithWheelViewFragment {
    private static final String TAG = HomeEpisodeFragment.class.getSimpleName();
    private RecommendFragmentContentLayout mContentLayout;
    private FocusBorderView mFocusBorderView;

    /**
     * Assigned only by initUI from child 0 and kept apart from the lists, so setAlbumVisibility
     * and setWheelView address it directly.
     */
    private HomeWheelView mHomeWheelView;
    private List<HomeAlbumView> mHomeAlbumViewList = new ArrayList<>();
    private List<HomeEpisodeLabel> mHomeEpisodeLabelList = new ArrayList<>();
    private List<HomeCategoryItemView> mHomeCategoryItemViewList = new ArrayList<>();
    /**
     * Kept so onDestroy can dispose the first-load subscription.
     */
    private DisposableObserver<HomeRecommendBean> mHomeRecommendObserver;

    public HomeEpisodeFragment() {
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
        mRootView = inflater.inflate(R.layout.fragment_home_episode, container, false);
        mHorizontalScrollView = (HomeScrollView) mRootView.findViewById(R.id.scroll_view);
        mContentLayout = (RecommendFragmentContentLayout) mRootView.findViewById(R.id.home_layout);
        mFocusBorderView = (FocusBorderView) mRootView.findViewById(R.id.fragment_item_focus);

        initUI();
        // Must follow initUI, because initUI is what assigns mHomeWheelView; an earlier call would
        // pass null.
        setViewControllerListenter(mHomeWheelView);
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // When mIsFirst is false, a visible tab refetches now, while a hidden one only marks
        // isUpdate so that lazyLoad refetches later.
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
        if (mHomeRecommendObserver != null) {
            mHomeRecommendObserver.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // A pending refresh is served once isPrepared has been consumed. Otherwise the first load
        // runs only while prepared and visible, and clearing isPrepared stops it from repeating.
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
        setAlbumVisibility(false);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    /**
     * Draws a stored HomeData entry once, when it matches mTabType and has its update flag set,
     * clearing the flag first. Otherwise it toggles album visibility on the wheel and on every
     * listed item.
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
                mHomeWheelView.setAlbumVisibility(visibility);
                int i;
                for (i = 0; i < mHomeEpisodeLabelList.size(); i++) {
                    mHomeEpisodeLabelList.get(i).setAlbumVisibility(visibility);
                }
                for (i = 0; i < mHomeAlbumViewList.size(); i++) {
                    mHomeAlbumViewList.get(i).setAlbumVisibility(visibility);
                }
                for (i = 0; i < mHomeCategoryItemViewList.size(); i++) {
                    mHomeCategoryItemViewList.get(i).setAlbumVisibility(visibility);
                }
            }
        }
    }

    /**
     * Never draws. It stores the result with the update flag true, and setAlbumVisibility(true)
     * draws it later.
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

    /**
     * Draws the response at once if the tab is visible when it arrives; otherwise it stores it for
     * setAlbumVisibility to draw.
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

    private void initUI() {
        Resources resources = getResources();
        mHomeAlbumViewList.clear();
        mHomeEpisodeLabelList.clear();
        mHomeCategoryItemViewList.clear();
        // Roles by child index: 0 is the wheel (x640 by y360), 1 and 2 are episode labels and 3
        // and 4 are category tiles (all x310 by y170), and every later child is an album view
        // (x475 by y260). Each cast requires the layout to follow this order.
        for (int i = 0; i < mContentLayout.getChildCount(); i++) {
            if (i == 0) {
                mHomeWheelView = (HomeWheelView) mContentLayout.getChildAt(i);
                mHomeWheelView.setFocusBorderView(mFocusBorderView);
                mHomeWheelView.setResize(resources.getDimensionPixelSize(R.dimen.x640), resources.getDimensionPixelSize(R.dimen.y360));
            } else if (i == 1 || i == 2) {
                HomeEpisodeLabel homeEpisodeLabel = (HomeEpisodeLabel) mContentLayout.getChildAt(i);
                homeEpisodeLabel.setFocusBorderView(mFocusBorderView);
                homeEpisodeLabel.setResize(resources.getDimensionPixelSize(R.dimen.x310), resources.getDimensionPixelSize(R.dimen.y170));
                mHomeEpisodeLabelList.add((HomeEpisodeLabel) mContentLayout.getChildAt(i));
            } else if (i == 3 || i == 4) {
                HomeCategoryItemView homeCategoryItemView = (HomeCategoryItemView) mContentLayout.getChildAt(i);
                homeCategoryItemView.setFocusBorderView(mFocusBorderView);
                homeCategoryItemView.setResize(resources.getDimensionPixelSize(R.dimen.x310), resources.getDimensionPixelSize(R.dimen.y170));
                mHomeCategoryItemViewList.add((HomeCategoryItemView) mContentLayout.getChildAt(i));
            } else {
                HomeAlbumView homeAlbumView = (HomeAlbumView) mContentLayout.getChildAt(i);
                homeAlbumView.setFocusBorderView(mFocusBorderView);
                homeAlbumView.setResize(resources.getDimensionPixelSize(R.dimen.x475), resources.getDimensionPixelSize(R.dimen.y260));
                mHomeAlbumViewList.add(homeAlbumView);
            }
        }
    }

    /**
     * Requires status 0. Segments after index 2 are ignored, and null segments are skipped.
     */
    private void setUI(HomeRecommendBean homeRecommendBean) {
        if (homeRecommendBean != null) {
            if (homeRecommendBean.getStatus() == 0 && homeRecommendBean.getData() != null) {
                for (int i = 0; i < homeRecommendBean.getData().size(); i++) {
                    HomeRecommendBean.Data data = homeRecommendBean.getData().get(i);
                    if (data != null) {
                        if (i == 0) {
                            setWheelView(data.getContents());
                        } else if (i == 1) {
                            setLabelView(data.getContents());
                        } else if (i == 2) {
                            setAlbumView(data.getContents());
                        }
                    }
                }
            }
        }
    }

    /**
     * The whole list goes to the wheel. An empty or null list leaves the wheel's current data in
     * place.
     */
    private void setWheelView(List<HomeRecommendBean.Data.Content> contents) {
        if (contents != null && contents.size() != 0) {
            mHomeWheelView.setData(contents, mChannelId);
        }
    }

    /**
     * Fills the labels first, then the category tiles, capped by the total number of slots. With
     * two of each and five contents, len is 4: contents 0 and 1 go to the labels, 2 and 3 to
     * category tiles 0 and 1, and content 4 is dropped.
     */
    private void setLabelView(List<HomeRecommendBean.Data.Content> contents) {
        if (contents != null && contents.size() != 0) {
            int len = Math.min(mHomeEpisodeLabelList.size() + mHomeCategoryItemViewList.size(), contents.size());
            for (int i = 0; i < len; i++) {
                if (i == 0 || i == 1) {
                    mHomeEpisodeLabelList.get(i).setData(contents.get(i), mChannelId);
                } else {
                    mHomeCategoryItemViewList.get(i - 2).setData(contents.get(i), mChannelId);
                }
            }
        }
    }

    /**
     * Content i goes to album i, up to the shorter of the two lists. For example, eight albums and
     * three contents fill albums 0 to 2 and leave the rest as they were.
     */
    private void setAlbumView(List<HomeRecommendBean.Data.Content> contents) {
        if (contents != null && contents.size() != 0) {
            int len = Math.min(mHomeAlbumViewList.size(), contents.size());
            for (int i = 0; i < len; i++) {
                mHomeAlbumViewList.get(i).setData(contents.get(i), mChannelId);
            }
        }
    }

    /**
     * Stored results are drawn only here, after scrolling stops and while this tab is the visible
     * one.
     */
    @Override
    public void onPageScrollStateStopped() {
        super.onPageScrollStateStopped();
        if (getUserVisibleHint()) {
            setAlbumVisibility(true);
        }
    }
}
