/*
 * Builds and fills a home-page tab made of a video view, two episode labels, two category tiles
 * and album tiles, all sharing one focus border. onCreateView inflates the layout, and initUI
 * assigns the content layout's children to those roles by position. Recommendation data for
 * mChannelId is fetched with NetworkApi.getHomeRecommend, and setUI sends data block 0 to the
 * video, block 1 to the labels and category tiles together, and block 2 to the albums. A result
 * that arrives while the tab is hidden is cached in HomeData under mPosition and is applied by
 * setAlbumVisibility(true) after the pager stops scrolling. The video only starts playing when the
 * tab is visible and scrolled fully left.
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
import com.cybenia.tv.vod.widget.HomeVideoView;
import com.cybenia.tv.vod.widget.RecommendFragmentContentLayout;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class HomeVIPFragment extends HomeWithWheelViewFragment{

    private static final String TAG = HomeVIPFragment.class.getSimpleName();

    private RecommendFragmentContentLayout mContentLayout;
    private FocusBorderView mFocusBorderView;

    /**
     * Content child 0; it receives the first item of data block 0 and is handed to
     * setViewControllerListenter.
     */
    private HomeVideoView mHomeVideoView;
    private List<HomeAlbumView> mHomeAlbumViewList = new ArrayList<>();
    /**
     * Holds children 1 and 2; setLabelView sends content items 0 and 1 here.
     */
    private List<HomeEpisodeLabel> mHomeEpisodeLabelList = new ArrayList<>();
    /**
     * Holds children 3 and 4; setLabelView sends content items 2 and 3 here.
     */
    private List<HomeCategoryItemView> mHomeCategoryItemViewList = new ArrayList<>();
    /**
     * Set only by getData, so that onDestroy can dispose the initial request.
     */
    private DisposableObserver<HomeRecommendBean> mHomeRecommendObserver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The lookups must come before initUI, which reads mContentLayout and mFocusBorderView.
        mRootView = inflater.inflate(R.layout.fragment_home_vip, container, false);
        mHorizontalScrollView = (HomeScrollView) mRootView.findViewById(R.id.scroll_view);
        mContentLayout = (RecommendFragmentContentLayout) mRootView.findViewById(R.id.home_layout);
        mFocusBorderView = (FocusBorderView) mRootView.findViewById(R.id.fragment_item_focus);
        initUI();
        // Runs after initUI, because mHomeVideoView is only assigned there.
        setViewControllerListenter(mHomeVideoView);
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // After the first resume, a visible tab refreshes the cache at once, and a hidden one
        // marks isUpdate so that lazyLoad refreshes it later.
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
        // A pending refresh (isUpdate set, isPrepared clear) goes first. Otherwise the first load
        // runs when prepared and visible, and clearing isPrepared stops it from repeating.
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
        // Passing false always skips the cached-data branch, so every view gets album display
        // switched off.
        setAlbumVisibility(false);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    /**
     * Returns early while isInited is false. On show, a HomeData entry for mPosition with a
     * matching tab type and the update flag set is marked consumed, saved back and rendered, and
     * no view's album visibility is touched in that call. Otherwise the video view, labels, albums
     * and category tiles all receive the value.
     */
    private void setAlbumVisibility(boolean value) {
        if (!isInited) return;
        HomeDataMode homeDataMode = HomeData.getInstance().getHomeFragmentData(mPosition);
        if (value && homeDataMode != null && homeDataMode.getType() == mTabType &&
                homeDataMode.isUpdate()) {
            homeDataMode.setUpdate(false);
            HomeData.getInstance().setHomeFragmentData(mPosition, homeDataMode);
            setUI(homeDataMode.getRecommendBean());
        } else {
            mHomeVideoView.setAlbumVisibility(value);
            int size = mHomeEpisodeLabelList.size();
            for (int i = 0; i < size; i++) {
                mHomeEpisodeLabelList.get(i).setAlbumVisibility(value);
            }
            int length = mHomeAlbumViewList.size();
            for (int i = 0; i < length; i++) {
                mHomeAlbumViewList.get(i).setAlbumVisibility(value);
            }
            int len = mHomeCategoryItemViewList.size();
            for (int i = 0; i < len; i++) {
                mHomeCategoryItemViewList.get(i).setAlbumVisibility(value);
            }
        }
    }

    /**
     * Initial fetch. The observer is kept for disposal in onDestroy. A visible tab renders the
     * result at once, and a hidden tab stores it in HomeData with the update flag true for
     * setAlbumVisibility(true) to render later.
     */
    private void getData() {
        NetworkApi.getHomeRecommend(mChannelId, mHomeRecommendObserver = new DisposableObserver<HomeRecommendBean>() {
            @Override
            public void onNext(HomeRecommendBean value) {
                Logger.d(TAG, "value = " + value);
                if (HomeVIPFragment.this.getUserVisibleHint()) {
                    setUI(value);
                }else {
                    HomeData.getInstance().setHomeFragmentData(
                            mPosition, mTabType, true, value);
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
     * Only fills the HomeData cache with the update flag set and never renders; the views change
     * later, through setAlbumVisibility(true). Failures are only logged.
     */
    private void refreshData() {
        NetworkApi.getHomeRecommend(mChannelId, new DisposableObserver<HomeRecommendBean>() {
            @Override
            public void onNext(HomeRecommendBean value) {
                Logger.d(TAG, "value = " + value);
                HomeData.getInstance().setHomeFragmentData(
                        mPosition, mTabType, true, value);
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
     * Assigns children by index: 0 the video view, 1 and 2 the episode labels, 3 and 4 the
     * category tiles, and 5 onward album tiles at a wider size than the labels. For example, 9
     * children give 4 album tiles. The layout's child order must match these types, or the casts
     * throw ClassCastException. The lists are cleared so that a repeated call does not keep stale
     * views.
     */
    private void initUI() {
        Resources resources = getResources();
        mHomeAlbumViewList.clear();
        mHomeEpisodeLabelList.clear();
        mHomeCategoryItemViewList.clear();
        for (int i = 0; i < mContentLayout.getChildCount(); i++) {
            if (i == 0) {
                mHomeVideoView = (HomeVideoView) mContentLayout.getChildAt(i);
                mHomeVideoView.setFocusBorderView(mFocusBorderView);
                mHomeVideoView.setResize(resources.getDimensionPixelSize(R.dimen.x640),
                        resources.getDimensionPixelSize(R.dimen.y360));
            } else if (i == 1 || i == 2) {
                HomeEpisodeLabel homeEpisodeLabel = (HomeEpisodeLabel) mContentLayout.getChildAt(i);
                homeEpisodeLabel.setFocusBorderView(mFocusBorderView);
                homeEpisodeLabel.setResize(resources.getDimensionPixelSize(R.dimen.x310),
                        resources.getDimensionPixelSize(R.dimen.y170));
                mHomeEpisodeLabelList.add((HomeEpisodeLabel) mContentLayout.getChildAt(i));
            } else if (i == 3 || i == 4){
                HomeCategoryItemView homeCategoryItemView = (HomeCategoryItemView) mContentLayout.getChildAt(i);
                homeCategoryItemView.setFocusBorderView(mFocusBorderView);
                homeCategoryItemView.setResize(resources.getDimensionPixelSize(R.dimen.x310),
                        resources.getDimensionPixelSize(R.dimen.y170));
                mHomeCategoryItemViewList.add((HomeCategoryItemView) mContentLayout.getChildAt(i));
            } else {
                HomeAlbumView homeAlbumView = (HomeAlbumView) mContentLayout.getChildAt(i);
                homeAlbumView.setFocusBorderView(mFocusBorderView);
                homeAlbumView.setResize(resources.getDimensionPixelSize(R.dimen.x475),resources.getDimensionPixelSize(R.dimen.y260));
                mHomeAlbumViewList.add(homeAlbumView);
            }
        }
    }

    /**
     * Ignores the whole response unless it is non-null, has status 0 and has a data list. Null
     * blocks and blocks past index 2 are skipped, and a skipped block leaves its views showing
     * earlier content.
     */
    private void setUI(HomeRecommendBean model) {
        if (model == null || model.getStatus() != 0 || model.getData() == null) {
            return;
        }
        for (int i = 0; i < model.getData().size(); i++) {
            HomeRecommendBean.Data data = model.getData().get(i);
            if (data == null) {
                continue;
            }
            if (i == 0) { // video view
                setVideoView(data.getContents());
            } else if (i == 1) { // episode label and category item views
                setLabelView(data.getContents());
            } else if (i == 2) { // album view
                setAlbumView(data.getContents());
            }
        }
    }

    /**
     * The video view uses only the first item of the list.
     */
    private void setVideoView(List<HomeRecommendBean.Data.Content> contentList) {
        if (contentList == null || contentList.size() == 0) return;
        mHomeVideoView.setData(contentList.get(0), mChannelId);
        // Starts playback only if the tab is visible and the scroll view sits at its leftmost
        // position; in any other state the data is set but nothing plays.
        if(isVisible && getUserVisibleHint() && mHorizontalScrollView.getScrollX() == 0) {
            mHomeVideoView.startPlay();
        }
    }

    /**
     * Treats the labels and category tiles as one row of slots: items 0 and 1 go to the labels,
     * and item i from 2 goes to category tile i minus 2. With 2 labels, 2 tiles and 5 items, the
     * size is 4, so item 4 is dropped. With 3 items, category tile 1 keeps its old data. This
     * relies on initUI having filled both label slots.
     */
    private void setLabelView(List<HomeRecommendBean.Data.Content> contentList) {
        if (contentList == null || contentList.size() == 0) return;
        int size = Math.min(mHomeEpisodeLabelList.size() + mHomeCategoryItemViewList.size(), contentList.size());
        for (int i = 0; i < size; i++) {
            if (i == 0 || i == 1) {
                mHomeEpisodeLabelList.get(i)
                        .setData(contentList.get(i), mChannelId);
            } else {
                mHomeCategoryItemViewList.get(i - 2)
                        .setData(contentList.get(i), mChannelId);
            }
        }
    }

    /**
     * Pairs album tiles with items up to the shorter list, so extra items are dropped and extra
     * tiles keep their previous data.
     */
    private void setAlbumView(List<HomeRecommendBean.Data.Content> contentList) {
        if (contentList == null || contentList.size() == 0) return;
        int size = Math.min(mHomeAlbumViewList.size(), contentList.size());
        for (int i = 0; i < size; i++) {
            mHomeAlbumViewList.get(i).setData(contentList.get(i), mChannelId);
        }
    }

    @Override
    public void onPageScrollStateStopped() {
        super.onPageScrollStateStopped();
        // Only the visible tab applies cached data or restores album display when scrolling stops.
        if (HomeVIPFragment.this.getUserVisibleHint()) {
            setAlbumVisibility(true);
        }
    }
}
