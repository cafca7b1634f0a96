/*
 * Builds and fills a home-page tab whose grid holds category tiles, a wheel view, producer tiles
 * and album tiles, all sharing one focus border. onCreateView inflates the layout, and initUI
 * sorts the content layout's children into those groups by position. Recommendation data for
 * mChannelId comes from NetworkApi.getHomeRecommend, and setUI maps the response's data blocks to
 * the groups in order. When the tab is not visible, results are stored in the HomeData singleton
 * under mPosition with an update flag, and setAlbumVisibility(true) renders them once the pager
 * stops scrolling on this tab. Otherwise setAlbumVisibility switches album display on or off in
 * every group.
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
import com.cybenia.tv.vod.widget.HomeProducerItemView;
import com.cybenia.tv.vod.widget.HomeScrollView;
import com.cybenia.tv.vod.widget.HomeWheelView;
import com.cybenia.tv.vod.widget.RecommendFragmentContentLayout;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class HomePgcFragment extends HomeWithWheelViewFragment{

    private static final String TAG = HomePgcFragment.class.getSimpleName();

    private RecommendFragmentContentLayout mContentLayout;
    private FocusBorderView mFocusBorderView;

    /**
     * Filled by initUI from content children 0 to 3; setHomeCategoryItemView writes content item i
     * into entry i.
     */
    private List<HomeCategoryItemView> mHomeCategoryItemViewList = new ArrayList<>();
    private HomeWheelView mHomeWheelView;
    private List<HomeProducerItemView> mHomeProducerItemViewList = new ArrayList<>();
    private List<HomeAlbumView> mHomeAlbumViewList = new ArrayList<>();
    /**
     * Holds only the observer from getData so onDestroy can dispose it; null until getData has
     * run.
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
        // The content layout and focus border must be looked up before initUI, which reads both
        // fields.
        mRootView = inflater.inflate(R.layout.fragment_home_pgc, container, false);
        mHorizontalScrollView = (HomeScrollView) mRootView.findViewById(R.id.scroll_view);
        mContentLayout = (RecommendFragmentContentLayout) mRootView.findViewById(R.id.home_layout);
        mFocusBorderView = (FocusBorderView) mRootView.findViewById(R.id.fragment_item_focus);
        initUI();
        // Must run after initUI, because mHomeWheelView is only assigned there and would otherwise
        // be passed as null.
        setViewControllerListenter(mHomeWheelView);
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On a resume when mIsFirst is false, a visible tab fetches fresh data into the HomeData
        // cache right away, and a hidden tab sets isUpdate so that lazyLoad refreshes it later.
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
        // A pending refresh wins over the first load. Otherwise the first load runs once
        // isPrepared and isVisible are both set, and clearing isPrepared keeps later calls from
        // fetching again.
        if (isUpdate && !isPrepared) { // 处理fragment在后台时，刷新数据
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
        // With value false the cached-data branch of setAlbumVisibility is never taken, so hiding
        // always reaches every group's views.
        setAlbumVisibility(false);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    /**
     * Initial fetch. A result that arrives while the tab is visible is rendered at once. Otherwise
     * it is cached in HomeData under mPosition and mTabType with the update flag true, so
     * setAlbumVisibility(true) renders it the next time the pager stops on this tab.
     */
    private void getData() {
        NetworkApi.getHomeRecommend(mChannelId, mHomeRecommendObserver = new DisposableObserver<HomeRecommendBean>() {
            @Override
            public void onNext(HomeRecommendBean value) {
                Logger.d(TAG, "value = " + value);
                if (HomePgcFragment.this.getUserVisibleHint()) {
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
     * Unlike getData, this never renders directly; it only stores the response in HomeData with
     * the update flag set, and the tiles change when setAlbumVisibility(true) picks it up. Errors
     * are only logged, so the cache is not touched on failure.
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
     * Assigns children by index and sizes each one: 0 to 3 become category tiles, 4 the wheel
     * view, 5 to 8 producer tiles, and 9 onward album tiles. For example, 13 children give 4
     * category, 1 wheel, 4 producer and 4 album views. The layout's child order must match these
     * types, or the casts throw ClassCastException. The lists are cleared first so that a repeated
     * call does not keep old views.
     */
    private void initUI() {
        Resources resources = getResources();
        mHomeCategoryItemViewList.clear();
        mHomeProducerItemViewList.clear();
        mHomeAlbumViewList.clear();
        for (int i = 0; i < mContentLayout.getChildCount(); i++) {
            if (i < 4) {
                HomeCategoryItemView homeCategoryItemView = (HomeCategoryItemView) mContentLayout.getChildAt(i);
                homeCategoryItemView.setFocusBorderView(mFocusBorderView);
                homeCategoryItemView.setResize(resources.getDimensionPixelSize(R.dimen.x310),
                        resources.getDimensionPixelSize(R.dimen.y170));
                mHomeCategoryItemViewList.add(homeCategoryItemView);
            } else if (i == 4) {
                mHomeWheelView = (HomeWheelView) mContentLayout.getChildAt(i);
                mHomeWheelView.setFocusBorderView(mFocusBorderView);
                mHomeWheelView.setResize(resources.getDimensionPixelSize(R.dimen.x640),
                        resources.getDimensionPixelSize(R.dimen.y360));
            } else if (i < 9) {
                HomeProducerItemView homeProducerItemView = (HomeProducerItemView) mContentLayout.getChildAt(i);
                homeProducerItemView.setFocusBorderView(mFocusBorderView);
                homeProducerItemView.setResize(resources.getDimensionPixelSize(R.dimen.x310),
                        resources.getDimensionPixelSize(R.dimen.y170));
                mHomeProducerItemViewList.add(homeProducerItemView);
            } else {
                HomeAlbumView homeAlbumView = (HomeAlbumView) mContentLayout.getChildAt(i);
                homeAlbumView.setFocusBorderView(mFocusBorderView);
                homeAlbumView.setResize(resources.getDimensionPixelSize(R.dimen.x390),resources.getDimensionPixelSize(R.dimen.y260));
                mHomeAlbumViewList.add(homeAlbumView);
            }
        }
    }

    /**
     * Ignores the whole response unless it is non-null, has status 0 and has a data list. Block 0
     * feeds the category tiles, 1 the wheel, 2 the producers and 3 the albums. Null blocks and
     * blocks past index 3 are skipped, so a missing block leaves that group's earlier content in
     * place.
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
            if (i == 0) { // category item view
                setHomeCategoryItemView(data.getContents());
            } else if (i == 1) { // wheel view
                setWheelView(data.getContents());
            } else if (i == 2) { // producer item view
                setProducerView(data.getContents());
            } else if (i == 3) { // album view
                setAlbumView(data.getContents());
            }
        }
    }

    /**
     * Pairs items with tiles up to the shorter list. Six items and 4 tiles fill all 4 tiles, while
     * 2 items fill tiles 0 and 1 and leave tiles 2 and 3 unchanged. A null or empty list changes
     * nothing.
     */
    private void setHomeCategoryItemView(List<HomeRecommendBean.Data.Content> contentList) {
        if (contentList == null || contentList.size() == 0) return;
        int size = Math.min(contentList.size(), mHomeCategoryItemViewList.size());
        for (int i = 0; i < size; i++) {
            mHomeCategoryItemViewList.get(i).setData(contentList.get(i), mChannelId);
        }
    }

    /**
     * The wheel view takes the whole list rather than one item per view.
     */
    private void setWheelView(List<HomeRecommendBean.Data.Content> contentList) {
        if (contentList == null || contentList.size() == 0) return;
        mHomeWheelView.setData(contentList, mChannelId);
    }

    /**
     * Same pairing rule as setHomeCategoryItemView, applied to the producer tiles.
     */
    private void setProducerView(List<HomeRecommendBean.Data.Content> contentList) {
        if (contentList == null || contentList.size() == 0) return;
        int size = Math.min(mHomeProducerItemViewList.size(), contentList.size());
        for (int i = 0; i < size; i++) {
            mHomeProducerItemViewList.get(i).setData(contentList.get(i), mChannelId);
        }
    }

    /**
     * Same pairing rule, applied to the album tiles built from children 9 onward.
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
        // Only the tab the user can see applies cached data or turns album display back on when
        // scrolling stops.
        if (HomePgcFragment.this.getUserVisibleHint()) {
            setAlbumVisibility(true);
        }
    }

    /**
     * Returns early while isInited is false. When showing, if HomeData holds an entry for
     * mPosition with the same tab type and the update flag set, the flag is cleared and written
     * back before setUI runs, so the same data is applied only once. In that case no group's album
     * visibility changes in this call. In every other case, including hiding, each group receives
     * the value.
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
            mHomeWheelView.setAlbumVisibility(value);
            int size = mHomeProducerItemViewList.size();
            for (int i = 0; i < size; i++) {
                mHomeProducerItemViewList.get(i).setAlbumVisibility(value);
            }
            int length = mHomeCategoryItemViewList.size();
            for (int i = 0; i < length; i++) {
                mHomeCategoryItemViewList.get(i).setAlbumVisibility(value);
            }
            int len = mHomeAlbumViewList.size();
            for (int i = 0; i < len; i++) {
                mHomeAlbumViewList.get(i).setAlbumVisibility(value);
            }
        }
    }
}
