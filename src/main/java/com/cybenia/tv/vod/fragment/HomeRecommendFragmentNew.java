/*
 * Fills the recommend tab's fixed tile layout from the home-recommend network call and keeps its
 * history tile current. onCreateView binds layout children to tile objects by index through
 * initUI. lazyLoad then runs getData once: it shows a loading view and draws the reply through
 * setUI, or parks it in HomeData when the tab is no longer visible. Later resumes call
 * refreshData, which only parks fresh data flagged for update; setAlbumVisibility(true) draws that
 * data when paging stops on this tab. updateHistory runs on every resume and hands
 * PlayHistoryService's list to the history tile.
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
import com.cybenia.tv.vod.lib.db.greendao.PlayHistory;
import com.cybenia.tv.vod.lib.log.Logger;
import com.cybenia.tv.vod.lib.model.HomeRecommendBean;
import com.cybenia.tv.vod.lib.service.PlayHistoryService;
import com.cybenia.tv.vod.model.HomeDataMode;
import com.cybenia.tv.vod.view.FocusBorderView;
import com.cybenia.tv.vod.widget.HomeAlbumView;
import com.cybenia.tv.vod.widget.HomeHistoryView;
import com.cybenia.tv.vod.widget.HomeImageViewLayout;
import com.cybenia.tv.vod.widget.HomeScrollView;
import com.cybenia.tv.vod.widget.HomeVideoView;
import com.cybenia.tv.vod.widget.RecommendFragmentContentLayout;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommend home tab. Layout child 0 is a playing video tile, 1 the watch history, 2-3 picture
 * tiles and the rest album tiles. Section 0 feeds the video, section 1 the pictures and section 2
 * the albums. As the first content tab it reveals the home screen once its first data is drawn.
 */
public class HomeRecommendFragmentNew extends HomeWithWheelViewFragment {

    private static final String TAG = HomeRecommendFragmentNew.class.getSimpleName();

    /**
     * Parent of all tiles; initUI relies on the order of its children.
     */
    private RecommendFragmentContentLayout mContentLayout;
    /**
     * One focus border shared by every tile, handed to each tile in initUI.
     */
    private FocusBorderView mFocusBorderView;

    private HomeVideoView mHomeVideoView;
    private HomeHistoryView mHomeHistoryView;
    /**
     * Filled by initUI in layout order; setUI pairs entry j with content j of its section.
     */
    private List<HomeImageViewLayout> mHomeImageViewList = new ArrayList<>();
    private List<HomeAlbumView> mHomeAlbumViewList = new ArrayList<>();
    private PlayHistoryService mPlayHistoryService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here because onResume, which runs after onCreate, calls updateHistory on it.
        mPlayHistoryService = new PlayHistoryService(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_home_recommend, container, false);
        // startPlay and setUI read its scroll offset, so it must be set before either can run.
        mHorizontalScrollView = (HomeScrollView) mRootView.findViewById(R.id.scroll_view);
        mContentLayout = (RecommendFragmentContentLayout) mRootView.findViewById(R.id.home_layout);
        mFocusBorderView = (FocusBorderView) mRootView.findViewById(R.id.fragment_item_focus);
        // initUI must come first, since mHomeVideoView stays null until initUI assigns it.
        initUI();
        setViewControllerListenter(mHomeVideoView);
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // History is reloaded on every resume, the first one included, so items watched elsewhere
        // show on return.
        updateHistory();
        // Unless mIsFirst is set, a resume refetches: at once if the tab is visible, otherwise by
        // setting isUpdate so the next lazyLoad does it.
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
        // A refresh deferred by onResume wins while isPrepared is false. Otherwise the full first
        // load runs once the tab is prepared and visible, and clearing isPrepared keeps it from
        // running again.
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
        // With false the redraw branch of setAlbumVisibility can never be taken, so this only
        // switches the tiles off.
        setAlbumVisibility(false);
    }

    /**
     * Starts the video tile when the tab is shown scrolled fully left.
     */
    public void startPlay() {
        // The null check covers calls made before onCreateView has run initUI.
        if (mHomeVideoView != null && getUserVisibleHint() && mHorizontalScrollView.getScrollX() == 0) {
            mHomeVideoView.startPlay();
        }
    }

    private void initUI() {
        Resources resources = getResources();
        mHomeImageViewList.clear();
        mHomeAlbumViewList.clear();
        // Child 0 must be a HomeVideoView, child 1 a HomeHistoryView, children 2 and 3
        // HomeImageViewLayouts and every later child a HomeAlbumView, or the cast throws. Eight
        // children give 2 image tiles and 4 album tiles.
        for (int i = 0; i < mContentLayout.getChildCount(); i++) {
            if (i == 0) {
                mHomeVideoView = (HomeVideoView) mContentLayout.getChildAt(i);
                mHomeVideoView.setFocusBorderView(mFocusBorderView);
                mHomeVideoView.setResize(resources.getDimensionPixelSize(R.dimen.x640),
                        resources.getDimensionPixelSize(R.dimen.y360));
            } else if (i == 1) {
                mHomeHistoryView = (HomeHistoryView) mContentLayout.getChildAt(i);
                mHomeHistoryView.setFocusBorderView(mFocusBorderView);
            } else if (i == 2 || i == 3) {
                HomeImageViewLayout homeImageView = (HomeImageViewLayout) mContentLayout.getChildAt(i);
                homeImageView.setFocusBorderView(mFocusBorderView);
                homeImageView.setResize(resources.getDimensionPixelSize(R.dimen.x310),
                        resources.getDimensionPixelSize(R.dimen.y170));
                mHomeImageViewList.add(homeImageView);
            } else {
                HomeAlbumView homeAlbumView = (HomeAlbumView) mContentLayout.getChildAt(i);
                homeAlbumView.setFocusBorderView(mFocusBorderView);
                homeAlbumView.setResize(resources.getDimensionPixelSize(R.dimen.x475),
                        resources.getDimensionPixelSize(R.dimen.y260));
                mHomeAlbumViewList.add(homeAlbumView);
            }
        }
    }

    private void updateHistory() {
        // Both outcomes feed the tile: on failure the service still passes back a list, and that
        // list is shown.
        mPlayHistoryService.getAllPlayHistory(new PlayHistoryService.PlayHistoryListener() {
            @Override
            public void onSuccess(List<PlayHistory> results) {
                // The checks skip a result that arrives before initUI has assigned the tile.
                if (mHomeHistoryView != null) {
                    mHomeHistoryView.setData(results, mChannelId);
                }
            }

            @Override
            public void onFail(String errMsg, List<PlayHistory> historyList) {
                if (mHomeHistoryView != null) {
                    mHomeHistoryView.setData(historyList, mChannelId);
                }
            }
        });
    }

    private void setAlbumVisibility(boolean value) {
        // Until the base class sets isInited there are no tiles to toggle or redraw.
        if (!isInited) return;
        HomeDataMode homeDataMode = HomeData.getInstance().getHomeFragmentData(mPosition);
        // When showing, data parked in HomeData for this tab type and flagged for update is drawn
        // once. The flag is cleared and written back before setUI runs. On this path the tiles'
        // own setAlbumVisibility is not called.
        if (value && homeDataMode != null && homeDataMode.getType() == mTabType && homeDataMode.isUpdate()) {
            homeDataMode.setUpdate(false);
            HomeData.getInstance().setHomeFragmentData(mPosition, homeDataMode);
            setUI(homeDataMode.getRecommendBean());
        } else {
            // Otherwise each tile is switched on or off; the history tile is left out.
            mHomeVideoView.setAlbumVisibility(value);
            for (int i = 0; i < mHomeImageViewList.size(); i++) {
                mHomeImageViewList.get(i).setAlbumVisibility(value);
            }
            for (int i = 0; i < mHomeAlbumViewList.size(); i++) {
                mHomeAlbumViewList.get(i).setAlbumVisibility(value);
            }
        }
    }

    private void getData() {
        // First load only: the loading view is hidden again on both success and error.
        showLoadingView();
        NetworkApi.getHomeRecommend(mChannelId, new DisposableObserver<HomeRecommendBean>() {
            @Override
            public void onNext(HomeRecommendBean value) {
                Logger.d(TAG, "value = " + value);
                hideLoadingView();
                // If the user has left the tab before the reply arrives, the result is parked
                // flagged for update, which is the state setAlbumVisibility(true) looks for on
                // return.
                if (getUserVisibleHint()) {
                    setUI(value);
                } else {
                    HomeData.getInstance().setHomeFragmentData(mPosition, mTabType, true, value);
                }
                revealHome();
            }

            @Override
            public void onError(Throwable e) {
                Logger.d(TAG, "onError = " + e.toString());
                hideLoadingView();
                // On error the tiles keep whatever they showed, and the error view is shown.
                showErrorTV();
                // revealHome runs on error as well as on success, so the first content tab reveals
                // the home screen either way.
                revealHome();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void refreshData() {
        // Silent refresh: no loading view, no error view and no reveal. Results are only parked in
        // HomeData and failures are only logged.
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

    /**
     * Only the tab at the first content position shows the home screen, with focus on the video tile.
     */
    private void revealHome() {
        if (mPosition == mFirstContentPos) {
            showActivityContent(mHomeVideoView);
        }
    }

    private void setUI(HomeRecommendBean model) {
        // Only status 0 with a non-null data list is drawn. Anything else returns before
        // hideErrorTV, so both the tiles and the error view stay as they were.
        if (model == null || model.getStatus() != 0 || model.getData() == null) {
            return;
        }
        hideErrorTV();
        // Sections past index 2 are ignored. A null or empty section is skipped, so its tiles keep
        // their previous content.
        for (int i = 0; i < model.getData().size(); i++) {
            HomeRecommendBean.Data data = model.getData().get(i);
            if (data == null || data.getContents() == null || data.getContents().size() == 0) {
                continue;
            }
            List<HomeRecommendBean.Data.Content> contents = data.getContents();
            if (i == 0) {
                // Only the first content of section 0 is used.
                mHomeVideoView.setData(contents.get(0), mChannelId);
                // Plays only when the tab is visible and scrolled fully left, the same rule
                // startPlay applies.
                if (isVisible && getUserVisibleHint() && mHorizontalScrollView.getScrollX() == 0) {
                    mHomeVideoView.startPlay();
                }
            } else if (i == 1) {
                // Fills as many tiles as both sides allow: 2 image tiles and 5 contents give size
                // 2 and drop contents 2 to 4, while 1 content updates only the first tile.
                int size = Math.min(mHomeImageViewList.size(), contents.size());
                for (int j = 0; j < size; j++) {
                    mHomeImageViewList.get(j).setData(contents.get(j), mChannelId);
                }
            } else if (i == 2) {
                int size = Math.min(mHomeAlbumViewList.size(), contents.size());
                for (int j = 0; j < size; j++) {
                    mHomeAlbumViewList.get(j).setData(contents.get(j), mChannelId);
                }
            }
        }
    }

    @Override
    public void onPageScrollStateStopped() {
        super.onPageScrollStateStopped();
        // When paging settles on this tab, parked data is drawn, or else the tiles are switched
        // back on.
        if (getUserVisibleHint()) {
            setAlbumVisibility(true);
        }
    }
}
