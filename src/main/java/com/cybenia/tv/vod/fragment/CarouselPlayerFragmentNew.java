/*
 * Shows one carousel channel through a screen view driven by CarouselPlayerPresenterImpl, which
 * calls the View methods here to report channels, programmes, loading, errors and logo state.
 * Every channel change goes through changeChannel, which resets the player and requests the
 * channel list again. onGetChannelList then picks the channel, announces it on EventBus and
 * requests its video info and programmes. The channel list, the programme list beside it and the
 * settings list share the screen, and key handling depends on which is visible. mPendingRestart
 * carries a play request made before the view exists.
 */
package com.cybenia.tv.vod.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.adapter.CarouselChannelListAdapter;
import com.cybenia.tv.vod.adapter.CarouselSettingAdapter;
import com.cybenia.tv.vod.lib.api.NetworkApi;
import com.cybenia.tv.vod.lib.base.BaseFragment;
import com.cybenia.tv.vod.lib.log.AppLogger;
import com.cybenia.tv.vod.lib.model.CarouselChannel;
import com.cybenia.tv.vod.lib.model.CarouselVideo;
import com.cybenia.tv.vod.lib.model.VideoInfo;
import com.cybenia.tv.vod.lib.utils.Util;
import com.cybenia.tv.vod.presenter.CarouselPlayerContract;
import com.cybenia.tv.vod.presenter.CarouselPlayerPresenterImpl;
import com.cybenia.tv.vod.utils.ActivityLauncher;
import com.cybenia.tv.vod.utils.SimpleDisposableObsever;
import com.cybenia.tv.vod.widget.PlayerLoadingView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valsaro.base.widget.SohuScreenView;

import org.greenrobot.eventbus.EventBus;

import com.cybenia.tv.vod.lib.push.event.CarouselChannelChangeEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The carousel (looping channel) player: the View of CarouselPlayerPresenterImpl. Embedded in a
 * small window on Home's carousel tab (newInstance(false)) or full screen in
 * CarouselPlayerActivity (newInstance(true)). In full screen UP/DOWN change channel, LEFT or OK
 * open the channel list (RIGHT there shows the channel's programmes), MENU opens the settings and
 * BACK closes a panel or leaves full screen.
 */
public class CarouselPlayerFragmentNew extends BaseFragment implements CarouselPlayerContract.View {

    private static final String ARG_ALWAYS_FULL_SCREEN = "always_full_screen";
    /**
     * Read in onCreate with a default of 0. A positive value is the preferred channel when the
     * first channel list arrives and no channel was set.
     */
    private static final String ARG_LOOP_CHANNEL_ID = "loop_channel_id";
    /**
     * Milliseconds the channel info stays up after the last showInfo call.
     */
    private static final int INFO_SHOW_TIME = 5000;
    /**
     * When the carousel key setting holds this value, UP and DOWN swap their channel direction.
     */
    private static final int KEY_REVERSE = 1001;
    /**
     * Settings value 101 calls the presenter's setFullScreen(false), and 102 calls
     * setFullScreen(true). Values below 101 are treated as definitions.
     */
    private static final int FRAME_ORIGIN = 101;

    private CarouselPlayerPresenterImpl mPresenter;

    private View mRootView;
    private SohuScreenView mScreenView;
    private SimpleDraweeView mPosterView;
    private ImageView mLogoCoverView;
    private PlayerLoadingView mLoadingView;
    private TextView mErrorTipView;
    private View mInfoContainer;
    private TextView mChannelNameView;
    private TextView mPlayingTextView;
    private View mListContainer;
    private RecyclerView mChannelListView;
    private RecyclerView mVideoListView;
    private RecyclerView mSettingListView;
    private LinearLayoutManager mChannelLayoutManager;

    private CarouselChannelListAdapter mChannelAdapter;
    private CarouselVideoAdapter mVideoAdapter;
    private CarouselSettingAdapter mSettingAdapter;

    private boolean mIsAlwaysFullScreen;
    private boolean mIsFullScreen;
    /**
     * Set when a programme is opened from the programme list and cleared on the next onResume;
     * isVideoItemClick reads it.
     */
    private boolean mIsVideoItemClick;
    /**
     * Records a play request made before the view exists. onViewCreated runs it once and clears
     * it.
     */
    private boolean mPendingRestart;
    /**
     * True from onPause to onResume, so showing the fragment during that time does not restart
     * playback.
     */
    private boolean mIsPaused;
    private String mPosterUrl;
    private long mLoopChannelId;
    /**
     * The channel whose programmes the side list shows, or 0 when none. updateVideoAdapter ignores
     * results while it is 0.
     */
    private int mVideoListChannelId;
    private CarouselChannel.DataEntity.ResultEntity.LoopChannelsEntity mChannel;
    private List<CarouselChannel.DataEntity.ResultEntity.LoopChannelsEntity> mChannelList;

    /**
     * The parent container's params, size and margins from before full screen. They are saved on
     * entry and put back on leaving.
     */
    private ViewGroup.LayoutParams mContainerParams;
    private int mContainerWidth;
    private int mContainerHeight;
    private int[] mContainerMargins;

    private Handler mHandler = new Handler();
    /**
     * Posted by showInfo. Each new post cancels the earlier one, so the info hides INFO_SHOW_TIME
     * after the last update.
     */
    private Runnable mHideInfoRunnable = new Runnable() {
        @Override
        public void run() {
            if (mInfoContainer != null) {
                mInfoContainer.setVisibility(View.GONE);
            }
        }
    };

    public static CarouselPlayerFragmentNew newInstance(boolean isAlwaysFullScreen) {
        CarouselPlayerFragmentNew fragment = new CarouselPlayerFragmentNew();
        Bundle args = new Bundle();
        args.putBoolean(ARG_ALWAYS_FULL_SCREEN, isAlwaysFullScreen);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null, so the fragment is expected to come from newInstance.
        mIsAlwaysFullScreen = getArguments().getBoolean(ARG_ALWAYS_FULL_SCREEN, false);
        mLoopChannelId = getArguments().getLong(ARG_LOOP_CHANNEL_ID, 0);
        // An always-full-screen fragment starts full screen, and setFullScreen returns early for
        // it, so the state never changes.
        mIsFullScreen = mIsAlwaysFullScreen;
        mPresenter = new CarouselPlayerPresenterImpl(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_carousel_player_new, container, false);
        mScreenView = (SohuScreenView) mRootView.findViewById(R.id.carousel_screen_view);
        mPosterView = (SimpleDraweeView) mRootView.findViewById(R.id.carousel_poster);
        mLogoCoverView = (ImageView) mRootView.findViewById(R.id.carousel_logo_cover);
        mLoadingView = (PlayerLoadingView) mRootView.findViewById(R.id.carousel_loading);
        mErrorTipView = (TextView) mRootView.findViewById(R.id.carousel_error_tip);
        mInfoContainer = mRootView.findViewById(R.id.carousel_info_container);
        mChannelNameView = (TextView) mRootView.findViewById(R.id.carousel_channel_name);
        mPlayingTextView = (TextView) mRootView.findViewById(R.id.carousel_playing_text);
        mListContainer = mRootView.findViewById(R.id.carousel_list_container);
        mChannelListView = (RecyclerView) mRootView.findViewById(R.id.carousel_channel_list);
        mVideoListView = (RecyclerView) mRootView.findViewById(R.id.carousel_video_list);
        mSettingListView = (RecyclerView) mRootView.findViewById(R.id.carousel_setting_list);

        mChannelLayoutManager = new LinearLayoutManager(getContext());
        mChannelListView.setLayoutManager(mChannelLayoutManager);
        // Starts with no channels; showChannelPanel fills it each time the list opens.
        mChannelAdapter = new CarouselChannelListAdapter(getContext(), null);
        mChannelAdapter.setOnItemClickListener(new CarouselChannelListAdapter.onChannelListItemClickListener() {
            @Override
            public void onChannelItemClick(int position) {
                hidePanels();
                // The panels close before the change, so focus returns to the root before the new
                // channel starts.
                if (mChannelList != null && position >= 0 && position < mChannelList.size()) {
                    changeChannel(mChannelList.get(position));
                }
            }

            @Override
            public void onDpadRightClick(int channelOrder) {
                // RIGHT on a channel row looks the channel up by order, clears the programme list
                // and asks for that channel's programmes. updateVideoAdapter shows them when they
                // arrive.
                CarouselChannel.DataEntity.ResultEntity.LoopChannelsEntity channel = findChannelByOrder(channelOrder);
                if (channel != null) {
                    mVideoListChannelId = channel.getId();
                    mVideoAdapter.setVideoList(null, channel);
                    mPresenter.getVideoList(channel.getId(), false);
                }
            }
        });
        mChannelListView.setAdapter(mChannelAdapter);

        mVideoListView.setLayoutManager(new LinearLayoutManager(getContext()));
        mVideoAdapter = new CarouselVideoAdapter();
        mVideoListView.setAdapter(mVideoAdapter);

        mSettingListView.setLayoutManager(new LinearLayoutManager(getContext()));
        mSettingAdapter = new CarouselSettingAdapter(getContext());
        mSettingAdapter.setOnSettingItemClickListener(new CarouselSettingAdapter.OnSettingItemClickListener() {
            @Override
            public void onSettingItemClick(int value) {
                if (value == FRAME_ORIGIN || value == FRAME_ORIGIN + 1) {
                    mPresenter.setFullScreen(value != FRAME_ORIGIN);
                } else if (value < FRAME_ORIGIN) {
                    mPresenter.exchangeDefinition(value);
                }
            }
        });
        mSettingListView.setAdapter(mSettingAdapter);

        mScreenView.setOnHideLogoListener(mPresenter.getVideoSizeListener());
        // The root is focusable only in full screen, where it holds focus while no panel is open.
        mRootView.setFocusable(mIsFullScreen);
        mPresenter.attachView(this);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!TextUtils.isEmpty(mPosterUrl)) {
            mPosterView.setImageURI(mPosterUrl);
        }
        // An always-full-screen fragment takes focus and forces a restart. A restart requested
        // earlier through restartPlay or changeChannel also runs here, once.
        if (mIsAlwaysFullScreen) {
            mRootView.requestFocus();
            mPendingRestart = true;
        }
        if (mPendingRestart) {
            mPendingRestart = false;
            mPresenter.restartPlay();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsVideoItemClick = false;
        // Restarts only after a real pause and only while shown. A hidden fragment waits for
        // onHiddenChanged instead.
        if (mIsPaused && !isHidden()) {
            mPresenter.restartPlay();
        }
        mIsPaused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsPaused = true;
        mPresenter.onPauseStop();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            mPresenter.stopPlay();
        } else if (!mIsPaused) {
            mPresenter.restartPlay();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The pending info hide is removed so it cannot run after the view is gone. Playback then
        // stops before the presenter is detached.
        mHandler.removeCallbacksAndMessages(null);
        mPresenter.stopPlay();
        mPresenter.detachView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    /**
     * The channel to show and the poster shown until its picture starts.
     */
    public void setShowParams(CarouselChannel.DataEntity.ResultEntity.LoopChannelsEntity channel, String imageUrl) {
        mChannel = channel;
        mPosterUrl = imageUrl;
        // Before the view exists the URL is only stored, and onViewCreated applies it.
        if (mPosterView != null && !TextUtils.isEmpty(imageUrl)) {
            mPosterView.setImageURI(imageUrl);
        }
    }

    public void restartPlay() {
        if (mRootView == null) {
            // Deferred until onViewCreated, which runs the restart once.
            mPendingRestart = true;
            return;
        }
        if (mChannel != null) {
            // The stored channel is handed to the presenter first, so the restart plays it.
            mPresenter.setCurrentChannel(mChannel, true);
        }
        mPresenter.resetChannelCacheInterval();
        mPresenter.restartPlay();
    }

    /**
     * Opens full screen on the loop channel a Home picture or album names.
     */
    public void exchangeChannelInFullScreen(long channelListId, int order, long loopChannelId) {
        AppLogger.d("exchangeChannelInFullScreen: channelListId = " + channelListId + ", order = " + order
                + ", loopChannelId = " + loopChannelId);
        CarouselChannel.DataEntity.ResultEntity.LoopChannelsEntity channel = findChannelById(loopChannelId);
        // An id missing from the loaded list still yields a stub entity holding only its id
        // (narrowed to int) and order. onGetChannelList later matches it by id or by order.
        if (channel == null) {
            channel = new CarouselChannel.DataEntity.ResultEntity.LoopChannelsEntity();
            channel.setId((int) loopChannelId);
            channel.setOrder(order);
        }
        setFullScreen(true);
        changeChannel(channel);
    }

    public void setFullScreen(boolean isFullScreen) {
        // Returns early before the view exists, for an always-full-screen fragment, or when the
        // state already matches.
        if (mRootView == null || mIsAlwaysFullScreen || mIsFullScreen == isFullScreen) {
            return;
        }
        mIsFullScreen = isFullScreen;
        mRootView.setFocusable(isFullScreen);
        // Full screen grows the parent container to MATCH_PARENT with zero margins and brings it
        // to front. The old size and margins are kept for the way back.
        View container = (View) mRootView.getParent();
        if (container != null) {
            ViewGroup.LayoutParams params = container.getLayoutParams();
            if (isFullScreen) {
                mContainerParams = params;
                mContainerWidth = params.width;
                mContainerHeight = params.height;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
                    mContainerMargins = new int[]{marginParams.leftMargin, marginParams.topMargin,
                            marginParams.rightMargin, marginParams.bottomMargin};
                    marginParams.setMargins(0, 0, 0, 0);
                }
                container.setLayoutParams(params);
                container.bringToFront();
            } else if (mContainerParams != null) {
                mContainerParams.width = mContainerWidth;
                mContainerParams.height = mContainerHeight;
                if (mContainerParams instanceof ViewGroup.MarginLayoutParams && mContainerMargins != null) {
                    ((ViewGroup.MarginLayoutParams) mContainerParams).setMargins(mContainerMargins[0],
                            mContainerMargins[1], mContainerMargins[2], mContainerMargins[3]);
                }
                container.setLayoutParams(mContainerParams);
            }
        }
        if (isFullScreen) {
            mRootView.requestFocus();
            showInfo();
        } else {
            hidePanels();
            mHandler.removeCallbacks(mHideInfoRunnable);
            // Leaving full screen hides the panels and the info strip at once, without waiting for
            // the timer.
            mInfoContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    public boolean isVideoItemClick() {
        return mIsVideoItemClick;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!mIsFullScreen || mRootView == null) {
            return false;
        }
        if (isPanelShowing()) {
            // While a panel is open, only BACK and MENU are claimed here. Other keys reach the
            // focused list.
            return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Holding a key repeats ACTION_DOWN with a growing repeat count. Only the first
                // press changes channel, but every repeat is consumed.
                if (event.getRepeatCount() == 0) {
                    boolean next = keyCode == KeyEvent.KEYCODE_DPAD_DOWN;
                    // Example: DOWN gives step +1, but with the reversed key setting it gives -1.
                    if (Util.getCarouselSettingKey(getContext()) == KEY_REVERSE) {
                        next = !next;
                    }
                    changeChannelBy(next ? 1 : -1);
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_MENU:
                // Consumed on key-down; their action happens in onKeyUp.
                return true;
            default:
                return false;
        }
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (!mIsFullScreen || mRootView == null) {
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (isPanelShowing()) {
                    hidePanels();
                    return true;
                }
                if (!mIsAlwaysFullScreen) {
                    setFullScreen(false);
                }
                // Reports BACK as not consumed after leaving full screen, and also when the
                // fragment is always full screen.
                return false;
            case KeyEvent.KEYCODE_MENU:
                // MENU toggles the settings list. It also closes an open channel list, since
                // hidePanels hides both.
                if (mSettingListView.getVisibility() == View.VISIBLE) {
                    hidePanels();
                } else {
                    showSettingPanel();
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (!isPanelShowing()) {
                    showChannelPanel();
                    return true;
                }
                // With a panel open, these keys go to the focused list instead.
                return false;
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Consumed unless a panel is open, matching onKeyDown.
                return !isPanelShowing();
            default:
                return false;
        }
    }

    private boolean isPanelShowing() {
        return mListContainer.getVisibility() == View.VISIBLE || mSettingListView.getVisibility() == View.VISIBLE;
    }

    private void hidePanels() {
        // Closing the channel list after browsing another channel's programmes asks again for the
        // playing channel's programmes.
        if (mListContainer.getVisibility() == View.VISIBLE && mVideoListChannelId != 0 && mChannel != null
                && mVideoListChannelId != mChannel.getId()) {
            mPresenter.getVideoList(mChannel.getId(), false);
        }
        mVideoListChannelId = 0;
        mListContainer.setVisibility(View.GONE);
        mVideoListView.setVisibility(View.GONE);
        mSettingListView.setVisibility(View.GONE);
        if (mIsFullScreen) {
            mRootView.requestFocus();
        }
    }

    private void showChannelPanel() {
        if (mChannelList == null || mChannelList.size() <= 0) {
            return;
        }
        mSettingListView.setVisibility(View.GONE);
        mListContainer.setVisibility(View.VISIBLE);
        mVideoListView.setVisibility(View.GONE);
        // The adapter gets the playing channel's order to mark its row, or 0 when no channel is
        // set.
        mChannelAdapter.setChannelList(mChannelList, mChannel != null ? mChannel.getOrder() : 0);
        final int position = mChannelAdapter.getCurrentPosition();
        // Puts the marked row a third of the list's height below its top.
        mChannelLayoutManager.scrollToPositionWithOffset(position, mChannelListView.getHeight() / 3);
        // The row bound before it is laid out may not keep the focus it asks for.
        mChannelListView.post(new Runnable() {
            @Override
            public void run() {
                RecyclerView.ViewHolder holder = mChannelListView.findViewHolderForAdapterPosition(position);
                if (holder != null && !mChannelListView.hasFocus()) {
                    holder.itemView.requestFocus();
                }
            }
        });
    }

    private void showSettingPanel() {
        mListContainer.setVisibility(View.GONE);
        mSettingListView.setVisibility(View.VISIBLE);
        mSettingAdapter.notifyDataSetChanged();
    }

    private void showInfo() {
        if (!mIsFullScreen || mChannel == null) {
            return;
        }
        mInfoContainer.setVisibility(View.VISIBLE);
        // Removing before posting keeps only one hide pending.
        mHandler.removeCallbacks(mHideInfoRunnable);
        mHandler.postDelayed(mHideInfoRunnable, INFO_SHOW_TIME);
    }

    private void changeChannelBy(int step) {
        if (mChannelList == null || mChannelList.size() <= 0) {
            return;
        }
        // A current channel that is not in the list counts as index 0.
        int index = 0;
        for (int i = 0; i < mChannelList.size(); i++) {
            if (mChannel != null && mChannelList.get(i).getId() == mChannel.getId()) {
                index = i;
                break;
            }
        }
        int size = mChannelList.size();
        // The double modulo wraps in both directions. With 5 channels, index 0 and step -1 give
        // ((-1 % 5) + 5) % 5 = 4, and index 4 and step 1 give 0.
        changeChannel(mChannelList.get(((index + step) % size + size) % size));
    }

    private void changeChannel(CarouselChannel.DataEntity.ResultEntity.LoopChannelsEntity channel) {
        // The channel is stored even before the view exists, so the deferred restart plays it.
        mChannel = channel;
        if (mRootView == null) {
            mPendingRestart = true;
            return;
        }
        // Order matters here. The presenter learns the channel, the info and loading view show,
        // and the old player stops before a new one is set up. Only then is the channel list
        // fetched, and its answer in onGetChannelList starts the video.
        mPresenter.setCurrentChannel(channel, true);
        updateBottomInfo(channel);
        showOrHideErrorTipView(false, null);
        showLoadingView(View.VISIBLE);
        mPresenter.stopPlay();
        mPresenter.initPlayer();
        mPresenter.resetChannelCacheInterval();
        mPresenter.getChannelList();
    }

    private CarouselChannel.DataEntity.ResultEntity.LoopChannelsEntity findChannelById(long id) {
        if (mChannelList != null) {
            for (CarouselChannel.DataEntity.ResultEntity.LoopChannelsEntity channel : mChannelList) {
                if (channel.getId() == id) {
                    return channel;
                }
            }
        }
        return null;
    }

    private CarouselChannel.DataEntity.ResultEntity.LoopChannelsEntity findChannelByOrder(int order) {
        if (mChannelList != null) {
            for (CarouselChannel.DataEntity.ResultEntity.LoopChannelsEntity channel : mChannelList) {
                if (channel.getOrder() == order) {
                    return channel;
                }
            }
        }
        return null;
    }

    @Override
    public void onGetChannelList(List<CarouselChannel.DataEntity.ResultEntity.LoopChannelsEntity> channelList) {
        mChannelList = channelList;
        CarouselChannel.DataEntity.ResultEntity.LoopChannelsEntity channel = null;
        // Choice order: the current channel by id, then by order when its order is positive, then
        // the preferred loop channel id, then the first channel with a positive video id.
        if (mChannel != null) {
            channel = findChannelById(mChannel.getId());
            if (channel == null && mChannel.getOrder() > 0) {
                channel = findChannelByOrder(mChannel.getOrder());
            }
        } else if (mLoopChannelId > 0) {
            channel = findChannelById(mLoopChannelId);
        }
        if (channel == null) {
            for (CarouselChannel.DataEntity.ResultEntity.LoopChannelsEntity entity : channelList) {
                if (entity.getVideoId() > 0) {
                    channel = entity;
                    break;
                }
            }
        }
        // A pick without a positive video id cannot play, so loading stops and the error tip
        // shows.
        if (channel == null || channel.getVideoId() <= 0) {
            showLoadingView(View.GONE);
            showOrHideErrorTipView(true, getString(R.string.txt_activity_carousel_player_error_tip));
            return;
        }
        mChannel = channel;
        mPresenter.setCurrentChannel(channel, false);
        updateBottomInfo(channel);
        // Other screens learn of the channel through EventBus.
        EventBus.getDefault().post(new CarouselChannelChangeEvent(channel));
        if (mListContainer.getVisibility() == View.VISIBLE) {
            // Refreshed only while the channel list is open; otherwise showChannelPanel sets it on
            // opening.
            mChannelAdapter.setChannelList(channelList, channel.getOrder());
        }
        mPresenter.initPlayer();
        mPresenter.getVideoInfo(channel.getDataType(), channel.getVideoId());
        // Requests the channel's programmes. They are shown only when updateVideoAdapter's
        // conditions hold.
        mPresenter.getVideoList(channel.getId(), false);
    }

    @Override
    public Fragment getCurrentFragment() {
        return this;
    }

    @Override
    public int getWidth() {
        return mRootView != null ? mRootView.getWidth() : 0;
    }

    @Override
    public int getHeight() {
        return mRootView != null ? mRootView.getHeight() : 0;
    }

    @Override
    public void updateVideoAdapter(List<CarouselVideo.DataEntity> videoList) {
        // Programme results also arrive from onGetChannelList and hidePanels. They are dropped
        // unless the channel list is open and a channel was picked with RIGHT.
        if (mVideoListChannelId == 0 || mListContainer.getVisibility() != View.VISIBLE) {
            return;
        }
        mVideoAdapter.setVideoList(videoList, findChannelById(mVideoListChannelId));
        mVideoListView.setVisibility(View.VISIBLE);
        // Focus goes to the programme the adapter finds playing, or to row 0 when none matches,
        // once the list is laid out.
        final int playingPos = mVideoAdapter.getPlayingPosition();
        mVideoListView.scrollToPosition(playingPos);
        mVideoListView.post(new Runnable() {
            @Override
            public void run() {
                RecyclerView.ViewHolder holder = mVideoListView.findViewHolderForAdapterPosition(playingPos);
                if (holder != null) {
                    holder.itemView.requestFocus();
                }
            }
        });
    }

    @Override
    public void hideVideoListView() {
        mVideoListView.setVisibility(View.GONE);
    }

    @Override
    public void updateBottomInfo(CarouselChannel.DataEntity.ResultEntity.LoopChannelsEntity channel) {
        if (channel == null || mChannelNameView == null) {
            return;
        }
        // Example: order 7 with a null name shows as "7 " followed by nothing.
        mChannelNameView.setText(channel.getOrder() + " " + (channel.getName() == null ? "" : channel.getName()));
        updatePlayingText(channel);
        showInfo();
    }

    @Override
    public void updatePlayingText(CarouselChannel.DataEntity.ResultEntity.LoopChannelsEntity channel) {
        if (channel == null || mPlayingTextView == null) {
            return;
        }
        mPlayingTextView.setText(getString(R.string.txt_carousel_player_playing)
                + (channel.getCurrentVideoName() == null ? "" : channel.getCurrentVideoName()));
        showInfo();
    }

    @Override
    public void showLoadingView(int state) {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(state);
        }
    }

    @Override
    public void showOrHideErrorTipView(boolean show, String tip) {
        if (mErrorTipView == null) {
            return;
        }
        if (show) {
            mErrorTipView.setText(tip);
            mErrorTipView.setVisibility(View.VISIBLE);
            showLoadingView(View.GONE);
        } else {
            mErrorTipView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPlayerView(List<Integer> definitions, SparseArray<String> definitionNames) {
        // The definitions are copied into a new list before the settings adapter gets them. The
        // open settings list is redrawn at once.
        mSettingAdapter.setDefinitionList(new ArrayList<>(definitions), definitionNames);
        if (mSettingListView.getVisibility() == View.VISIBLE) {
            mSettingAdapter.notifyDataSetChanged();
        }
        mScreenView.setVisibility(View.VISIBLE);
    }

    @Override
    public void playListEnd() {
        showLoadingView(View.VISIBLE);
    }

    @Override
    public void showOrHidePoster(boolean show) {
        if (mPosterView != null) {
            // The poster shows only when asked for and a URL is set.
            mPosterView.setVisibility(show && !TextUtils.isEmpty(mPosterUrl) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showImageCover(boolean show, FrameLayout.LayoutParams layoutParams) {
        if (mLogoCoverView == null) {
            return;
        }
        // Null keeps the cover's current layout, which is what hideLogo passes.
        if (layoutParams != null) {
            mLogoCoverView.setLayoutParams(layoutParams);
        }
        mLogoCoverView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void hidePlayingInfoContainer() {
        mHandler.removeCallbacks(mHideInfoRunnable);
        mInfoContainer.setVisibility(View.GONE);
    }

    @Override
    public SohuScreenView getSohuScreenView() {
        return mScreenView;
    }

    @Override
    public void hideLogo() {
        showImageCover(false, null);
    }

    private void openVideoDetail(final CarouselVideo.DataEntity video) {
        mIsVideoItemClick = true;
        // Data type 2 opens the detail page at once, with the video id as both ids. Other types
        // first fetch the video info to get the play list id and episode order.
        if (video.getDataType() == 2) {
            ActivityLauncher.startVideoDetailActivity(getContext(), video.getVideoId(), video.getVideoId(),
                    video.getDataType(), 0, true, 1);
            return;
        }
        NetworkApi.getVideoInfoData2(video.getVideoId(), Util.getPartnerNo(getContext()),
                Util.getPlayParams(getContext()) != 0, Util.getH265(getContext()), new SimpleDisposableObsever<VideoInfo>() {
                    @Override
                    public void onNext(VideoInfo response) {
                        // The answer can arrive after the fragment has left its activity. Then
                        // getContext() is null and nothing opens.
                        if (getContext() == null || response == null || response.data == null) {
                            return;
                        }
                        ActivityLauncher.startVideoDetailActivity(getContext(), response.data.playlistId,
                                video.getVideoId(), 0, response.data.videoOrder, true, 1);
                    }
                });
    }

    /**
     * The programmes of the channel picked in the channel list, with their start times.
     */
    private class CarouselVideoAdapter extends RecyclerView.Adapter<CarouselVideoAdapter.VideoViewHolder> {
        private List<CarouselVideo.DataEntity> mVideoList;
        private CarouselChannel.DataEntity.ResultEntity.LoopChannelsEntity mVideoChannel;
        /**
         * Formats start times as hours and minutes on a 24-hour clock in the device locale.
         */
        private SimpleDateFormat mTimeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

        void setVideoList(List<CarouselVideo.DataEntity> videoList,
                          CarouselChannel.DataEntity.ResultEntity.LoopChannelsEntity channel) {
            mVideoList = videoList;
            mVideoChannel = channel;
            notifyDataSetChanged();
        }

        int getPlayingPosition() {
            // The playing programme is the one whose start time equals the channel's start time.
            // The result is 0 when none matches or either piece is missing.
            if (mVideoList != null && mVideoChannel != null) {
                for (int i = 0; i < mVideoList.size(); i++) {
                    if (mVideoList.get(i).getStartTime() == mVideoChannel.getStartTime()) {
                        return i;
                    }
                }
            }
            return 0;
        }

        @Override
        public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_carousel_video, parent, false);
            return new VideoViewHolder(view);
        }

        @Override
        public void onBindViewHolder(VideoViewHolder holder, int position) {
            CarouselVideo.DataEntity video = mVideoList.get(position);
            // Date reads getStartTime as milliseconds since the epoch.
            holder.timeView.setText(mTimeFormat.format(new Date(video.getStartTime())));
            holder.nameView.setText(video.getName());
            // The playing row is found again on each bind by scanning the list.
            holder.itemView.setSelected(position == getPlayingPosition());
        }

        @Override
        public int getItemCount() {
            return mVideoList == null ? 0 : mVideoList.size();
        }

        class VideoViewHolder extends RecyclerView.ViewHolder {
            TextView timeView;
            TextView nameView;

            VideoViewHolder(View itemView) {
                super(itemView);
                timeView = (TextView) itemView.findViewById(R.id.carousel_video_time);
                nameView = (TextView) itemView.findViewById(R.id.carousel_video_name);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getAdapterPosition();
                        if (mVideoList != null && position >= 0 && position < mVideoList.size()) {
                            openVideoDetail(mVideoList.get(position));
                        }
                    }
                });
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // LEFT hides the programme list and returns focus to the channel row that
                        // the channel adapter reports as focused.
                        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                            mVideoListView.setVisibility(View.GONE);
                            View focusedView = mChannelAdapter.getFocusedView();
                            if (focusedView != null) {
                                focusedView.requestFocus();
                            }
                            return true;
                        }
                        // RIGHT is consumed so focus cannot leave the programme list to the right.
                        // Other keys, and LEFT key-up, go on to default handling.
                        return keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;
                    }
                });
            }
        }
    }
}
