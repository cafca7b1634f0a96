/*
 * Shows a grid of up to 12 album tiles for one category tab, filled from page 1 of a video list
 * fetched over the network. onCreateView collects the tile views from the content layout in child
 * order. lazyLoad and onResume use the inherited flags mIsFirst, isPrepared, isVisible and
 * isUpdate to choose between getData and refreshData. A result is drawn through setUI, or it is
 * parked in the HomeData singleton under mPosition with an update flag. Parked data is drawn when
 * setAlbumVisibility(true) runs after page scrolling stops on a visible tab.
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
import com.cybenia.tv.vod.lib.model.ListAlbumModel;
import com.cybenia.tv.vod.lib.model.VideoGridListBean;
import com.cybenia.tv.vod.lib.utils.UrlWrapper;
import com.cybenia.tv.vod.model.HomeDataMode;
import com.cybenia.tv.vod.view.FocusBorderView;
import com.cybenia.tv.vod.widget.HomeAlbumForClassView;
import com.cybenia.tv.vod.widget.HomeScrollView;
import com.cybenia.tv.vod.widget.RecommendFragmentContentLayout;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class HomeVrsCommonFragment extends HomeWithScrollFragment {
    private static final String TAG = HomeVrsCommonFragment.class.getSimpleName();
    private RecommendFragmentContentLayout mContentLayout;
    private FocusBorderView mFocusBorderView;
    /**
     * Tiles are kept in layout child order, and setUI sends result i to tile i. The layout must
     * therefore hold at least as many tiles as results drawn (up to 12).
     */
    private List<HomeAlbumForClassView> mHomeAlbumViewList = new ArrayList<>();
    /**
     * Holds only the observer from the latest getData call, so onDestroy can dispose that request.
     * refreshData's observers are not kept here.
     */
    private DisposableObserver<VideoGridListBean> mVideoListObserver;

    public HomeVrsCommonFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_home_vrs_common, container, false);
        mHorizontalScrollView = (HomeScrollView)mRootView.findViewById(R.id.scroll_view);
        mContentLayout = (RecommendFragmentContentLayout)mRootView.findViewById(R.id.home_layout);
        mFocusBorderView = (FocusBorderView) mRootView.findViewById(R.id.fragment_item_focus);
        initUI();
        return mRootView;
    }

    private void initUI() {
        Resources resources = getResources();
        mHomeAlbumViewList.clear();
        // Every child of the content layout is cast to HomeAlbumForClassView, so the layout may
        // contain only that view type.
        for (int i = 0; i < mContentLayout.getChildCount(); i++) {
            HomeAlbumForClassView homeAlbumView = (HomeAlbumForClassView)mContentLayout.getChildAt(i);
            homeAlbumView.setFocusBorderView(mFocusBorderView);
            // Each tile gets the shared focus border and a fixed size in pixels, read from the
            // x475 and y260 dimension resources.
            homeAlbumView.setResize(resources.getDimensionPixelSize(R.dimen.x475), resources.getDimensionPixelSize(R.dimen.y260));
            mHomeAlbumViewList.add(homeAlbumView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When mIsFirst is false, a visible tab refreshes at once. A hidden tab only sets
        // isUpdate, so its next lazyLoad performs the refresh.
        if (!mIsFirst) {
            if (getUserVisibleHint()) {
                refreshData();
            } else {
                isUpdate = true;
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Cancels only a getData request that is still pending.
        if (mVideoListObserver != null) {
            mVideoListObserver.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // A pending refresh wins over the initial load. Clearing isPrepared makes the initial load
        // run only once; a failed load sets it again, so the next lazyLoad retries.
        if (isUpdate && !isPrepared) {
            isUpdate = false;
            refreshData();
        } else {
            if (isPrepared && isVisible) {
                isPrepared = false;
                getData();
            }
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        // Hiding the tab passes false, which always takes the branch that hides each tile's album
        // content.
        setAlbumVisibility(false);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    /**
     * With true, this draws parked HomeData for this position if its type matches mTabType and its
     * update flag is set. The flag is cleared and written back first, so the same data is drawn
     * once. In every other case each tile's visibility is toggled. Before isInited is set, nothing
     * happens.
     */
    private void setAlbumVisibility(boolean value) {
        if (isInited) {
            HomeDataMode dataMode = HomeData.getInstance().getHomeFragmentData(mPosition);
            if (value && dataMode != null && dataMode.getType() == mTabType && dataMode.isUpdate()) {
                dataMode.setUpdate(false);
                HomeData.getInstance().setHomeFragmentData(mPosition, dataMode);
                setUI(dataMode.getVideoGridListBean());
            } else {
                for (int i = 0; i < mHomeAlbumViewList.size(); i++) {
                    mHomeAlbumViewList.get(i).setAlbumVisibility(value);
                }
            }
        }
    }

    private void setUI(VideoGridListBean model) {
        boolean isFirstClassification;
        long id;
        // Tab type 12 marks first classification and passes the category id. Every other type
        // passes the sub-classify id.
        if (mTabType == 12) {
            isFirstClassification = true;
            id = mOttCategoryId;
        } else {
            isFirstClassification = false;
            id = mSubClassifyId;
        }
        // A response missing its data or result list leaves all tiles unchanged.
        if (model == null || model.data == null || model.data.result == null) {
            return;
        }
        // Draws at most 12 entries. With 20 results, tiles 0 to 11 are filled. With 5 results,
        // only tiles 0 to 4 are filled and the rest keep their earlier content. Null entries leave
        // their tile as it was. The position argument is 1-based, so i=0 passes 1.
        int size = Math.min(12, model.data.result.size());
        for (int i = 0; i < size; i++) {
            ListAlbumModel data = model.data.result.get(i);
            if (data != null) {
                mHomeAlbumViewList.get(i).setData(data, isFirstClassification, id, i + 1, false);
            }
        }
    }

    /**
     * Requests page 1 with 12 items. If the tab is visible, the result is drawn at once. Otherwise
     * it is stored in HomeData flagged for update and drawn by setAlbumVisibility(true). An error
     * sets isPrepared again, so the load is retried the next time the tab is shown.
     */
    private void getData() {
        // Tab type 12 requests the whole category and type 13 requests one sub-menu of it. Both
        // ask for page 1 with a page size of 12.
        String url = "";
        if (mTabType == 12) {
            url = UrlWrapper.getVideoListForAll(mOttCategoryId, 12, 1);
        } else if (mTabType == 13) {
            url = UrlWrapper.getVideoListForMenu(mOttCategoryId, mSubClassifyId, 12, 1);
        }
        // The observer is stored in the field as it is created, before the request starts.
        NetworkApi.getVideoList(url, mVideoListObserver = new DisposableObserver<VideoGridListBean>() {
            @Override
            public void onNext(VideoGridListBean value) {
                // Visibility is checked when the response arrives, not when the request was made.
                if(getUserVisibleHint()) {
                    setUI(value);
                } else {
                    HomeData.getInstance().setHomeFragmentData(mPosition, mTabType, true, value);
                }
            }

            @Override
            public void onError(Throwable e) {
                isPrepared = true;
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Unlike getData, the response is never drawn here. It is always parked in HomeData with the
     * update flag, and setAlbumVisibility(true) draws it later. Errors leave the stored data
     * untouched.
     */
    private void refreshData() {
        String url = "";
        if (mTabType == 12) {
            url = UrlWrapper.getVideoListForAll(mOttCategoryId, 12, 1);
        } else if (mTabType == 13) {
            url = UrlWrapper.getVideoListForMenu(mOttCategoryId, mSubClassifyId, 12, 1);
        }
        NetworkApi.getVideoList(url, new DisposableObserver<VideoGridListBean>() {
            @Override
            public void onNext(VideoGridListBean value) {
                HomeData.getInstance().setHomeFragmentData(mPosition, mTabType, true, value);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void onPageScrollStateStopped() {
        super.onPageScrollStateStopped();
        // Once paging settles on this tab, parked data is drawn or the tiles are shown again.
        if (getUserVisibleHint()) {
            setAlbumVisibility(true);
        }
    }
}
