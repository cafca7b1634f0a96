/*
 * Shows a detail screen for an album or a single video. It reads the id and type from the
 * launching intent and hands them to a presenter, which loads data and calls back through the
 * NewVideoDetailView methods; each callback passes its result to a RecyclerView adapter. A
 * ScaleScreenView player sits in the first row of the list, and scrolling pauses and hides it
 * whenever that row is partly clipped. The flags mIsCreate, mNewIntent and mIsInitPlayer let
 * onResume decide whether to replay the player. mPassport and mNeedCheckUserStatus decide whether
 * user-related data is reloaded there. dispatchKeyEvent routes D-pad keys between the player, the
 * episode layouts and the list.
 */
package com.cybenia.tv.vod.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.adapter.NewVideoDetailAdapter;
import com.cybenia.tv.vod.customview.LoadingView;
import com.cybenia.tv.vod.lib.log.AppLogger;
import com.cybenia.tv.vod.lib.model.ActorMovies;
import com.cybenia.tv.vod.lib.model.AlbumInfo;
import com.cybenia.tv.vod.lib.model.SuperHouse;
import com.cybenia.tv.vod.lib.model.VideoDetailFilmCommodities;
import com.cybenia.tv.vod.lib.model.VideoDetailRecommend;
import com.cybenia.tv.vod.lib.utils.ToastUtils;
import com.cybenia.tv.vod.presenter.NewVideoDetailPresenterImpl;
import com.cybenia.tv.vod.ui.EpisodeLayoutNew;
import com.cybenia.tv.vod.utils.ActivityLauncher;
import com.cybenia.tv.vod.view.CollectionTipsDialog;
import com.cybenia.tv.vod.view.CustomVerticalCenterFocusRecyclerView;
import com.cybenia.tv.vod.view.FocusBorderView;
import com.cybenia.tv.vod.view.NewVideoDetailManager;
import com.cybenia.tv.vod.view.NewVideoDetailView;
import com.cybenia.tv.vod.view.ScaleScreenView;

import java.util.List;

public class NewVideoDetailActivity extends BaseFragmentActivity implements NewVideoDetailView {

    private static String TAG = NewVideoDetailActivity.class.getSimpleName();

    private NewVideoDetailAdapter mAdapter;
    private CustomVerticalCenterFocusRecyclerView mRecyclerView;
    private NewVideoDetailPresenterImpl mPresenter;

    /**
     * 0 means album; together with the two ids it decides which id getDetailDataId returns.
     */
    private int mVideoType;
    private int mAlbumId;
    private int mVideoId;

    private View mContentView;
    private LoadingView mLoadingView;
    private View mErrorView;

    private NewVideoDetailManager mLayoutManager;

    private FocusBorderView mFocusBorderView;
    private FocusBorderView mRecommendFocusBorderView;
    private ScaleScreenView mScreenView;

    /**
     * True once replay has been called for the player's current visible period; onScrolled uses it
     * to choose between scrollPlay alone and scrollPlay plus replay.
     */
    private boolean mIsInitPlayer;
    /**
     * True only from onCreate until the end of the first onResume that gets past the user-status
     * checks, which then replays the player unconditionally.
     */
    private boolean mIsCreate;
    private boolean mNewIntent;

    /**
     * Snapshot of the presenter's passport; a different value at the next onResume triggers
     * loadUserRelativeData.
     */
    private String mPassport;
    private int mNeedCheckUserStatus;
    private boolean mIsFromBootActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        AppLogger.d("onCreate");

        // When true, a released Back key opens the home activity and finishes this one instead of
        // the default back handling.
        mIsFromBootActivity = getIntent().getBooleanExtra("is_from_bootactivity", false);
        setContentView(R.layout.activity_video_detail_new);

        mContentView = findViewById(R.id.parent);
        mLoadingView = (LoadingView) findViewById(R.id.loading_view);
        mErrorView = findViewById(R.id.err_view);
        mFocusBorderView = (FocusBorderView) findViewById(R.id.fragment_item_focus);
        mRecommendFocusBorderView = (FocusBorderView) findViewById(R.id.recommend_item_focus);
        mRecyclerView = (CustomVerticalCenterFocusRecyclerView) findViewById(R.id.detail_list);
        mScreenView = (ScaleScreenView) findViewById(R.id.player_view);

        // The presenter is created first because the adapter constructor takes it.
        mPresenter = new NewVideoDetailPresenterImpl(this);
        mAdapter = new NewVideoDetailAdapter(this, mRecyclerView, mPresenter);
        mAdapter.setFocusBorderView(mFocusBorderView);
        mAdapter.setRecommendFocusBorderView(mRecommendFocusBorderView);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.PositionChangeListener(mAdapter);
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Runs on every scroll step. When row 0 is clipped the player is paused and
                // hidden. When it is fully shown again, a player marked initialized only resumes;
                // otherwise replay is also called once and the flag set, which covers an onResume
                // that found the player off-screen and cleared mIsInitPlayer.
                if (!isPlayerFullVisible()) {
                    AppLogger.d("Player need to pause!");
                    mScreenView.scrollPause();
                    mScreenView.setVisibility(View.INVISIBLE);
                } else {
                    if (mIsInitPlayer) {
                        AppLogger.d("Player had been initialized!");
                        mScreenView.scrollPlay();
                        mScreenView.setVisibility(View.VISIBLE);
                    } else {
                        AppLogger.d("Player need to initialize!");
                        mScreenView.scrollPlay();
                        mScreenView.replay();
                        mScreenView.setVisibility(View.VISIBLE);
                        mIsInitPlayer = true;
                    }
                }
            }
        });
        mScreenView.setScalePlayerCallback(mAdapter);
        // The player view cannot take focus itself, so D-pad focus stays on the list items.
        mScreenView.setFocusable(false);

        // Must precede getDetailDataId below and initializeCollectionView, both of which depend on
        // mVideoType and the ids it sets.
        handleData();

        // Logs an analytics event with the detail id and the "new_video_detail_from" extra, which
        // defaults to 0.
        RequestManager.getInstance().onEvent("6_info", "100001", getDetailDataId() + "", getIntent().getIntExtra("new_video_detail_from", 0) + "", null, null, null);

        // Installs mLayoutManager, which isPlayerFullVisible dereferences, and starts the
        // presenter with the ids from handleData.
        initializeCollectionView();

        mIsCreate = true;
    }

    /**
     * True only when adapter position 0 is the first visible item and its top edge is unclipped.
     * Example: after row 0 scrolls up by 40 px, getLocalVisibleRect reports top 40 and the result
     * is false. On an empty list findFirstVisibleItemPosition returns NO_POSITION (-1), which also
     * gives false.
     */
    private boolean isPlayerFullVisible() {
        boolean result = false;
        if (mLayoutManager.findFirstVisibleItemPosition() == 0) {
            View firseView = mLayoutManager.findViewByPosition(mLayoutManager
                    .findFirstVisibleItemPosition());
            Rect rect = new Rect();
            firseView.getLocalVisibleRect(rect);
            if (rect.top == 0) {
                result = true;
            }
        }
        return result;
    }

    @Override
    protected void onNewIntent(Intent intent) {

        AppLogger.d("onNewIntent");
        super.onNewIntent(intent);

        // Pops every fragment on the back stack so the reused activity starts from its base
        // screen.
        int count = getSupportFragmentManager().getBackStackEntryCount();
        for (int i = 0; i < count; i++) {
            getSupportFragmentManager().popBackStackImmediate();
        }

        mPassport = mPresenter.getPassport();
        // Drops any pending user-status check left from the previous content.
        mNeedCheckUserStatus = 0;
        // Clears the adapter and the recycler's views before the new content loads.
        mAdapter.clearAllData();
        mRecyclerView.removeAllViews();
        mRecyclerView.removeAllViewsInLayout();

        if (getIntent() != null) {
            // setIntent must come before handleData, which reads getIntent(); if getIntent() were
            // null the old ids would be kept.
            setIntent(intent);
            handleData();
        }
        // Restarts the presenter with the new ids, as initializeCollectionView does, while keeping
        // the existing layout manager.
        mPresenter.setDataType(mVideoType);
        mPresenter.initialize(getApplicationContext(), getDetailDataId());
        mPresenter.setView(this);

        mPassport = mPresenter.getPassport();

        // onResume follows onNewIntent; this flag lets onResume skip its
        // usual work for that call.
        mNewIntent = true;
        // Uses the incoming intent's "new_video_detail_from" extra for the analytics event.
        RequestManager.getInstance().onEvent("6_info", "100001", getDetailDataId() + "", intent.getIntExtra("new_video_detail_from", 0) + "", null, null, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLogger.d("onResume! SDK_INT:"+Build.VERSION.SDK_INT);
        // Three cases: a pending check with a changed passport does a full reload, a pending check
        // with the same passport does the simple reload, and no check but a changed passport does
        // a full reload. Status 2 shows the pay hint and returns early, skipping the replay and
        // the updates below, so mIsCreate and mPassport keep their values.
        if (!mNewIntent) {
            AppLogger.d("onResume mNeedCheckUserStatus="+mNeedCheckUserStatus);
            if (mNeedCheckUserStatus != 0
                    && !mPassport.equals(mPresenter.getPassport())) {
                mPresenter.loadUserRelativeData();
                if (mNeedCheckUserStatus == 2) {
                    mScreenView.showPayHintText();
                    return;
                }
            } else if (mNeedCheckUserStatus != 0) {
                mPresenter.loadUserRelativeDataSimple();
                if (mNeedCheckUserStatus == 2) {
                    mScreenView.showPayHintText();
                    return;
                }
            } else if (!mPassport.equals(mPresenter.getPassport())) {
                mPresenter.loadUserRelativeData();
            }
            if (mIsCreate) {
                mScreenView.replay();
                mIsInitPlayer = true;
                AppLogger.d("Player will Be initialized! Because this activity is new!");
            } else {
                if (isPlayerFullVisible()) {
                    mScreenView.replay();
                    mIsInitPlayer = true;
                    AppLogger.d("Player will Be initialized! Because this player screen is displayed!");
                } else {
                    mIsInitPlayer = false;
                    AppLogger.d("Player screen is no display!");
                }

            }

        } else {
            // Consumes the flag; this resume does no reload and no replay because onNewIntent
            // already restarted the presenter.
            mNewIntent = false;
        }
        mIsCreate = false;
        // Snapshot for the next onResume comparison.
        mPassport = mPresenter.getPassport();

        if (mAdapter != null) {
            mAdapter.setChaseBtnEnabled();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppLogger.d("onPause");
        mAdapter.onPause();
        // Playback always stops here; onResume decides whether to start it again.
        mScreenView.stopPlay();
    }

    @Override
    protected void onStop() {
        super.onStop();

        AppLogger.d("onStop");
    }

    /**
     * The "aid" extra holds an album id for type 0 and a video id for every other type, with 0 as
     * the default. Example: video_type 2 with aid 123 sets mVideoId to 123, and getDetailDataId
     * returns 123 while mAlbumId keeps its earlier value. The "vid" extra is passed to the adapter
     * only as the carousel episode id.
     */
    private void handleData() {

        mVideoType = getIntent().getIntExtra("video_type", 0);

        boolean isCarousel = getIntent().getBooleanExtra("is_from_carousel", false);
        int carouselEpisodeVid = getIntent().getIntExtra("vid", 0);

        if (mVideoType == 0) {
            // Album
            mAlbumId = getIntent().getIntExtra("aid", 0);
            mAdapter.setAid(mAlbumId);
        } else {
            // the id extra holds a video id for the other types
            mVideoId = getIntent().getIntExtra("aid", 0);
            mAdapter.setVid(mVideoId);
        }

        mAdapter.setVideoType(mVideoType);
        mAdapter.setCarouselParams(isCarousel, carouselEpisodeVid);
    }

    /**
     * Called once, from onCreate; onNewIntent repeats only the presenter part.
     */
    private void initializeCollectionView() {
        mLayoutManager = new NewVideoDetailManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mPresenter.setDataType(mVideoType);
        mPresenter.initialize(getApplicationContext(), getDetailDataId());
        mPresenter.setView(this);
        // get initial value
        mPassport = mPresenter.getPassport();
    }

    /**
     * Checks run in order. A full-screen player gets every key. With a non-empty list, a key
     * release re-shows the player if it is hidden while row 0 is fully visible. Then special cases
     * for the selected row's episode layout apply, then Back when launched from the boot activity,
     * and finally default dispatch. Returning true consumes both the press and the release, so the
     * actions run only on ACTION_DOWN.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        final int action = event.getAction();
        if (findViewById(R.id.player_view) != null) {
            ScaleScreenView scaleScreenView = (ScaleScreenView) findViewById(R.id.player_view);
            if (scaleScreenView.isFullScreen()) {
                return scaleScreenView.dispatchKeyEvent(event);
            }
        }
        if (mRecyclerView != null) {
            if (mAdapter.getItemCount() > 0) {
                if (mScreenView.getVisibility() != View.VISIBLE && isPlayerFullVisible() && action == KeyEvent.ACTION_UP) {
                    AppLogger.d("need play");
                    mScreenView.scrollPlay();
                    mScreenView.setVisibility(View.VISIBLE);
                }

                // The row is the adapter's selected position, not necessarily the focused view's
                // row.
                RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(mAdapter.getSelctedPos());
                if (holder instanceof NewVideoDetailAdapter.IntroViewHolder) {
                    EpisodeLayoutNew episodeLayout = (EpisodeLayoutNew) holder.itemView.findViewById(R.id.episode_layout);
                    if (episodeLayout != null && episodeLayout.hasFocus()) {
                        // In the intro row, Up inside the episode pager goes to the episode layout
                        // first. If that layout does not handle the key press, focus moves to the
                        // full-screen button.
                        if (episodeLayout.getPagerView() != null
                                && episodeLayout.getPagerView().hasFocus() && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                            boolean handlered = episodeLayout
                                    .dispatchKeyEvent(event);
                            if (!handlered && action == KeyEvent.ACTION_DOWN) {
                                View v = holder.itemView
                                        .findViewById(R.id.detail_intro_fullscreen);
                                v.requestFocus();
                            }
                            return true;
                        }

                        // Down on the page indicator of the intro row calls
                        // scrollAndChangeFoucs(1, false) on key press.
                        if (episodeLayout.findViewById(R.id.indicator) != null
                                && episodeLayout
                                .findViewById(R.id.indicator).hasFocus()
                                && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                            if (action == KeyEvent.ACTION_DOWN) {
                                mAdapter.scrollAndChangeFoucs(1, false);
                            }
                            return true;
                        }
                    }
                } else if (holder instanceof NewVideoDetailAdapter.TrailerViewHolder) {
                    EpisodeLayoutNew episodeLayout = (EpisodeLayoutNew) holder.itemView.findViewById(R.id.episode);
                    if (episodeLayout != null && episodeLayout.hasFocus()) {
                        // In the trailer row, Up leaves the pager only when the layout reports
                        // canProcessKeyUpExternal; otherwise the key continues to default
                        // dispatch.
                        if (episodeLayout.getPagerView() != null
                                && episodeLayout.getPagerView().hasFocus()
                                && episodeLayout.canProcessKeyUpExternal()
                                && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                            if (action == KeyEvent.ACTION_DOWN) {
                                mAdapter.scrollAndChangeFoucs(0, true);
                            }
                            return true;
                        }

                        if (episodeLayout.findViewById(R.id.indicator) != null
                                && episodeLayout
                                .findViewById(R.id.indicator).hasFocus()
                                && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                            if (action == KeyEvent.ACTION_DOWN) {
                                mAdapter.scrollAndChangeFoucs(2, false);
                            }
                            return true;
                        }
                    }
                }
            }
        }

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP && mIsFromBootActivity) {
            startHomeActivity();
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Content is made INVISIBLE rather than GONE, so it keeps its layout space while loading.
     */
    @Override
    public void showLoading() {
        mLoadingView.show();
        mErrorView.setVisibility(View.GONE);
        mContentView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideLoading() {
        mContentView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        mLoadingView.hide();
    }

    @Override
    public void addAlbumData(AlbumInfo model) {
        mAdapter.setAlumInfo(model);
        mScreenView.setAreaId(model.data.tvAreaId);
        hideLoading();
    }

    @Override
    public void onAlbumError(int status) {
        mLoadingView.hide();

        TextView errHintView = (TextView)mErrorView.findViewById(R.id.error_hint);
        // Status 1 shows the data error text; any other status shows the generic detail error
        // hint.
        if (status == 1) {
            errHintView.setText(R.string.data_err);
        } else {
            errHintView.setText(R.string.video_detail_err_hint);
        }
        mErrorView.setVisibility(View.VISIBLE);
        mContentView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void addPgcProducerList(List<AlbumInfo.DataEntity.ActorsEntity> actors) {
        mAdapter.addPgcProducerList(actors);
    }

    @Override
    public void onPgcProducerError() {
    }

    @Override
    public void addCommodityData(VideoDetailFilmCommodities response) {
        AppLogger.d("addCommodityData mNeedCheckUserStatus="+mNeedCheckUserStatus);
        mAdapter.setCommodityData(response);

        // The pay hint is always updated from the response, whether or not a check is pending.
        mScreenView.setPayHint(response.data.play_require, response.data.tips, response.data.buttons);
        // A pending check is consumed by the first response. Example: with status 2 and no buttons
        // the player replays; with status 2 and buttons present, or with status 1, the flag is
        // only reset to 0.
        if (mNeedCheckUserStatus != 0) {
            AppLogger.d("addCommodityData replay");
            if (mNeedCheckUserStatus == 2
                    && (response.data.buttons == null || response.data.buttons
                    .size() == 0)) {
                mScreenView.replay();
            } else {
                AppLogger.d("addCommodityData reset mNeedCheckUserStatus = 0");
            }
            mNeedCheckUserStatus = 0;
        }
    }

    @Override
    public void onCommodityError() {
        AppLogger.d("onCommodityError");
        if (mScreenView != null) {

            // Clears the pay hint with empty texts and no buttons.
            mScreenView.setPayHint("", "", null);
        }
    }

    @Override
    public void addRecommendData(VideoDetailRecommend response) {
        mAdapter.setRecommendData(response);
    }

    @Override
    public void onRecommendError() {
        AppLogger.w("onRecommendError");
    }

    @Override
    public void updateLikeStatus(boolean isLiked) {
        mAdapter.updateLikeStatus(isLiked);
    }

    @Override
    public void updateChaseStatus(int chansed) {
        mAdapter.updateChaseStatus(chansed);
    }

    @Override
    public void updateUserTicket() {
    }

    @Override
    public void postVideoDetailChaseSuccess() {

        Dialog dialog = new CollectionTipsDialog(this);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow
                .getAttributes();
        // The tips dialog is anchored top-left and offset by the x1088 and y566 dimension
        // resources.
        dialogWindow.setGravity(Gravity.TOP | Gravity.LEFT);
        lp.x = this.getResources().getDimensionPixelSize(R.dimen.x1088);
        lp.y = this.getResources().getDimensionPixelSize(R.dimen.y566);
        dialogWindow.setAttributes(lp);

        dialog.show();

        // 1 marks the content as chased; the cancel callback sets 0.
        mAdapter.updateChaseStatus(1); // chased
    }

    @Override
    public void postVideoDetailCancelChaseSuccess() {
        mAdapter.updateChaseStatus(0);
    }

    @Override
    public void postVideoDetailChaseCompleted() {
        mAdapter.setChaseBtnEnabled();
    }

    @Override
    public void showToast(String text) {
        ToastUtils.showToast2(this, text);
    }

    @Override
    public void showToast(int resId) {
        ToastUtils.showToast2(this, this.getResources().getString(resId));
    }

    /**
     * For an album this is mAlbumId, otherwise mVideoId, so it is only meaningful after
     * handleData.
     */
    public int getDetailDataId() {
        return mVideoType == 0 ? mAlbumId : mVideoId;
    }

    private void startHomeActivity() {
        ActivityLauncher.startHomeActivity(this);
        // Stops playback before finishing so that onPause does not leave the player running.
        mScreenView.stopPlay();
        finish();
    }

    /**
     * Read by onResume and addCommodityData. 0 disables the check and 2 additionally shows the pay
     * hint. It is reset by onNewIntent and once addCommodityData has handled a response.
     */
    public void needCheckUserStatus(int status) {
        AppLogger.d("needCheckUserStatus"+" status="+status);
        mNeedCheckUserStatus = status;
    }

    /**
     * Forwards vertical keys to the adapter; does nothing while the adapter is null.
     */
    public void onVerticalKeyEventInList(int keyCode, KeyEvent event) {
        if (mAdapter != null) {
            mAdapter.onVerticalKeyEvent(keyCode, event);
        }
    }

    @Override
    public void addActorMovies(ActorMovies model) {
        mAdapter.setActorMoviesItem(model);
    }

    @Override
    public void addSuperHouse(SuperHouse model) {
        mAdapter.setSuperHouseItem(model);
    }

    @Override
    public void addActor(List<AlbumInfo.DataEntity.ActorsEntity> items) {
        mAdapter.setActors(items);
    }

    @Override
    protected void onDestroy() {
        // The presenter is told before the activity's own teardown.
        mPresenter.onViewDestroy();
        super.onDestroy();
    }
}
