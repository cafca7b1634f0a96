/*
 * Home tab with a carousel video card, two picture cards and album cards, all filled from the home
 * recommend response for mChannelId. The first fetch runs from lazyLoad once the view is prepared
 * and the tab is visible. Later resumes refetch in the background and store the result in the
 * HomeData cache, which setAlbumVisibility applies when page scrolling stops on this tab. The
 * carousel player belongs to HomeActivity. This fragment picks which loop channel to show and
 * hides the player on pause, when the tab is hidden, or when it is scrolled. It also reacts to a
 * bus tab-click event and to an EventBus channel-change event.
 */
package com.cybenia.tv.vod.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.activity.HomeActivity;
import com.cybenia.tv.vod.data.HomeData;
import com.cybenia.tv.vod.data.RxSimpleBus;
import com.cybenia.tv.vod.lib.api.NetworkApi;
import com.cybenia.tv.vod.lib.log.AppLogger;
import com.cybenia.tv.vod.lib.model.CarouselChannel;
import com.cybenia.tv.vod.lib.model.HomeRecommendBean;
import com.cybenia.tv.vod.lib.push.event.CarouselChannelChangeEvent;
import com.cybenia.tv.vod.lib.push.event.CarsouselTabClickEvent;
import com.cybenia.tv.vod.lib.utils.HomeUtils;
import com.cybenia.tv.vod.lib.utils.Util;
import com.cybenia.tv.vod.model.HomeCarouseParameterModel;
import com.cybenia.tv.vod.model.HomeDataMode;
import com.cybenia.tv.vod.view.FocusBorderView;
import com.cybenia.tv.vod.widget.HomeAlbumView;
import com.cybenia.tv.vod.widget.HomeCarouseVideoView;
import com.cybenia.tv.vod.widget.HomePictureView;
import com.cybenia.tv.vod.widget.HomeScrollView;
import com.cybenia.tv.vod.widget.RecommendFragmentContentLayout;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class HomeCarouselFragment extends HomeWithWheelViewFragment {

    private RecommendFragmentContentLayout mContentLayout;

    private HomeCarouseVideoView mHomeCarouseVideoView;

    private HomePictureView mHomePictureView1, mHomePictureView2;

    private HomeRecommendBean.Data.Content mCarouseVideoContent;

    private FocusBorderView mFocusBorderView;

    /**
     * Holds the RxSimpleBus subscription. onCreateView clears it before adding a new one, so a
     * recreated view does not stack subscriptions.
     */
    CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Tracks only the getData observers; the refreshData observers are not added.
     */
    private final CompositeDisposable mRequestDisposables = new CompositeDisposable();

    // The view tag holds "loopChannelId_order"
    View.OnClickListener mPictureViewListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A tag of "12_3", for example, gives loopChannelId 12 and order 3.
            String[] idAndOrder = v.getTag().toString().split("_");
            long loopChannelId = Long.parseLong(idAndOrder[0]);
            int order = Integer.parseInt(idAndOrder[1]);
            ((HomeActivity) getActivity()).exchangeLoopChannel(mChannelId, order, loopChannelId);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigned here so that the base onViewCreated can find the loading and error views in
        // this layout.
        mRootView = inflater.inflate(R.layout.fragment_home_carousel, container, false);
        mHorizontalScrollView = (HomeScrollView) mRootView.findViewById(R.id.scroll_view);
        mContentLayout = (RecommendFragmentContentLayout) mRootView.findViewById(R.id.home_layout);
        mFocusBorderView = (FocusBorderView) mRootView.findViewById(R.id.fragment_item_focus);
        initUI();
        disposables.clear();
        disposables.add(RxSimpleBus.getInstance()
                .toObserverable(CarsouselTabClickEvent.class)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        ((HomeActivity) getActivity()).setCarouselFullScreen(mHomeCarouseVideoView);
                    }
                }));
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // mIsFirst is false only after a pause, so the first resume skips this block. Later
        // resumes refetch at once when visible; otherwise they set isUpdate so lazyLoad refreshes
        // when the tab becomes visible.
        if (!mIsFirst) {
            if (this.getUserVisibleHint()) {
                refreshData();
            } else {
                isUpdate = true;
            }
        }

        // isVisible() here is Fragment's own method, not the isVisible field. The carousel is
        // shown only when the scroll view sits at its left edge, matching setUserVisibleHint,
        // which hides it otherwise.
        if (isVisible() && this.getUserVisibleHint() && mHorizontalScrollView.getScrollX() == 0) {
            AppLogger.d("onResume showCarousel");
            showCarousel(true);
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // The first visible call with prepared views runs getData and clears isPrepared, so it
        // loads once. After that, a pending isUpdate from onResume leads to refreshData, whose
        // result goes to the cache rather than straight to the views.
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
        // Hides the card content of this tab when the user leaves it.
        setAlbumVisibility(false);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    /**
     * The parameter shadows the isVisible field. isInited keeps the card fields from being used
     * before initUI. When showing, cached data for this position with a matching type and a set
     * update flag is applied once: the flag is cleared and written back before setUI. Otherwise
     * the picture cards and every album card from child 3 onward toggle their visibility.
     */
    private void setAlbumVisibility(boolean isVisible) {
        if (isInited) {
            HomeDataMode homeDataMode = HomeData.getInstance().getHomeFragmentData(mPosition);
            if (isVisible && homeDataMode != null && homeDataMode.getType() == mTabType && homeDataMode.isUpdate()) {
                homeDataMode.setUpdate(false);
                HomeData.getInstance().setHomeFragmentData(mPosition, homeDataMode);
                setUI(homeDataMode.getRecommendBean());
            } else {
                mHomePictureView1.setAlbumVisibility(isVisible);
                mHomePictureView2.setAlbumVisibility(isVisible);
                for (int i = 3; i < mContentLayout.getChildCount(); i++) {
                    HomeAlbumView homeAlbumView = (HomeAlbumView) mContentLayout.getChildAt(i);
                    if (homeAlbumView != null) {
                        homeAlbumView.setAlbumVisibility(isVisible);
                    }
                }
            }
        }
    }

    /**
     * The implementation in initUI ignores the channelId argument and reports mChannelId instead.
     */
    public interface CardViewClickCallback {
        void onClick(long channelId);
    }


    /**
     * Relies on child order in the layout: child 0 is the carousel video, children 1 and 2 are
     * pictures, and every later child is an album card. A different layout fails these casts.
     */
    private void initUI() {
        Resources resources = getResources();
        for (int i = 0; i < mContentLayout.getChildCount(); i++) {
            if (i == 0) {
                mHomeCarouseVideoView = (HomeCarouseVideoView) mContentLayout.getChildAt(i);
                mHomeCarouseVideoView.setFocusBorderView(mFocusBorderView);
                mHomeCarouseVideoView.setClickCallback(new CardViewClickCallback() {
                    @Override
                    public void onClick(long channelId) {
                        ((HomeActivity) getActivity()).setCarouselFullScreen(mHomeCarouseVideoView);
                        RequestManager.getInstance().onClickFullScreen(mChannelId);
                    }
                });
            } else if (i == 1) {
                mHomePictureView1 = (HomePictureView) mContentLayout.getChildAt(i);
                mHomePictureView1.setFocusBorderView(mFocusBorderView);
                // Both picture cards use the same size resources.
                mHomePictureView1.setResize(resources.getDimensionPixelSize(R.dimen.x398),
                        resources.getDimensionPixelSize(R.dimen.y260));
            } else if (i == 2) {
                mHomePictureView2 = (HomePictureView) mContentLayout.getChildAt(i);
                mHomePictureView2.setFocusBorderView(mFocusBorderView);
                mHomePictureView2.setResize(resources.getDimensionPixelSize(R.dimen.x398),
                        resources.getDimensionPixelSize(R.dimen.y260));
            } else {
                HomeAlbumView homeAlbumView = (HomeAlbumView) mContentLayout.getChildAt(i);
                homeAlbumView.setFocusBorderView(mFocusBorderView);
                // Album clicks ask the activity to swap the loop channel within this tab's
                // channel.
                homeAlbumView.setOnClickCallback(new HomeAlbumView.OnClickCallback() {
                    @Override
                    public void onClick(long loopChannelId, int order) {
                        ((HomeActivity) getActivity()).exchangeLoopChannel(mChannelId, order, loopChannelId);
                    }
                });
            }
        }
    }

    @Override
    public void onPause() {
        // The player is owned by HomeActivity rather than this fragment's views, so it is hidden
        // explicitly on pause.
        super.onPause();
        ((HomeActivity) getActivity()).hideCarouselPlayer();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void setUI(HomeRecommendBean homeRecommendBean) {
        if (homeRecommendBean != null) {
            // Status 0 is handled as success, and only the contents of the first data block are
            // used.
            if (homeRecommendBean.getStatus() == 0) {
                if (homeRecommendBean.getData() != null && homeRecommendBean.getData().size() > 0) {
                    List<HomeRecommendBean.Data.Content> contents = homeRecommendBean.getData().get(0).getContents();
                    setAlbumView(contents);
                }
            }
        }
    }

    private void setAlbumView(List<HomeRecommendBean.Data.Content> dataList) {
        if (dataList == null || dataList.size() == 0)
            return;
        // At most 7 contents are used, and content i goes to child i. For example, 5 contents fill
        // the video, both pictures and children 3 and 4; the other cards keep their earlier data.
        int size = Math.min(7, dataList.size());
        for (int i = 0; i < size; i++) {
            if (i == 0) {
                mCarouseVideoContent = dataList.get(i);
                mHomeCarouseVideoView.setData(dataList.get(i), mChannelId);
                // The carousel is started only when this tab is the one the user sees.
                if (getUserVisibleHint()) {
                    AppLogger.d("showCarousel");
                    showCarousel(false);
                }
            } else if (i == 1 || i == 2) {
                HomePictureView homePictureView = (HomePictureView) mContentLayout.getChildAt(i);
                homePictureView.setData(dataList.get(i), mChannelId);
            } else {
                HomeAlbumView homeAlbumView = (HomeAlbumView) mContentLayout.getChildAt(i);
                homeAlbumView.setData(dataList.get(i), mChannelId);
            }
        }
    }

    @Override
    protected boolean isEventBusAvailable() {
        return true;
    }

    /**
     * Set only when showCarousel builds the channel from content; when a saved channel is used,
     * whatever value was set before is passed on, null at first.
     */
    String postUrl;

    Gson gson = new Gson();

    /**
     * Kept across calls, so once any channel has been set, the fallback that builds one from
     * content is skipped.
     */
    CarouselChannel.DataEntity.ResultEntity.LoopChannelsEntity channelsEntity;

    private void showCarousel(boolean isFirst) {
        // Reads the JSON that onEventMainThread saved for the last channel in small-screen mode;
        // when it is present, it replaces the current channel.
        String s = Util.getCarouselPlayerLastChannelInSmallScreen(getContext());
        if (!TextUtils.isEmpty(s)) {
            channelsEntity = gson.fromJson(s, CarouselChannel.DataEntity.ResultEntity.LoopChannelsEntity.class);
        }
        if (channelsEntity == null) {
            int channelId = 0;
            int order = 0;
            String name = "";
            String comment = "";
            if (mCarouseVideoContent != null) {
                // A bad parameter string or a non-numeric id or order is caught here; any field
                // not yet read keeps its default of 0 or "".
                try {
                    Gson gson = new Gson();
                    HomeCarouseParameterModel homeCarouseParameterModel
                            = gson.fromJson(mCarouseVideoContent.getParameter(), HomeCarouseParameterModel.class);
                    if (homeCarouseParameterModel != null) {
                        if (!TextUtils.isEmpty(homeCarouseParameterModel.getLoopChannelId())) {
                            channelId = Integer.parseInt(homeCarouseParameterModel.getLoopChannelId());
                        }
                        if (!TextUtils.isEmpty(homeCarouseParameterModel.getOrder())) {
                            order = Integer.parseInt(homeCarouseParameterModel.getOrder());
                        }
                        name = mCarouseVideoContent.getName();
                        comment = homeCarouseParameterModel.getComment();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.postUrl = HomeUtils.getHomeImageUrl(mCarouseVideoContent, 0);
                channelsEntity = new CarouselChannel.DataEntity.ResultEntity.LoopChannelsEntity();
                channelsEntity.setId(channelId);
                channelsEntity.setComment(comment);
                channelsEntity.setName(name);
                channelsEntity.setOrder(order);
            }
        }

        // Nothing is shown when there is neither a saved channel nor carousel content.
        if (channelsEntity != null) {
            ((HomeActivity) getActivity()).showCarouselPlayer(channelsEntity, postUrl, isFirst);
        }
    }

    private void getData() {
        DisposableObserver<HomeRecommendBean> observer = new DisposableObserver<HomeRecommendBean>() {
            @Override
            public void onNext(HomeRecommendBean value) {
                AppLogger.d("value = " + value);
                // A visible tab applies the response at once; a hidden one caches it with its
                // update flag set, so setAlbumVisibility(true) can apply it later.
                if (HomeCarouselFragment.this.getUserVisibleHint()) {
                    setUI(value);
                } else {
                    HomeData.getInstance().setHomeFragmentData(mPosition, mTabType, true, value);
                }
            }

            @Override
            public void onError(Throwable e) {
                AppLogger.d("onError = " + e.toString());
            }

            @Override
            public void onComplete() {
                AppLogger.d("onComplete");
            }
        };
        // Registered so that onDestroy disposes a request still in flight.
        mRequestDisposables.add(observer);
        NetworkApi.getHomeRecommend(mChannelId, observer);
    }

    private void refreshData() {
        NetworkApi.getHomeRecommend(mChannelId, new DisposableObserver<HomeRecommendBean>() {
            @Override
            public void onNext(HomeRecommendBean value) {
                AppLogger.d("value = " + value);
                // The response always goes to the cache with the update flag set and never touches
                // the views directly.
                HomeData.getInstance().setHomeFragmentData(mPosition, mTabType, true, value);
            }

            @Override
            public void onError(Throwable e) {
                AppLogger.d("onError = " + e.toString());
            }

            @Override
            public void onComplete() {
                AppLogger.d("onComplete");
            }
        });
    }

    @Subscribe
    public void onEventMainThread(CarouselChannelChangeEvent event) {
        // Events that arrive before initUI are ignored. The channel is saved so that showCarousel
        // reuses it. For example, order 5 with the name "News" gives the line "5 News", and a null
        // or empty comment becomes "".
        if (mHomeCarouseVideoView != null) {
            channelsEntity = event.getChannelsEntity();
            Util.putCarouselPlayerLastChannelInSmallScreen(getContext(), new Gson().toJson(channelsEntity));
            String txt1 = channelsEntity.getOrder() + " " + channelsEntity.getName();
            String txt2 = TextUtils.isEmpty(channelsEntity.getComment()) ? "" : channelsEntity.getComment();
            mHomeCarouseVideoView.updateBottomChannelInfo(txt1, txt2);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The base class has already updated isVisible and called onVisible or onInvisible.
        // getActivity() can be null when this is called before the fragment is attached.
        super.setUserVisibleHint(isVisibleToUser);
        if (getActivity() == null) {
            return;
        }
        if (!isVisibleToUser || mHorizontalScrollView.getScrollX() != 0) {
            AppLogger.d("hideCarouselPlayer");
            ((HomeActivity) getActivity()).hideCarouselPlayer();
        }
    }

    public void startShowCarousel(){
        // Shows the carousel only for the visible tab at its left scroll edge, as onResume does.
        if (this.getUserVisibleHint() && mHorizontalScrollView.getScrollX() == 0) {
            AppLogger.d("startShowCarousel");
            showCarousel(false);
        }
    }

    @Override
    public void onPageScrollStateStopped() {
        super.onPageScrollStateStopped();
        // When paging settles, the carousel starts, and the visible tab shows its cards or applies
        // any pending cached response.
        startShowCarousel();
        if (this.getUserVisibleHint()) {
            setAlbumVisibility(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the bus subscription, so its callback cannot reach a destroyed fragment's
        // activity. A pending recommend request is disposed as well.
        disposables.clear();
        mRequestDisposables.clear();
    }
}
