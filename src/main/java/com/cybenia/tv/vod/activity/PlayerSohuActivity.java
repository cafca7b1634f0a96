/*
 * Runs a TV video player screen. It takes album, episode and source ids from the launching Intent,
 * asks a VideoPlayerPresenter for album, video, episode-list, recommendation and play-permission
 * data, and receives the results through the VideoPlayerView callbacks. Those callbacks fill a
 * PlayerSdkPlayInfo with one URL per definition and build a SohuPlayitemBuilder in setDataSource,
 * which may resume from play history. They then start a ValsaRoPlayer whose PlayerMonitor drives
 * the title bar, bottom bar, seek bar and loading views through a main-thread Handler. D-pad keys
 * scrub, pause or open episode, definition and exit popups. Progress is saved as play history on
 * pause, and completion either launches the next item or finishes.
 */
package com.cybenia.tv.vod.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.common.ads.sdk.iterface.PopWindowCallback;
import com.sohu.ott.ad.Advert;
import com.sohu.ott.ad.TrackingVideoView;
import com.sohu.ott.ad.TrackingViewContainer;
import com.sohu.ott.entity.PlayerSdkPlayInfo;
import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.adapter.EpisodeItemAdapter;
import com.cybenia.tv.vod.adapter.EpisodePagerAdapter;
import com.cybenia.tv.vod.adapter.ExitRecommendAdapter;
import com.cybenia.tv.vod.lib.base.BaseActivity;
import com.cybenia.tv.vod.lib.db.greendao.PlayHistory;
import com.cybenia.tv.vod.lib.log.Logger;
import com.cybenia.tv.vod.lib.service.PlayHistoryService;
import com.cybenia.tv.vod.lib.utils.DeviceConstant;
import com.cybenia.tv.vod.lib.utils.LoginUserInformationHelper;
import com.cybenia.tv.vod.lib.utils.PostHelper;
import com.cybenia.tv.vod.lib.utils.ToastUtils;
import com.cybenia.tv.vod.lib.utils.Util;
import com.cybenia.tv.vod.lib.widgets.ViewPager;
import com.cybenia.tv.vod.lib.model.AlbumInfo;
import com.cybenia.tv.vod.lib.model.EpisodeVideos;
import com.cybenia.tv.vod.lib.model.ListAlbumModel;
import com.cybenia.tv.vod.account.payment.PermissionCheck;
import com.cybenia.tv.vod.lib.model.PgcAlbumInfo;
import com.cybenia.tv.vod.lib.model.VideoDetailRecommend;
import com.cybenia.tv.vod.lib.model.VideoInfo;
import com.cybenia.tv.vod.presenter.VideoPlayerPresenter;
import com.cybenia.tv.vod.presenter.VideoPlayerPresenterImpl;
import com.cybenia.tv.vod.ui.ExitPlayerRelativeLayout;
import com.cybenia.tv.vod.ui.PlayerEpisodeLayout;
import com.cybenia.tv.vod.utils.ActivityLauncher;
import com.cybenia.tv.vod.view.CustomLinearLayoutManager;
import com.cybenia.tv.vod.view.UpdateDialog;
import com.cybenia.tv.vod.view.VideoPlayerView;
import com.cybenia.tv.vod.widget.EpisodeTabIndicator;
import com.cybenia.tv.vod.widget.PlayerLoadingView;
import com.cybenia.tv.vod.widget.SmallBang;
import com.valsaro.base.config.DeviceConstants;
import com.valsaro.base.flows.VideoPlayFlow;
import com.valsaro.base.log.LogManager;
import com.valsaro.base.utils.IntentUtil;
import com.valsaro.base.widget.SohuScreenView;
import com.valsaro.base.widget.VideoView;
import com.valsaro.sdk.LoadFailure;
import com.valsaro.sdk.PlayStatCallback;
import com.valsaro.sdk.PlayerError;
import com.valsaro.sdk.PlayerMonitor;
import com.valsaro.sdk.ValsaRoPlayer;
import com.valsaro.sdk.entity.SohuPlayitemBuilder;

import java.util.Formatter;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the ad tracking container (TrackingViewContainer), the presenter's view
 * (VideoPlayerView), the click and key target for its popups, and the logo-hide listener of the
 * screen view, so callbacks from all of these arrive on this one instance.
 */
public class PlayerSohuActivity extends BaseActivity implements EpisodeItemAdapter.OnEpisodeItemViewKeyListener,
        View.OnClickListener, ViewPager.OnPageChangeListener, TrackingViewContainer, VideoPlayerView, VideoView.OnHideLogoListener {

    private static final String TAG = PlayerSohuActivity.class.getName();

    /**
     * "what" codes for mHandler; its switch has cases for MSG_HIDE, MSG_HIDE_TITLE,
     * MSG_HIDE_BOTTOMBAR, MSG_SHOW_PAUSE_COMBINATION, MSG_UPDATE_PROCESS and the two tip codes,
     * and other codes reach it with no matching case.
     */
    private static final int MSG_HIDE = 0;
    private static final int MSG_HIDE_VOLUME = 1;
    private static final int MSG_UPDATE_PROCESS = 2;
    private static final int MSG_HIDE_SOHU_TIME_PROGRESS = 3;
    private static final int MSG_HIDE_WINDOW_DELAY = 4;
    private static final int MSG_HIDE_REPLAYVIEW = 5;
    private static final int MSG_HIDE_TITLE = 6;
    private static final int MSG_HIDE_BOTTOMBAR = 7;
    private static final int MSG_HIDE_DEFINITION_CHANGE_VIEW = 8;
    private static final int RESUME_DISPLAY = 9;
    private static final int MSG_SHOW_PAUSE_COMBINATION = 10;
    private static final int MSG_REFRESH_VIEW = 11;
    private static final int MSG_SHOW_TIP_EPISODE = 12;
    private static final int MSG_SHOW_TIP_DEFINITION = 13;

    /**
     * Length in milliseconds of the window after a resumed-from-history start during which OK
     * seeks to zero instead of toggling pause; MyCountDownTimer is built with it.
     */
    private static int CAN_START_ANEW = 3500;

    private static final int LOGIN_REQUEST = 1002;
    private static final int PAY_REQUEST = 1003;


    /**
     * Base seek step in seconds, because the seek bar's max and progress are kept in seconds;
     * getIncrements may widen it for videos of 900 seconds or more.
     */
    private static final int FAST_WARD_SECONDS = 10;

    /**
     * Delay used when posting MSG_HIDE_SOHU_TIME_PROGRESS after a scrub key.
     */
    private static final int HIDE_DELAY_SOHU_TIME = 2000;

    /**
     * Delay in ms before the title and bottom bars hide after playback resumes, and the period at
     * which the two bottom-bar tip images alternate.
     */
    private static final int HIDE_DELAY_SHORT = 3000;
    private static final int HIDE_REPLAY_TIP_DELAY = 5000;

    /**
     * Replaced in onNewIntent and addMKey, so any reference to it must be read from this field
     * rather than kept elsewhere.
     */
    private ValsaRoPlayer mValsaRoPlayer;

    private PlayerLoadingView mProgressBar; // 视频初始加载框

    private TextView speedTextView;
    private View mBottomControllerBar; // 底栏
    private RelativeLayout titleLayout;
    private ImageView controllerView;
    private ImageView tipsView;
    private TextView timeText;
    private TextView mControllerTitle;
    private ProgressBar seekProgress;
    /**
     * Set true only by the monitor's onPlay and cleared by reSetValue; the up, left, right and OK
     * keys do nothing while it is false.
     */
    private boolean canSeek = false;

    private SohuScreenView mScreenContainer;
    /**
     * One field holds whichever popup is current: the episode list, the definition picker or the
     * exit dialog, so dissmissPopupWindow closes any of them and opening a new one replaces the
     * reference.
     */
    private PopupWindow mEpisodeWindow;

    //剧集popwindow labels
    private EpisodeTabIndicator mTabIndicator;
    private ViewPager mViewPager;
    private TextView mEpisodeTitle;
    private EpisodePagerAdapter mEpisoAdapter;

    private LinearLayout mDefinitionLayout;
    /**
     * Player definition code last chosen in changeDefinition (2, 1, 4, 8, 16 or 32), not the
     * server versionId.
     */
    private int mDefinitionType;

    /**
     * Album id, episode id, category id/code and video type; mVideoType 0 takes the aid-based
     * paths and 2 takes the pgc paths throughout.
     */
    private int mAid;
    private int mVid;
    private int mCateId;
    private int mCateCode;
    private int mVideoType;
    private String mKey;
    private String dimension;
    private String tvName;
    private String originalUrl;
    private int mTvVerId;
    /**
     * Fee level set in addVideoInfo: 0 free, 1 needs a key load when logged in, 2 needs a
     * logged-in VIP; it also decides the completion and onError branches.
     */
    private int mIsFee = 0;
    private boolean isTrailer;
    private int mVideoLength;
    private int mTagId;
    private int mVideoWidth;
    private int mVideoHeight;

    // 视频历史记录用到的参数
    private boolean isFromHistory = false;
    /**
     * Derived in handleData from mVideoType: 1 for type 0, otherwise 2; passed to the ad SDK and
     * to play().
     */
    private int site;     //记录频道
    private int sourceId;   //记录入口
    /**
     * Rows read from the history store for the current detail id; setDataSource fills it and
     * saveHistory only writes when it is non-null.
     */
    private List<PlayHistory> playHistoryList;

    /**
     * Position of the current episode inside mVideoList, computed by executeIndex; saveHistory
     * clamps it and onComplete uses it to pick the next episode.
     */
    private int mIndex;

    /**
     * Current position and duration in seconds, not milliseconds; onPause zeroes both after saving
     * history.
     */
    private int mCurrent;
    private int mDuration;

    /**
     * Order of the current video as reported by the album or video data; combined with the latest
     * video count for category 106 and pgc items.
     */
    private int mVideoOrder;
    /**
     * Position in the tag list passed as "tag_pos", so onComplete can launch continuePlayPos + 1
     * when playing through a tag list.
     */
    private int continuePlayPos;


    private ImageView likeImg;
    private LinearLayout likeBtn;
    private TextView likeText;
    private String likeCount;
    private boolean isLike;
    private SmallBang mSmallBang;

    //登录用户信息辅助类，获取用户名，头像等
    private LoginUserInformationHelper mHelper;
    private VideoPlayerPresenter mVideoPlayerPresenter;

    private PlayHistoryService playHistoryService;

    private Animation downDisappearAnimation;
    private Animation downAppearAnimation;
    private Animation upDisappearAnimation;
    private Animation upAppearAnimation;
    private Animation alphaDisappearAnimation;
    private Animation alphaAppearAnimation;

    private boolean isTrailerBtnClicked;
    /**
     * Shared buffer behind mFormatter; formatTime clears it before each use so results do not
     * accumulate.
     */
    private StringBuilder mFormatBuilder;
    private Formatter mFormatter;

    private List<ListAlbumModel> mTagList;
    private List<EpisodeVideos.Video> mVideoList;
    private VideoDetailRecommend mVideoDetailRecommend;
    private AlbumInfo mAlbumInfo;
    private VideoInfo mVideoInfo;
    private UpdateDialog updateDialog;
    /**
     * Rebuilt on every handleData call; onFinish clears canStartAnew when the window expires.
     */
    private MyCountDownTimer mCountDownTimer;
    private PlayerEpisodeLayout episodeLayout;
    /**
     * True while left or right is held; it stops showProgress from overwriting the scrub preview
     * and is cleared on key up.
     */
    private boolean isShowSecondaryProgrss;
    /**
     * True only during the restart window after resuming from history; OK then seeks to zero once.
     */
    private boolean canStartAnew = false;
    /**
     * Set after launching the pay or login screen; when addVideoInfo finds the user still not
     * allowed, it finishes instead of launching the screen again.
     */
    private boolean needCheckUserState;
    private boolean isDirectPlay = false;

    /**
     * Created in initAd before initPlayer, because initPlayer hands this view to the player.
     */
    private TrackingVideoView trackingView = null;
    //play info

    private PlayerSdkPlayInfo playerSdkPlayInfo;
    /**
     * Logo flags from the data: logo from the logo info, logoleft picks the left (4) or right
     * placement in showhideLogo, and tvVerLogo is the hasLogo flag of the playing definition.
     */
    private int tvVerLogo;
    private int logo;
    private int logoleft;
    private int tvSet;

    /**
     * Holds the full-size tracking view; returned by getTrackingViewContainer for the ad layer.
     */
    private RelativeLayout adContainer;

    /**
     * Ad layer hook: returns the view created in initAd, or null before onCreate reaches initAd.
     */
    @Override
    public TrackingVideoView getTrackingView() {
        return trackingView;
    }

    public ViewGroup getTrackingViewContainer() {
        return adContainer;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onAdCountDown(int countDown) {
        Log.d(TAG, "onAdCountDown " + countDown);
    }

    @Override
    public void onAdStartLoading() {
        Log.d(TAG, "onAdStartLoading");
        // Shows the loading view while the ad content loads; onAdStartPlayAdContent hides it
        // again.
        showLoading();
    }

    @Override
    public void onAdStartPlayAdContent() {
        Log.d(TAG, "onAdStartPlay");
        hideProgressLayout();
    }

    /**
     * Called when ads are over: tears down the ad instance, hides the ad overlay so the video
     * surface is visible, then starts the main content on the current player.
     */
    @Override
    public void playContent() {
        Log.d(TAG, "playContent");
        Advert.getInstance().destory();
        trackingView.setVisibility(View.GONE);
        mValsaRoPlayer.play();
    }

    /**
     * One-shot timer with 1 s ticks that only logs; its finish closes the restart-from-beginning
     * window.
     */
    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture) {
            super(millisInFuture, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Logger.d(TAG, "onTick(), millisUtilFinished: " + millisUntilFinished);
        }

        @Override
        public void onFinish() {
            // Cancels the shared timer field, which by now is normally this same finished
            // instance.
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
            }
            canStartAnew = false;
        }
    }

    /**
     * Runs on the thread that created the activity, so every UI change posted through it happens
     * on that thread; delayed messages keep running until removed by code or the activity's Looper
     * stops.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int current, duration;
            // MSG_UPDATE_PROCESS carries current and duration in arg1 and arg2 as milliseconds,
            // which showProgress divides by 1000.
            switch (msg.what) {
                case MSG_HIDE:
                    LogManager.d(TAG, "MSG_HIDE");
                    hideBottomBar(true);
                    hideTitleLayout(true);
                    break;
                case MSG_HIDE_TITLE:
                    LogManager.d(TAG, "MSG_HIDE_TITLE");
                    hideTitleLayout(true);
                    break;
                case MSG_HIDE_BOTTOMBAR:
                    LogManager.d(TAG, "MSG_HIDE_BOTTOMBAR");
                    hideBottomBar(true);
                    break;
                case MSG_SHOW_PAUSE_COMBINATION:
                    LogManager.d(TAG, "MSG_SHOW_PAUSE_COMBINATION");
                    showPause();
                    break;
                case MSG_UPDATE_PROCESS:
                    current = msg.arg1;
                    duration = msg.arg2;
                    showProgress(current, duration);
                    break;
                // The two tip cases post each other every HIDE_DELAY_SHORT ms, so the tip image
                // alternates until showBottomBar, hideBottomBar or a seek indicator removes both
                // messages.
                case MSG_SHOW_TIP_EPISODE:
                    tipsView.setBackgroundResource(R.drawable.player_tips_episode);
                    mHandler.sendEmptyMessageDelayed(MSG_SHOW_TIP_DEFINITION, HIDE_DELAY_SHORT);
                    break;
                case MSG_SHOW_TIP_DEFINITION:
                    tipsView.setBackgroundResource(R.drawable.player_tips_definition);
                    mHandler.sendEmptyMessageDelayed(MSG_SHOW_TIP_EPISODE, HIDE_DELAY_SHORT);
                    // For category code 100 the cycle stops after showing the definition tip,
                    // because both pending tip messages are removed right after being posted.
                    if (mAlbumInfo != null && mAlbumInfo.getData() != null &&
                            mAlbumInfo.getData().getCateCode() == 100) {
                        mHandler.removeMessages(MSG_SHOW_TIP_EPISODE);
                        mHandler.removeMessages(MSG_SHOW_TIP_DEFINITION);
                    }
                    break;
            }
        }
    };

    /**
     * Sets up views, ads and the player, then reads the Intent; no data is loaded here, since
     * onResume starts the presenter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        // A source_id of 1 refreshes the partner number before anything else runs.
        if (getIntent() != null && getIntent().getIntExtra("source_id", 0) == 1) {
            DeviceConstants.getInstance().updatePartnerNo(String.valueOf(Util.getPartnerNo2(this)));
        }
        // Order matters: init creates the formatter used by formatTime, intViews finds the title
        // view handleData writes, and initAd creates trackingView before initPlayer passes it to
        // the player.
        init();
        intViews();
        initAnimations();
        initAd();
        initPlayer();
        handleData(getIntent());
        mScreenContainer.setOnHideLogoListener(this);
    }

    /**
     * Reuses this instance for a new item: clears the old screen and popups, replaces the player,
     * and reloads ids only when the new Intent differs from the current one.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        hideLogo();
        dissmissPopupWindow();
        clearVideoList();
        // The old player is stopped and released before initPlayer replaces the field, so
        // callbacks from the new player start from a fresh instance.
        mValsaRoPlayer.stop(false);
        mValsaRoPlayer.release();
        initPlayer();
        super.onNewIntent(intent);
        if (intent != null && intent.getIntExtra("source_id", 0) == 1) {
            DeviceConstants.getInstance().updatePartnerNo(String.valueOf(Util.getPartnerNo2(this)));
        }
        // An equal Intent keeps the current ids; otherwise setIntent must come before handleData,
        // because handleData reads getIntent().
        if (!IntentUtil.isEqualIntent(intent, getIntent())) {
            mValsaRoPlayer.stop(false);
            setIntent(intent);
            handleData(intent);
        }
        // Runs for both branches, so canSeek stays false until the new player calls onPlay.
        reSetValue();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Clears the seek and history flags and the ad view's state; called at the end of onNewIntent.
     */
    private void reSetValue() {
        canSeek = false;
        isFromHistory = false;
        if (trackingView != null) {
            trackingView.resetState();
        }
    }

    /**
     * Copies ids and flags from the launching Intent into fields, builds a fresh restart timer and
     * logs a player-open event keyed by the detail id.
     */
    private void handleData(Intent intent) {
        if (intent != null) {
            mAid = getIntent().getIntExtra("aid", 0);
            mVid = getIntent().getIntExtra("vid", 0);
            mTagId = getIntent().getIntExtra("tagid", 0);
            mVideoType = getIntent().getIntExtra("video_type", 0);
            continuePlayPos = getIntent().getIntExtra("tag_pos", 0);
            // Example: video_type 0 gives site 1; video_type 2 gives site 2.
            site = (mVideoType == 0) ? 1 : 2;
            sourceId = getIntent().getIntExtra("source_id", 0);
            // When no external source_id is present (0), the internal source id passed by
            // startPlayerActivity is used instead.
            if (sourceId == 0) {
                sourceId = getIntent().getIntExtra("source_internal", 0);
            }
            isDirectPlay = getIntent().getBooleanExtra("isDirectPlay", false);
            if (isDirectPlay) {
                originalUrl = getIntent().getStringExtra("playUrl");
                tvName = getIntent().getStringExtra("tvName");
                if (!TextUtils.isEmpty(tvName)) {
                    mControllerTitle.setText(tvName);
                }
            }
            isTrailerBtnClicked = getIntent().getBooleanExtra("isTrailerBtnClicked", false);
        }
        // A new timer is created per item; any earlier one is not cancelled here.
        mCountDownTimer = new PlayerSohuActivity.MyCountDownTimer(CAN_START_ANEW);
        RequestManager.getInstance();
        RequestManager.onEvent("5_player", "100001", String.valueOf(getDetailDataId()), String.valueOf(mVid), null, null, null);
    }

    /**
     * Builds the play item from the per-definition URLs in playerSdkPlayInfo and the current ids,
     * then hands it to the player; callers must have filled playerSdkPlayInfo first.
     */
    private void setDataSource() {
        SohuPlayitemBuilder builder = new SohuPlayitemBuilder();
        builder.setOriginalUrl(playerSdkPlayInfo.getOriginalUrl());
        builder.setHighUrl(playerSdkPlayInfo.getHighUrl());
        builder.setSuperUrl(playerSdkPlayInfo.getSuperUrl());
        builder.setBluerayUrl(playerSdkPlayInfo.getBluerayUrl());
        builder.setFluencyUrl(playerSdkPlayInfo.getFluencyUrl());
        builder.setFourkUrl(playerSdkPlayInfo.getFourkUrl());
        builder.setSid(mAid);
        builder.setVid(mVid);
        builder.setTvVerId(String.valueOf(mVid));
        builder.setTd(String.valueOf(mVideoLength));
        if (mVideoType == 0) {
            builder.setMvvType("vrs");
        } else {
            builder.setMvvType("pgc");
        }
        builder.setCatecode(String.valueOf(mCateCode));
        builder.setCateid(String.valueOf(mCateId));
        // isfee is 1 for any positive mIsFee; ottfee is 1 only when mIsFee exceeds 2.
        builder.setIsfee(String.valueOf((mIsFee > 0) ? 1 : 0));
        builder.setOttfee(String.valueOf((mIsFee > 2) ? 1 : 0));
        StringBuilder stringBuilder = new StringBuilder();
        // The play id is the concatenation of the current time in ms, the device gid and the vid,
        // so each call produces a new id.
        stringBuilder.append(System.currentTimeMillis()).append(DeviceConstant.getGid(this)).append(mVid);
        builder.setPlayid(stringBuilder.toString());

        // Trailers skip the history lookup and always use item type 2.
        if (!isTrailer) {
            /* 获取播放历史 */
            playHistoryList = playHistoryService.getPlayHistoryFromDB(mVideoType, getDetailDataId());
            if (playHistoryList != null && playHistoryList.size() != 0) {
                // Only the newest history row counts: if it is for this vid, playback starts at
                // its saved watch time and isFromHistory enables the restart prompt; another
                // episode's row leaves the start position and type unset.
                if (playHistoryList.get(0).getVideoId() == mVid) {
                    builder.setStartPosition(playHistoryList.get(0).getWatchTime());
                    mValsaRoPlayer.setDataSource(builder);
                    isFromHistory = true;
                } else {
                    mValsaRoPlayer.setDataSource(builder);
                }
            } else {
                // With no history for this detail id, the item is marked type 2, as trailers are.
                builder.setType(2);
                mValsaRoPlayer.setDataSource(builder);
            }
        } else {
            builder.setType(2);
            mValsaRoPlayer.setDataSource(builder);
        }
    }

    /**
     * Looks up the player views, creates helpers (history service, login helper, presenter, like
     * animation, episode layout) and hides both bars until playback shows them.
     */
    private void intViews() {
        mScreenContainer = (SohuScreenView) findViewById(R.id.screen_container);
        mProgressBar = (PlayerLoadingView) findViewById(R.id.progressbar);
        speedTextView = (TextView) findViewById(R.id.speed);
        titleLayout = (RelativeLayout) findViewById(R.id.tv_layout_controller_title);
        mControllerTitle = (TextView) titleLayout.findViewById(R.id.tv_controller_title);
        mBottomControllerBar = findViewById(R.id.layout_controller_bar);
        controllerView = (ImageView) mBottomControllerBar.findViewById(R.id.player_controller);
        tipsView = (ImageView) mBottomControllerBar.findViewById(R.id.player_tips);
        timeText = (TextView) mBottomControllerBar.findViewById(R.id.player_time);
        seekProgress = (ProgressBar) mBottomControllerBar.findViewById(R.id.realProgress);
        // Keeps focus off the progress bar so the D-pad keys reach onKeyDown instead of moving
        // focus.
        seekProgress.setFocusable(false);
        playHistoryService = new PlayHistoryService(this);
        mHelper = LoginUserInformationHelper.getHelper(getApplicationContext());
        mVideoPlayerPresenter = new VideoPlayerPresenterImpl(this);
        mSmallBang = SmallBang.attach2Window(this);
        episodeLayout = new PlayerEpisodeLayout(this);
        titleLayout.setVisibility(View.GONE);
        mBottomControllerBar.setVisibility(View.GONE);
    }

    private void initAnimations() {
        downDisappearAnimation = AnimationUtils.loadAnimation(this, R.anim.down_disappear);
        downAppearAnimation = AnimationUtils.loadAnimation(this, R.anim.down_appear);
        upDisappearAnimation = AnimationUtils.loadAnimation(this, R.anim.up_disappear);
        upAppearAnimation = AnimationUtils.loadAnimation(this, R.anim.up_appear);
        alphaDisappearAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_disappear);
        alphaAppearAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_appear);
    }

    /**
     * Creates a new player bound to the screen view, the ad tracking view, the monitor and the
     * stat callback; also called from onNewIntent after the old player is released.
     */
    private void initPlayer() {
        /* init player */
        mValsaRoPlayer = new ValsaRoPlayer(this);
        mValsaRoPlayer.setSelectLocalPlayer(false);
        mValsaRoPlayer.setSohuScreenView(mScreenContainer);
        mValsaRoPlayer.setTrackingView(trackingView);
        mValsaRoPlayer.setPlayerMonitor(mPlayerMonitor);
        mValsaRoPlayer.setPlayStatCallback(statCallback);
    }

    /**
     * Adds a full-size tracking view, centred, into the ad container from the layout.
     */
    private void initAd() {
        trackingView = new TrackingVideoView(this);
        trackingView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        adContainer = (RelativeLayout) findViewById(R.id.adcontainer);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        adContainer.addView(trackingView, params);
    }

    /**
     * Key used for history and logging: the album id for type 0, the video id otherwise.
     */
    private int getDetailDataId() {
        return mVideoType == 0 ? mAid : mVid;
    }

    /**
     * Saves history, drops ads and popups, then either finishes (when the player reports an ad
     * state to ignore) or stops the player and hides the bars.
     */
    @Override
    protected void onPause() {
        super.onPause();
        hideLogo();
        // Must run before mCurrent and mDuration are zeroed below, because saveHistory skips when
        // mDuration is 0.
        saveHistory();
        Advert.getInstance().destory();
        dissmissPopupWindow();
        if (mValsaRoPlayer.needIgnoreWhileAdPlaying()) {
            finish();
        } else {
            mValsaRoPlayer.stop(true);
            // Zeroed so a later saveHistory without fresh progress returns early.
            mCurrent = 0;
            mDuration = 0;
            mHandler.removeMessages(MSG_HIDE_BOTTOMBAR);
            mHandler.removeMessages(MSG_HIDE_TITLE);
            hideBottomBar(true);
            hideTitleLayout(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVideoPlayerPresenter.initialize(this, mAid, mVid, mVideoType, mTagId, false);
        showLoading();
    }

    /**
     * 显示操作条
     */
    public void showController() {
        mHandler.removeMessages(MSG_HIDE);
        showTitleLayout(true);
        showBottomBar(true);
    }

    /**
     * Hides the bars after the default 3000 ms.
     */
    public void hideDelayed() {
        hideDelayed(HIDE_DELAY_SHORT);
    }

    /**
     * Replaces any pending MSG_HIDE; a delay of 0 or less only cancels it.
     */
    protected void hideDelayed(int sec) {
        mHandler.removeMessages(MSG_HIDE);
        if (sec > 0) {
            mHandler.sendEmptyMessageDelayed(MSG_HIDE, sec);
        }
    }

    /**
     * 显示标题头
     *
     * @param needAnimation
     */
    private void showTitleLayout(boolean needAnimation) {
        // Acts only when the bar is not shown, so repeated calls don't restart the animation.
        if (!titleLayout.isShown()) {
            titleLayout.setVisibility(View.VISIBLE);
            if (needAnimation) {
                titleLayout.startAnimation(upAppearAnimation);
            }
        }
    }

    /**
     * 3s后隐藏标题头
     */
    private void hideTitleLayoutDelayed() {
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_TITLE, HIDE_DELAY_SHORT);
    }

    /**
     * 隐藏标题头栏
     *
     * @param needAnimation
     */
    private void hideTitleLayout(boolean needAnimation) {
        // The view is set GONE before the exit animation starts, as in the other hide methods.
        if (titleLayout.isShown()) {
            titleLayout.setVisibility(View.GONE);
            if (needAnimation) {
                titleLayout.startAnimation(upDisappearAnimation);
            }
        }
    }

    /**
     * 显示底栏
     *
     * @param needAnimation 是否需要动画
     */
    private void showBottomBar(boolean needAnimation) {
        // Restarts the tip cycle from the definition tip each time the bar is shown, cancelling
        // pending hides and tips first.
        mHandler.removeMessages(MSG_SHOW_TIP_EPISODE);
        mHandler.removeMessages(MSG_SHOW_TIP_DEFINITION);
        mHandler.removeMessages(MSG_HIDE);
        // The first tip message is sent immediately, and each later one follows HIDE_DELAY_SHORT
        // ms after the previous.
        mHandler.sendEmptyMessage(MSG_SHOW_TIP_DEFINITION);
        if (mBottomControllerBar.getVisibility() == View.GONE) {
            mBottomControllerBar.setVisibility(View.VISIBLE);
            if (needAnimation) {
                mBottomControllerBar.startAnimation(downAppearAnimation);
            }
        }
    }


    /**
     * 3s后隐藏底栏
     */
    private void hideBottomBarDelayed() {
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_BOTTOMBAR, HIDE_DELAY_SHORT);
    }

    /**
     * 隐藏底栏
     *
     * @param needAnimation 是否需要动画
     */
    private void hideBottomBar(boolean needAnimation) {
        // Stops the tip cycle even if the bar is already hidden.
        mHandler.removeMessages(MSG_SHOW_TIP_EPISODE);
        mHandler.removeMessages(MSG_SHOW_TIP_DEFINITION);
        if (mBottomControllerBar.isShown()) {
            mBottomControllerBar.setVisibility(View.GONE);
            if (needAnimation) {
                mBottomControllerBar.startAnimation(downDisappearAnimation);
            }
        }
    }

    /**
     * Pause display: shows both bars, switches the control icon and requests a pause ad.
     */
    public void showPause() {
        mHandler.removeMessages(MSG_HIDE);
        mHandler.sendEmptyMessageDelayed(MSG_SHOW_TIP_DEFINITION, HIDE_DELAY_SHORT);
        showBottomBar(true);
        showTitleLayout(true);
        controllerView.setImageResource(R.drawable.tv_player_stop);
        final String GID = DeviceConstant.getInstance().getGID();
        // If the ad opens after playback has already resumed, it is removed at once.
        Advert.getInstance().showPause(this, mVid, GID, site, new PopWindowCallback() {
            @Override
            public void onOpenResult(boolean b) {
                if (b) {
                    if (mValsaRoPlayer.isPlaying()) {
                        Advert.getInstance().removePasuseAd();
                    }
                }
            }
        });
    }

    /**
     * Schedules both bars to hide in 3000 ms, restores the play icon and removes any pause ad.
     */
    public void hidePause() {
        mHandler.removeMessages(MSG_SHOW_TIP_DEFINITION);
        mHandler.removeMessages(MSG_SHOW_TIP_EPISODE);
        hideBottomBarDelayed();
        hideTitleLayoutDelayed();
        controllerView.setImageResource(R.drawable.player_play);
        Advert.getInstance().removePasuseAd();
    }

    /**
     * Only switches the control icon; unlike the no-argument showLoading it leaves the loading
     * view unchanged, and needAnimation is not read.
     */
    public void showLoading(boolean needAnimation) {
        controllerView.setImageResource(R.drawable.tv_player_stop);
    }

    /**
     * Converts the player's milliseconds to seconds; mCurrent is updated even while scrubbing, but
     * the bar is left alone then so the preview stays visible.
     */
    protected void showProgress(int current, int duration) {
        current /= 1000;
        mCurrent = current;
        duration /= 1000;
        if (!isShowSecondaryProgrss) {
            updateProgressView(current, duration, false);
        }
    }

    /**
     * Writes the time label and scales the bar to duration seconds; in scrub mode only the
     * secondary bar moves, so the primary still marks the real position.
     */
    protected void updateProgressView(int current, int duration, boolean showSecondaryProgress) {
        mCurrent = current;
        mDuration = duration;
        timeText.setText(formatTime(current) + " / " + formatTime(duration));
        // A zero duration resets both bars to 0 without changing the max.
        if (duration == 0) {
            seekProgress.setProgress(0);
            seekProgress.setSecondaryProgress(0);
        } else {
            seekProgress.setMax(duration);
            if (!showSecondaryProgress) {
                seekProgress.setProgress(mCurrent);
                seekProgress.setSecondaryProgress(mCurrent);
            } else {
                seekProgress.setSecondaryProgress(mCurrent);
            }
        }
    }

    /**
     * @param time
     * @return 00:00:00的格式
     */
    protected String formatTime(int time) {
        // Splits whole seconds into h:m:s; e.g. 3725 gives 1 h, 2 min, 5 s, formatted as
        // "01:02:05"; hours are not wrapped, so 90000 gives "25:00:00".
        int second = time % 60;
        int minutes = time / 60 % 60;
        int hours = time / 3600;
        mFormatBuilder.setLength(0);
        return mFormatter.format("%02d:%02d:%02d", hours, minutes, second).toString();
    }

    /**
     * Must run before any formatTime call; the Formatter writes into mFormatBuilder using the
     * default locale.
     */
    private void init() {
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
    }


    /**
     * Writes one history row for the current episode; it returns early for tag-list and trailer
     * playback, for missing data, for a zero duration, and for a first-time view watched under 30
     * s.
     */
    private void saveHistory() {
        if (mTagId != 0 || isTrailer) { // 专辑播放不保存历史
            return;
        }
        if (mVideoList == null || mAlbumInfo == null || mAlbumInfo.getData() == null) {
            return;
        }
        if (playHistoryList == null) {
            return;
        }
        // Example: no history rows and mCurrent 25 returns; with an existing row the 30 s minimum
        // does not apply.
        if (mDuration == 0 || (playHistoryList.size() == 0 && mCurrent < 30)) {
            return;
        }

        // Sends the extra history broadcast only when the app's package name equals that specific
        // value.
        if (this.getPackageName().equals("com.cybenia.tv.vod.xiaomi")) {
            sendBroadCastToXiaoMi();
        }

        // Clamps mIndex into the list; e.g. with 10 videos, 12 becomes 9 and -1 becomes 0.
        if (mIndex < 0) {
            mIndex = 0;
        } else if (mIndex > mVideoList.size() - 1) {
            mIndex = mVideoList.size() - 1;
        }

        if (mVideoList.size() >= 1) {
            EpisodeVideos.Video videosEntity = mVideoList.get(mIndex); // 当前播放集,列表playHistory
            AlbumInfo.DataEntity albumEntity = mAlbumInfo.getData(); // playHistoryAlum数据
            final PlayHistory playHistory = new PlayHistory();

            if (mVideoType == 0) {
                // For category 106 the stored order is counted from the latest video; e.g. latest
                // count 20 and mVideoOrder 5 store 15.
                if (mAlbumInfo.getData().getCateCode() == 106) {
                    playHistory.setEpisode(videosEntity.varietyPeriod);
                    playHistory.setVideoOrder(Integer.parseInt(mAlbumInfo.getData().getLatestVideoCount()) - mVideoOrder);
                    Logger.d("savehistory", "setEpisode = " + videosEntity.varietyPeriod + ",setVideoOrder = " + (Integer.parseInt(mAlbumInfo.getData().getLatestVideoCount()) - mVideoOrder));
                } else {
                    playHistory.setVideoOrder(mVideoOrder);
                    Logger.d("savehistory", "setVideoOrder = " + mVideoOrder);
                }
            } else {
                playHistory.setVideoOrder(Integer.parseInt(mAlbumInfo.getData().getLatestVideoCount()) - mVideoOrder);
            }
            /** 剩余时间小于30秒时，置位为0 */
            if (mCurrent > mDuration - 29) {
                playHistory.setWatchTime(0);
            } else {
                playHistory.setWatchTime(mCurrent);
            }
            if (mVideoType == 0) {
                playHistory.setVideoVerPic(albumEntity.getTvVerPic());
            } else {
                playHistory.setVideoHorPic(albumEntity.getTvVerPic());
            }
            playHistory.setVideoId(mVid);
            playHistory.setAlbumId(mAid);
            playHistory.setCornerType(albumEntity.getCornerType());
            playHistory.setFee(albumEntity.getTvIsFee());
            playHistory.setOttFee(albumEntity.getOttFee());
            playHistory.setTvLength(mDuration);
            playHistory.setTvName(albumEntity.getTvName());
            playHistory.setDataType(mVideoType);
            playHistory.setCategoryCode(albumEntity.getCateCode());
            playHistoryService.addPlayHistory(playHistory);
            Logger.d("savehistory", "VideoId = " + mVid + ",AlbumId = " + mAid + ",CornerType" + albumEntity.getCornerType() + ",Fee = " + albumEntity.getTvIsFee() + ",tvLength = " + mDuration
                    + ",WathchTime = " + mCurrent + ",tvName = " + albumEntity.getTvName() + ",dataType = " + mVideoType + ",CategoryCode = " + albumEntity.getCateCode());
        }
    }

    /**
     * Broadcasts duration, position, a media id (vid for type 2, aid otherwise), the episode order
     * and the latest video count; the count is parsed from a string, so a non-numeric value
     * throws.
     */
    private void sendBroadCastToXiaoMi() {
        Intent intent = new Intent();
        intent.setAction("com.cybenia.tv.vod.xiaomi.action.HISTORY");
        intent.putExtra("tv_length", mDuration);
        intent.putExtra("watch_time", mCurrent);
        if (mVideoType == 2) {
            intent.putExtra("media_id", mVid);
        } else
            intent.putExtra("media_id", mAid);
        if (mAlbumInfo.getData().getCateCode() == 106) {
            intent.putExtra("video_order", Integer.parseInt(mAlbumInfo.getData().getLatestVideoCount()) - mVideoOrder);
        } else
            intent.putExtra("video_order", mVideoOrder);
        intent.putExtra("video_count", Integer.parseInt(mAlbumInfo.getData().getLatestVideoCount()));
        sendBroadcast(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Keys not consumed here fall through to super, so BACK and MENU, which never set handled,
        // also reach the default handling.
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Source id 1 closes the player directly; other sources first get the exit dialog.
                if (sourceId == 1) {
                    finish();
                } else {
                    showExitDialog();
                }
                RequestManager.getInstance();
                RequestManager.onEvent("5_player_exit", "100001", String.valueOf(mAid), String.valueOf(mVid), null, null, null);
                break;
            case KeyEvent.KEYCODE_MENU:
                /* 避免在广告期间，唤起剧集或者视频清晰度 */
                if (!mValsaRoPlayer.needIgnoreWhileAdPlaying()) {
                    /* 如果是trailer，不显示选集 */
                    if (mVideoType == 0 && (isTrailer || mCateCode == 100)) {
                        // For type 0 trailers and category 100, MENU is consumed and no episode
                        // list opens.
                        return true;
                    }
                    hideTitleLayout(true);
                    hideBottomBar(true);
                    showEpisodeListDialog();
                    RequestManager.getInstance();
                    RequestManager.onEvent("5_player_episode", "100001", String.valueOf(mAid), String.valueOf(mVid), null, null, null);
                    RequestManager.getInstance();
                    RequestManager.onEvent("5_player", "5_player_btn_menu", String.valueOf(mAid), String.valueOf(mVid), null, null, null);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                /* 避免在广告期间，唤起剧集或者视频清晰度 */
                if (!mValsaRoPlayer.needIgnoreWhileAdPlaying() && canSeek) {
                    Advert.getInstance().removePasuseAd();
                    if (!isFinishing()) {
                        hideTitleLayout(true);
                        hideBottomBar(true);
                        showChangeDefinitionDialog();
                        RequestManager.getInstance();
                        RequestManager.onEvent("5_player_definition", "100001", String.valueOf(mAid), String.valueOf(mVid), null, null, null);
                        RequestManager.getInstance();
                        RequestManager.onEvent("5_player", "5_player_btn_top", String.valueOf(mAid), String.valueOf(mVid), null, null, null);
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (!mValsaRoPlayer.needIgnoreWhileAdPlaying() && canSeek) {
                    isShowSecondaryProgrss = true;
                    // Left scrub starts from the real position (primary progress), copying it to
                    // the secondary bar before stepping back.
                    updateProgressView(seekProgress.getProgress(), seekProgress.getMax(), true);
                    showTimeProgressView(-FAST_WARD_SECONDS, true);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (!mValsaRoPlayer.needIgnoreWhileAdPlaying() && canSeek) {
                    isShowSecondaryProgrss = true;
                    // Right scrub starts from the secondary bar, so holding the key keeps
                    // extending the previewed target; e.g. position 100 s, max 600: each step adds
                    // 10 s, giving 110, then 120, and key up seeks to 120000 ms.
                    updateProgressView(seekProgress.getSecondaryProgress(), seekProgress.getMax(), true);
                    showTimeProgressView(FAST_WARD_SECONDS, false);
                }
                break;
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (!mValsaRoPlayer.needIgnoreWhileAdPlaying() && canSeek) {
                    // During the restart window OK rewinds to 0 once and is consumed before any
                    // pause toggle.
                    if (canStartAnew) {
                        mValsaRoPlayer.seekTo(0);
                        canStartAnew = false;
                        return true;
                    }
                    // Only the first down event of a press toggles play or pause, so holding OK
                    // does not toggle repeatedly; pending bar hides are cancelled so the bars stay
                    // during the change.
                    if (event.getRepeatCount() <= 0) {
                        mHandler.removeMessages(MSG_HIDE);
                        mHandler.removeMessages(MSG_HIDE_BOTTOMBAR);
                        mHandler.removeMessages(MSG_HIDE_TITLE);
                        mValsaRoPlayer.playOrPause();
                        handled = true;
                    }
                }
                break;
        }
        // Returns true for a handled key, otherwise defers to the activity's default handling.
        return handled ? true : super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Releasing left or right commits the scrub through hideTimeProgressView when seeking is
        // allowed.
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (!mValsaRoPlayer.needIgnoreWhileAdPlaying() && canSeek) {
                    hideTimeProgressView();
                }
                // Left and right releases are always consumed and always clear the scrub flag,
                // even when no seek was made.
                handled = true;
                isShowSecondaryProgrss = false;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (!mValsaRoPlayer.needIgnoreWhileAdPlaying() && canSeek) {
                    hideTimeProgressView();
                }
                handled = true;
                isShowSecondaryProgrss = false;
                break;
        }
        return handled ? true : super.onKeyUp(keyCode, event);
    }


    /**
     * Syncs the bars, control icon and pause ad with the play state; called by the monitor's
     * onPlay and onPause and by the exit dialog's continue button.
     */
    public void updatePlaypauseState(boolean isPlaying) {
        LogManager.d(TAG, "updatePlaypauseState");
        if (isPlaying) {
            // Opens the restart window only for a history start with more than 30 s watched, and
            // only once per item since isFromHistory is cleared.
            if (playHistoryList != null && playHistoryList.size() != 0 && playHistoryList.get(0).getWatchTime() > 30 && isFromHistory) {
                ToastUtils.showToast2(PlayerSohuActivity.this, "按OK键重头播放");
                mCountDownTimer.start();
                canStartAnew = true;
                isFromHistory = false;
            }
            LogManager.d("viewlogic", "updatePlaypauseState play");
            hideBottomBarDelayed();
            hideTitleLayoutDelayed();
            controllerView.setImageResource(R.drawable.tv_player_stop);
            // Logged-in VIP users skip removal here; other users have any pause ad removed when
            // playback resumes.
            boolean skipAd = false;
            if ((mHelper.getIsLogin() && mHelper.isVip())) {
                skipAd = true;
            }
            if (!skipAd) {
                Advert.getInstance().removePasuseAd();
            }

        } else {
            LogManager.d("viewlogic", "onVolumelayoutShow pause");
            mHandler.removeMessages(MSG_SHOW_TIP_DEFINITION);
            mHandler.removeMessages(MSG_SHOW_TIP_EPISODE);
            showTitleLayout(true);
            showBottomBar(true);
            controllerView.setImageResource(R.drawable.player_play);
            boolean skipAd = false;
            if (mHelper.getIsLogin() && mHelper.isVip()) {
                skipAd = true;
            }
            if (!skipAd) {

                final String GID = DeviceConstant.getInstance().getGID();
                // Pause ads are requested only for users who are not logged-in VIPs.
                Advert.getInstance().showPause(this, mVid, GID, site, new PopWindowCallback() {
                    @Override
                    public void onOpenResult(boolean b) {
                        if (b) {
                            // Removes the ad if it opened after playback resumed or while the exit
                            // dialog (which contains continue_play) is showing.
                            if (mValsaRoPlayer.isPlaying() || (mEpisodeWindow != null && mEpisodeWindow.isShowing() && mEpisodeWindow.getContentView().findViewById(R.id.continue_play) != null)) {
                                Advert.getInstance().removePasuseAd();
                            }
                        }
                    }
                });
            }
        }

    }

    /**
     * Buffering shows both bars and the loading icon and stops the tip cycle; when buffering ends
     * the bars are scheduled to hide in 3000 ms.
     */
    public void updateBufferState(boolean isBuffering) {
        if (isBuffering) {
            mHandler.removeMessages(MSG_SHOW_TIP_EPISODE);
            mHandler.removeMessages(MSG_SHOW_TIP_DEFINITION);
            showLoading(true);
            showTitleLayout(true);
            showBottomBar(true);
        } else {
            hideTitleLayoutDelayed();
            hideBottomBarDelayed();
            LogManager.d(TAG, "hide title bottom");
        }
    }

    /**
     * Commits the scrub: the secondary bar (seconds) becomes the position and the player seeks to
     * it in milliseconds, e.g. 120 becomes 120000.
     */
    public void hideTimeProgressView() {
        mHandler.removeMessages(MSG_HIDE_SOHU_TIME_PROGRESS);
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_SOHU_TIME_PROGRESS, HIDE_DELAY_SOHU_TIME);
        mCurrent = seekProgress.getSecondaryProgress();
        seekProgress.setProgress(mCurrent);
        LogManager.d("hideTimeProgressView", "progress=" + seekProgress.getProgress());
        // This seek runs on every left or right key up that passes the guard, even when the target
        // equals the current position.
        mValsaRoPlayer.seekTo(mCurrent * 1000);
    }

    /**
     * Shows the direction icon and the controller, computes the target from getIncrements, and
     * moves both bars when going back but only the secondary bar going forward.
     */
    public void showTimeProgressView(int increasment, boolean isBack) {
        if (increasment > 0) {
            showRightSeekIndicator();
        } else {
            showLeftSeekIndicator();
        }

        mHandler.removeMessages(MSG_HIDE_SOHU_TIME_PROGRESS);
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_SOHU_TIME_PROGRESS, HIDE_DELAY_SOHU_TIME);
        showController();
        int progress = getIncrements(increasment);
        if (isBack) {
            seekProgress.setProgress(progress);
            seekProgress.setSecondaryProgress(progress);
        } else
            seekProgress.setSecondaryProgress(progress);
        LogManager.d("showTimeProgressView", "progress=" + progress);
    }

    /**
     * Returns the next preview target in seconds: the secondary position plus a step that grows
     * with how far the preview has moved from the real position, capped at 60 s.
     */
    private int getIncrements(int defaultIncrements) {
        int max = seekProgress.getMax();
        int progress = seekProgress.getProgress();
        int secondaryProgress = seekProgress.getSecondaryProgress();
        int next = defaultIncrements;
        Float MAX_INCREAMENTS = (60f);
        Float LENGTH_SEPRATOR = (900f);
        // Videos shorter than 900 s use the base step; a max of 0 takes the adaptive branch.
        if (max > 0 && max < LENGTH_SEPRATOR) {
            next = defaultIncrements;
        } else {
            if (defaultIncrements < 0) {
                // Back step: e.g. progress 1000, secondary 700: gap 300 gives
                // round(60*300/900)=20, so -20 and the target is 680; gaps of 900 or more give
                // -60.
                if (progress > secondaryProgress) {
                    if (progress - secondaryProgress < LENGTH_SEPRATOR) {
                        next = Math.min(next, Math.round(MAX_INCREAMENTS * (((float) (progress - secondaryProgress)) / LENGTH_SEPRATOR)) * (-1));
                    } else {
                        next = MAX_INCREAMENTS.intValue() * (-1);
                    }
                } else {
                    // When the preview is not behind the real position, the back step is a fixed
                    // -20.
                    next = -20;
                }
            } else {
                // Forward step: e.g. progress 100, secondary 550: gap 450 gives
                // round(60*450/900)=30, max(10,30)=30, target 580; with no gap the base 10 is
                // kept.
                if (secondaryProgress > progress) {
                    if (secondaryProgress - progress < LENGTH_SEPRATOR) {
                        next = Math.max(next, Math.round(MAX_INCREAMENTS * (((float) (secondaryProgress - progress)) / LENGTH_SEPRATOR)));
                    } else {
                        next = MAX_INCREAMENTS.intValue();
                    }
                }
            }
        }

        Logger.d(TAG, "max:" + max + ",progress:" + progress + ",secondaryProgress:" + secondaryProgress + ",next=" + next);
        // The result is not clamped to 0 or to max here.
        int increments = secondaryProgress + next;
        LogManager.d(TAG, "getIncrements:" + increments);
        return increments;
    }

    /**
     * Switches to the rewind icon and cancels bar hides and tips so the bars stay visible while
     * scrubbing.
     */
    public void showLeftSeekIndicator() {
        mHandler.removeMessages(MSG_HIDE_BOTTOMBAR);
        mHandler.removeMessages(MSG_HIDE_TITLE);
        mHandler.removeMessages(MSG_SHOW_TIP_EPISODE);
        mHandler.removeMessages(MSG_SHOW_TIP_DEFINITION);
        controllerView.setImageResource(R.drawable.fastleft);
    }

    public void showRightSeekIndicator() {
        mHandler.removeMessages(MSG_HIDE_BOTTOMBAR);
        mHandler.removeMessages(MSG_HIDE_TITLE);
        mHandler.removeMessages(MSG_SHOW_TIP_EPISODE);
        mHandler.removeMessages(MSG_SHOW_TIP_DEFINITION);
        controllerView.setImageResource(R.drawable.fastright);
    }

    /**
     * Hides the loading view and the speed text together.
     */
    private void hideProgressLayout() {
        mProgressBar.setVisibility(View.GONE);
        speedTextView.setVisibility(View.GONE);
    }

    /**
     * Sort order for the episode list: 1 for type 0 outside category 106, 0 for category 106 and
     * pgc.
     */
    private int getSortOrder() {
        return (mVideoType == 0 && mCateCode != 106) ? 1 : 0;
    }

    /**
     * Episode number shown in the list: for category 106 and pgc it counts from the latest, e.g.
     * latest count 20 and mVideoOrder 5 give 16; other type 0 items use mVideoOrder as is.
     */
    private int getVideoOrder() {

        if (mVideoType == 0) {
            if (mCateCode == 106) { //综艺
                return Integer.parseInt(mAlbumInfo.getData().getLatestVideoCount()) - mVideoOrder + 1;
            } else {
                return mVideoOrder;
            }
        }
        return Integer.parseInt(mAlbumInfo.getData().getLatestVideoCount()) - mVideoOrder + 1;
    }

    /**
     * Does nothing until album data has arrived; otherwise fills the shared episode layout and
     * shows it as a focusable popup on the left edge.
     */
    public void showEpisodeListDialog() {
        if (mAlbumInfo == null || mAlbumInfo.getData() == null) {
            return;
        }
        // The latest video count is parsed from a string here, so a non-numeric value throws.
        episodeLayout.init(mAid, mVid, getSortOrder(), Integer.parseInt(mAlbumInfo.getData().getLatestVideoCount()), mVideoType, getVideoOrder(), mCateCode);
        int width;
        if (mVideoType == 0) { // 大小视频窗口大小不一样
            if (mCateCode == 106) { //综艺
                width = getResources().getDimensionPixelSize(R.dimen.x600);
            } else {
                width = getResources().getDimensionPixelSize(R.dimen.x400);
            }
        } else {
            width = getResources().getDimensionPixelSize(R.dimen.x600);
        }
        // Category 106 and pgc lists use the wider x600 popup; other type 0 lists use x400.
        mEpisodeWindow = new PopupWindow(episodeLayout, width, ViewGroup.LayoutParams.MATCH_PARENT, true) {
        };
        mEpisodeWindow.setBackgroundDrawable(new BitmapDrawable());
        mEpisodeWindow.setTouchable(true);
        mEpisodeWindow.setOutsideTouchable(true);
        mEpisodeWindow.setAnimationStyle(R.style.DialogAnimationEpisode);
        mEpisodeWindow.setContentView(episodeLayout);
        mEpisodeWindow.showAtLocation((View) findViewById(R.id.parent), Gravity.LEFT, 0, 0);
    }

    /**
     * Builds a definition picker from the play list of the album (pgc) or video data, focuses the
     * entry for the playing definition and shows it on the right edge.
     */
    private void showChangeDefinitionDialog() {
        View definitionView = LayoutInflater.from(this).inflate(R.layout.dialog_change_definition, null);
        mDefinitionLayout = (LinearLayout) definitionView.findViewById(R.id.change_definition);

        int focusPosition = 0;
        // Needs mAlbumInfo for pgc and mVideoInfo otherwise; the up key only reaches here after
        // onPlay set canSeek.
        if (mVideoType == 2) {
            AlbumInfo albumInfo = mAlbumInfo;
            List<PgcAlbumInfo.DataEntity.PlayListEntity> playListEntities = albumInfo.getData().getPlayList();
            focusPosition = initDefinitionView(playListEntities);
        } else {
            VideoInfo videoInfo = mVideoInfo;
            List<PgcAlbumInfo.DataEntity.PlayListEntity> playListEntities = videoInfo.getData().getPlayInfo();
            focusPosition = initDefinitionView(playListEntities);
        }
        // The child at the returned index is cast to RelativeLayout and its first child's tag, the
        // check image, is made visible.
        mDefinitionLayout.getChildAt(focusPosition).requestFocus();
        ((ImageView) ((RelativeLayout) mDefinitionLayout.getChildAt(focusPosition)).getChildAt(0).getTag()).setVisibility(View.VISIBLE);
        mEpisodeWindow = new PopupWindow(definitionView, (int) getResources().getDimension(R.dimen.x450), ViewGroup.LayoutParams.MATCH_PARENT, true) {
        };
        mEpisodeWindow.setBackgroundDrawable(new BitmapDrawable());
        mEpisodeWindow.setTouchable(true);
        mEpisodeWindow.setOutsideTouchable(true);
        mEpisodeWindow.setAnimationStyle(R.style.DialogAnimationDefinition);
        mEpisodeWindow.setContentView(definitionView);
        mEpisodeWindow.showAtLocation((View) findViewById(R.id.parent), Gravity.RIGHT, 0, 0);
    }

    /**
     * Adds one row per play-list entry, each tagged with its entry so onClick can pass it to
     * changeDefinition, with a divider line after every row but the last.
     */
    private int initDefinitionView(List<PgcAlbumInfo.DataEntity.PlayListEntity> listEntities) {
        int focusPosition = 0;
        for (int i = 0; i < listEntities.size(); i++) {
            RelativeLayout definitionView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.item_player_definition, null);
            TextView definitionName = (TextView) definitionView.findViewById(R.id.item_definition_name);

            ImageView checkedImage = (ImageView) definitionView.findViewById(R.id.item_definition_checked);
            definitionName.setText(listEntities.get(i).name);
            definitionView.setTag(listEntities.get(i));
            definitionName.setTextSize(getResources().getDimension(R.dimen.x34));
            definitionName.setTag(checkedImage);
            definitionView.setBackgroundResource(R.drawable.list_item_bg_selector_no_border);
            definitionView.setOnClickListener(this);
            // The match uses the mapping in getCurrentDefinitionValue; if none matches the focus
            // stays at entry 0.
            if (listEntities.get(i).versionId == getCurrentDefinitionValue()) {
                focusPosition = i;
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.y135));
            mDefinitionLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            definitionView.setLayoutParams(params);
            mDefinitionLayout.addView(definitionView);

            if (i != listEntities.size() - 1) {
                ImageView line = new ImageView(this);
                line.setBackgroundColor(Color.parseColor("#353434"));
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.x400), (int) getResources().getDimension(R.dimen.y2));
                line.setLayoutParams(params2);
                mDefinitionLayout.addView(line);
            }
        }
        // Rows advance two children at a time because of the dividers; e.g. a match at entry 2
        // returns 5.
        return focusPosition * 2 + 1;
    }

    //获取当前播放清晰度对应的versionId，播放器为空时返回-1
    private int getCurrentDefinitionValue() {

        // Maps the player's definition code to a versionId: 1→2, 4→21, 8→31, 16→32, 32→51, and any
        // other code gives 1; this is the inverse of changeDefinition, e.g. versionId 1 maps to
        // code 2, which falls to the default 1.
        int definitionValue = 1;
        if (mValsaRoPlayer == null) {
            definitionValue = -1;
            return definitionValue;
        }
        switch (mValsaRoPlayer.getCurrentDefinition()) {
            case 1:
                definitionValue = 2;
                break;
            case 4:
                definitionValue = 21;
                break;
            case 8:
                definitionValue = 31;
                break;
            case 16:
                definitionValue = 32;
                break;
            case 32:
                definitionValue = 51;
                break;

        }
        return definitionValue;
    }

    /**
     * Builds the full-screen exit dialog with continue, exit and like buttons plus a horizontal
     * recommendation list, stored in the shared popup field.
     */
    private void showExitDialog() {

        Advert.getInstance().removePasuseAd();
        final ExitPlayerRelativeLayout exitView = (ExitPlayerRelativeLayout) LayoutInflater.from(PlayerSohuActivity.this).inflate(R.layout.dialog_player_exit, null);

        final Button contiueBtn = (Button) exitView.findViewById(R.id.continue_play);
        final Button exitBtn = (Button) exitView.findViewById(R.id.exit_play);

        likeText = (TextView) exitView.findViewById(R.id.film_like_count);
        likeImg = (ImageView) exitView.findViewById(R.id.film_like_btn);
        likeBtn = (LinearLayout) exitView.findViewById(R.id.film_like);
        RecyclerView recommendList = (RecyclerView) exitView.findViewById(R.id.exit_recommend_list);
        recommendList.setDescendantFocusability(RecyclerView.FOCUS_AFTER_DESCENDANTS);
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(PlayerSohuActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        linearLayoutManager.setCustomPadding(0, getResources().getDimensionPixelSize(R.dimen.y50));
        recommendList.setLayoutManager(linearLayoutManager);

        ExitRecommendAdapter adapter = new ExitRecommendAdapter(PlayerSohuActivity.this);

        if (mVideoDetailRecommend != null && mVideoDetailRecommend.getData() != null) {
            adapter.setData(mVideoDetailRecommend, mVideoType);
        }
        recommendList.setAdapter(adapter);
        likeText.setText(likeCount);
        // The like button is offered only for items not yet liked, not trailers and not pgc;
        // otherwise it is hidden.
        if (!isLike && !isTrailer && mVideoType != 2) {
            likeBtn.setEnabled(true);
            likeImg.setImageResource(R.drawable.detail_heart);
        } else {
            likeBtn.setVisibility(View.GONE);
        }

        // Focus is requested both now and when the view attaches, since the first request happens
        // before the popup is shown.
        exitView.setAttachedToWindowListener(new ExitPlayerRelativeLayout.AttachedToWindowListener() {
            @Override
            public void onAttachedToWindow() {
                exitBtn.requestFocus();
            }
        });
        exitBtn.requestFocus();

        contiueBtn.setOnClickListener(PlayerSohuActivity.this);
        exitBtn.setOnClickListener(PlayerSohuActivity.this);
        likeBtn.setOnClickListener(PlayerSohuActivity.this);
        // Created non-focusable and then made focusable, so the buttons take key events while
        // outside touches are ignored.
        mEpisodeWindow = new PopupWindow(exitView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false) {
        };
        mEpisodeWindow.setOutsideTouchable(false);
        mEpisodeWindow.setFocusable(true);
        mEpisodeWindow.setContentView(exitView);
        mEpisodeWindow.showAtLocation((View) findViewById(R.id.parent), Gravity.CENTER, 0, 0);
        exitBtn.setOnKeyListener(new OnExitDialogBackKeyListener());
        contiueBtn.setOnKeyListener(new OnExitDialogBackKeyListener());
        likeBtn.setOnKeyListener(new OnExitDialogBackKeyListener());
    }

    /**
     * Stops and releases the player, logs the exit and finishes; used when the presenter reports a
     * URL error.
     */
    public void exitPlayer() {
        mValsaRoPlayer.stop(false);
        mValsaRoPlayer.release();
        RequestManager.getInstance();
        RequestManager.onEvent("5_player_exit", "5_player_exit_btn_exit", String.valueOf(mAid), String.valueOf(mVid), null, null, null);
        finish();
    }

    @Override
    public void onEpisodeOnClick(ViewGroup parent, View view, int position) {
        dissmissPopupWindow();
        hideLogo();
        if (mVideoList != null) {
            EpisodeVideos.Video entity = mVideoList.get(position);
            // An episode counts as paid if either its OTT fee flag or its set fee flag is 1.
            if (entity.tvOttIsFee == 1 || entity.tvSetIsFee == 1) {
                if (mHelper.getIsLogin()) {
                    if (!mHelper.isVip()) {
                        ActivityLauncher.startPayActivity(this);
                        needCheckUserState = true;
                    } else {
                        startPlayerActivity(position);
                    }
                } else {
                    ActivityLauncher.startLoginActivity(this, "playerPage");
                }
            } else {
                startPlayerActivity(position);
            }
        }
    }

    /**
     * Moves focus back to the tab indicator and clears the episode title.
     */
    @Override
    public void onEpisodeKeyDown() {
        mTabIndicator.setCurrentTabFocus();
        mEpisodeTitle.setText("");
    }

    @Override
    public void onEpisodeItemFocused(AdapterView<?> parent, View view, int position, long id) {
        EpisodeVideos.Video videosEntityList = mVideoList.get(position);
        if (mAlbumInfo.getData().getCateCode() == 106) {
            mEpisodeTitle.setText(videosEntityList.varietyPeriod + videosEntityList.tvSubName);
        } else {
            mEpisodeTitle.setText(videosEntityList.tvDesc);
        }
    }

    @Override
    public void onEpisodeDialogDismiss() {

        if (mEpisodeWindow != null) {
            if (mEpisodeWindow.isShowing()) {
                mEpisodeWindow.dismiss();
            }
        }
    }

    /**
     * Handles the exit-dialog buttons by id; every other click is treated as a definition row
     * whose tag is a play-list entry.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.continue_play:
                dissmissPopupWindow();
                // Continuing while paused re-runs the pause display, which re-shows the bars and
                // may request the pause ad again.
                if (mValsaRoPlayer.isPaused()) {
                    updatePlaypauseState(false);
                }
                RequestManager.getInstance();
                RequestManager.onEvent("5_player_exit", "5_player_exit_btn_go_on", String.valueOf(mAid), String.valueOf(mVid), null, null, null);
                break;
            case R.id.exit_play:
                mValsaRoPlayer.stop(false);
                mValsaRoPlayer.release();
                RequestManager.getInstance();
                RequestManager.onEvent("5_player_exit", "5_player_exit_btn_exit", String.valueOf(mAid), String.valueOf(mVid), null, null, null);
                finish();
                break;
            case R.id.film_like:
                mVideoPlayerPresenter.postLike();
                break;
            // Only definition rows register this listener besides the named buttons, so the cast
            // relies on that.
            default:
                dissmissPopupWindow();
                changeDefinition((PgcAlbumInfo.DataEntity.PlayListEntity) v.getTag());
                break;
        }
    }

    /**
     * Maps the chosen versionId to a player code (1→2, 2→1, 21→4, 31→8, 32→16, 51→32, unknown→4),
     * switches the player and updates the cover logo for the new definition.
     */
    private void changeDefinition(PgcAlbumInfo.DataEntity.PlayListEntity data) {
        int definition = 4;
        switch (data.versionId) {
            case 1:
                definition = 2;
                break;
            case 2:
                definition = 1;
                break;
            case 21:
                definition = 4;
                break;
            case 31:
                definition = 8;
                break;
            case 32:
                definition = 16;
                break;
            case 51:
                definition = 32;
                break;
        }
        mDefinitionType = definition;
        mValsaRoPlayer.changeDefinition(definition);
        tvVerLogo = data.hasLogo;
        ImageView coverView = (ImageView) findViewById(R.id.imageCover);
        // The cover logo shows only when both the item logo and this definition's hasLogo are
        // non-zero; the click event is logged only in that branch.
        if (logo != 0 && tvVerLogo != 0) {
            coverView.setVisibility(View.VISIBLE);
            coverView.bringToFront();
            RequestManager.getInstance();
            RequestManager.onEvent("5_player_definition", "5_player_btn_denifition_click", String.valueOf(mAid), String.valueOf(mVid), String.valueOf(data.versionId), String.valueOf(data.versionId), null);
        } else
            coverView.setVisibility(View.GONE);
    }


    /**
     * No-op when no popup was created or it is already closed.
     */
    public void dissmissPopupWindow() {
        if (mEpisodeWindow != null) {
            if (mEpisodeWindow.isShowing()) {
                mEpisodeWindow.dismiss();
            }
        }
    }

    /**
     * Launches this activity class again for the chosen position, resetting the seek bar first;
     * tag lists pass the tag item's vid and position, and episode lists pass the episode's vid.
     */
    public void startPlayerActivity(int position) {
        hidePause();
        seekProgress.setProgress(0);
        seekProgress.setSecondaryProgress(0);
        Intent intent = new Intent(PlayerSohuActivity.this, PlayerSohuActivity.class);
        intent.putExtra("aid", mAid);
        // In tag-list mode position indexes mTagList, otherwise mVideoList.
        if (mTagId != 0) {
            intent.putExtra("vid", mTagList.get(position).tvVerId);
            intent.putExtra("tagid", mTagId);
            intent.putExtra("tag_pos", position); //设置专辑连播位置，用于连播
        } else
            intent.putExtra("vid", mVideoList.get(position).tvVerId);
        intent.putExtra("source_internal", sourceId);
        intent.putExtra("video_type", mVideoType);
        startActivity(intent);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mValsaRoPlayer.release();
        mPlayerMonitor = null;
        Advert.getInstance().release();
        VideoPlayFlow.getInstance().release();
        mVideoPlayerPresenter.onDestory();
        mValsaRoPlayer = null;
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }


    /**
     * Player event sink wired in initPlayer and addMKey; it updates this screen's views and
     * chooses what happens when a video ends.
     */
    private PlayerMonitor mPlayerMonitor = new PlayerMonitor() {
        @Override
        public void onPreparing() {
            super.onPreparing();
            LogManager.d("PlayerMonitor", "onPreparing");
            showLoading();
        }

        // After preparation the bars are scheduled to hide and the cover logo is matched to the
        // playing definition; missing play-list data returns early, leaving the logo as it was.
        @Override
        public void onPrepared() {
            super.onPrepared();
            LogManager.d("PlayerMonitor", "onPrepared");
            speedTextView.setVisibility(View.GONE);
            hideDelayed();
            List<PgcAlbumInfo.DataEntity.PlayListEntity> listEntities;
            if (mVideoType == 2) {
                if (mAlbumInfo == null || mAlbumInfo.getData() == null || mAlbumInfo.getData().getPlayList() == null) {
                    return;
                }
                listEntities = mAlbumInfo.getData().getPlayList();
            } else {
                if (mVideoInfo == null || mVideoInfo.getData() == null || mVideoInfo.getData().getPlayInfo() == null) {
                    return;
                }
                listEntities = mVideoInfo.getData().getPlayInfo();
            }
            // A later entry with the same versionId overwrites an earlier one's hasLogo.
            for (int i = 0; i < listEntities.size(); i++) {
                if (listEntities.get(i).versionId == getCurrentDefinitionValue()) {
                    tvVerLogo = listEntities.get(i).hasLogo;
                }
            }
            ImageView coverlogo = (ImageView) findViewById(R.id.imageCover);
            // Pgc items ignore tvVerLogo and show the logo whenever logo is non-zero.
            if (logo == 0 || (mVideoType == 0 && tvVerLogo == 0)) {
                coverlogo.setVisibility(View.GONE);
            } else {
                coverlogo.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPlay() {
            super.onPlay();
            LogManager.d("PlayerMonitor", "onPlay");
            canSeek = true;
            mProgressBar.setVisibility(View.GONE);
            speedTextView.setVisibility(View.GONE);
            updatePlaypauseState(true);
            Advert.getInstance().removePasuseAd();
            RequestManager.getInstance();
            RequestManager.onEvent("5_player", "5_player_btn_play", String.valueOf(mAid), String.valueOf(mVid), null, null, null);
        }

        @Override
        public void onPause() {
            super.onPause();
            updatePlaypauseState(false);
            RequestManager.getInstance();
            RequestManager.onEvent("5_player", "5_player_btn_stop", String.valueOf(mAid), String.valueOf(mVid), null, null, null);
        }

        @Override
        public void onStop() {
            super.onStop();
            LogManager.d("PlayerMonitor", "onStop");
        }

        @Override
        public void onError(PlayerError error) {
            super.onError(error);
            LogManager.d("PlayerMonitor", "onError");
            ToastUtils.showToast2(PlayerSohuActivity.this, "播放失败！");
        }

        @Override
        public void onStartLoading() {
            super.onStartLoading();
        }

        @Override
        public void onLoadSuccess() {
            super.onLoadSuccess();
        }

        @Override
        public void onLoadFail(LoadFailure info) {
            super.onLoadFail(info);
        }

        @Override
        public void onBuffering(int bufferProgress) {
            super.onBuffering(bufferProgress);
            LogManager.d("PlayerMonitor", "onBuffering");
            // Example: 45 gives VISIBLE, 100 gives GONE.
            int visible = (bufferProgress != 100) ? View.VISIBLE : View.GONE;
            if (mProgressBar.getVisibility() != visible) {
                mProgressBar.setVisibility(visible);
            }
            speedTextView.setVisibility(visible);
            mValsaRoPlayer.getCurrentSpeed();
            if (bufferProgress == 100) {
                updateBufferState(false);
            } else {
                updateBufferState(true);
            }
        }

        @Override
        public void onComplete() {
            LogManager.d("PlayerMonitor", "onComplete");
            super.onComplete();
            // Without an episode list there is nothing to continue to, so the screen closes.
            if (mVideoList == null || mIndex < 0) {
                finish();
                LogManager.d("PlayerMonitor", "onComplete return 1st");
            } else {
                mValsaRoPlayer.release();
                hideLogo();
                dissmissPopupWindow();
                LogManager.d("PlayerMonitor", "onCompletemIndex" + mIndex);
                // Tag-list playback advances by list position; e.g. 5 items at position 3 launch
                // position 4, and position 4 finishes.
                if (mTagId != 0) {
                    if (continuePlayPos < mTagList.size() - 1) {
                        LogManager.d("PlayerMonitor", "onComplete startPlayerActivity");
                        startPlayerActivity(continuePlayPos + 1);
                    } else {
                        LogManager.d("PlayerMonitor", "onComplete finish 1st");
                        finish();
                    }
                } else if (isTrailer) {
                    LogManager.d("PlayerMonitor", "onComplete finish 2nd");
                    finish();
                } else if (mIndex >= mVideoList.size() - 1) {
                    // mKey is only set by addMKey, so a free item or one that loaded a key simply
                    // finishes.
                    if (mIsFee == 0 || (mIsFee != 0 && mKey != null)) {
                        LogManager.d("PlayerMonitor", "onComplete finish 3rd");
                        finish();
                    } else {
                        if (mHelper.getIsLogin()) {
                            LogManager.d("PlayerMonitor", "onComplete finish 4th");
                            finish();
                            PostHelper.postRefreshVideoDetailEvent();
                        } else {
                            LogManager.d("PlayerMonitor", "onComplete startLoginActivity");
                            ActivityLauncher.startLoginActivity(PlayerSohuActivity.this, "playerPage");
                            PostHelper.postRefreshVideoDetailEvent();
                            LogManager.d("PlayerMonitor", "onComplete finish 5th");
                            finish();
                            needCheckUserState = true;
                        }
                    }
                } else if (mIndex < mVideoList.size() - 1) {
                    if (mAlbumInfo.getData().getCateCode() == 100) {
                        if (mIsFee != 0 && mKey == null) {
                            LogManager.d("PlayerMonitor", "onComplete postRefreshVideoDetailEvent");
                            PostHelper.postRefreshVideoDetailEvent();
                        }
                        LogManager.d("PlayerMonitor", "onComplete finish 6th");
                        finish();
                    } else {
                        LogManager.d("PlayerMonitor", "onComplete startPlayerActivity 2nd");
                        startPlayerActivity(mIndex + 1);
                    }
                }
                LogManager.d("PlayerMonitor", "onComplete really finish");
                // Cleared so the next item does not inherit this item's play key.
                mKey = null;
            }
        }


        @Override
        public void onPausedAdvertShown() {
            super.onPausedAdvertShown();
        }

        // Progress arrives in milliseconds and is shown in seconds.
        @Override
        public void onProgressUpdated(int position, int duration) {
            super.onProgressUpdated(position, duration);
            showProgress(position, duration);
        }

        @Override
        public void onPlayItemChanged(SohuPlayitemBuilder nextBuilder, int nextIndex) {
            super.onPlayItemChanged(nextBuilder, nextIndex);
        }

        @Override
        public void onVideoClick() {
            super.onVideoClick();
        }

        @Override
        public void onSkipHeader() {
            super.onSkipHeader();
        }

        @Override
        public void onSkipTail() {
            super.onSkipTail();
        }

        @Override
        public void onPreviousNextStateChange(boolean canPlayPrevious, boolean canPlayNext) {
            super.onPreviousNextStateChange(canPlayPrevious, canPlayNext);
        }

        @Override
        public void onDefinitionChanged() {
            super.onDefinitionChanged();
        }

        @Override
        public void onPlayOver(SohuPlayitemBuilder playitemBuilder) {
            super.onPlayOver(playitemBuilder);
        }

        @Override
        public void onDecodeChanged(boolean isHardDecode, int primaryDegree, int secondaryDegree) {
            super.onDecodeChanged(isHardDecode, primaryDegree, secondaryDegree);
        }
    };

    /**
     * Receives play statistics callbacks and only logs them.
     */
    private final PlayStatCallback statCallback = new PlayStatCallback() {
        @Override
        public void onVV(SohuPlayitemBuilder sohuPlayitemBuilder) {
            LogManager.d(TAG, "onVV");
        }

        @Override
        public void onRealVV(SohuPlayitemBuilder sohuPlayitemBuilder, int loadingTime) {
            LogManager.d(TAG, "onRealVV, loadingTime:" + loadingTime);
        }

        @Override
        public void onHeartBeat(SohuPlayitemBuilder sohuPlayitemBuilder, int currentTime) {
            LogManager.d(TAG, "onHeartBeat, currentTime:" + currentTime);
        }

        @Override
        public void onEnd(SohuPlayitemBuilder sohuPlayitemBuilder, int allTime, boolean isStop) {
            LogManager.d(TAG, "onEnd, Have played time:" + allTime + ",fromUser:" + isStop);
        }
    };

    @Override
    public void showLoading() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void addAlbumData(final AlbumInfo model) {
        mAlbumInfo = model;
        likeCount = model.getData().getLikeCount();
        isLike = model.getData().isIsLiked();
        tvSet = model.getData().getTvSets();
        mCateCode = model.getData().getCateCode();
        // For pgc the vid is also the version id, the logo flag starts at 0 and the length comes
        // from the album.
        if (mVideoType == 2) {
            mTvVerId = mVid;
            tvVerLogo = 0;
            mVideoLength = model.getData().tvLength;
        }
    }

    @Override
    public void addPgcPlayList(List<PgcAlbumInfo.DataEntity.PlayListEntity> pgcPlayList) {
        String GID;
        playerSdkPlayInfo = new PlayerSdkPlayInfo();
        // Unknown versionIds are skipped, and a later entry with the same versionId replaces the
        // earlier URL.
        for (int i = 0; i < pgcPlayList.size(); i++) {
            String playerUrl = pgcPlayList.get(i).m3u8Url;
            switch (pgcPlayList.get(i).versionId) {
                case 1:
                    playerSdkPlayInfo.setHighUrl(playerUrl);
                    break;
                case 2:
                    playerSdkPlayInfo.setFluencyUrl(playerUrl);
                    break;
                case 21:
                    playerSdkPlayInfo.setSuperUrl(playerUrl);
                    break;
                case 31:
                    playerSdkPlayInfo.setOriginalUrl(playerUrl);
                    break;
                case 32:
                    playerSdkPlayInfo.setBluerayUrl(playerUrl);
                    break;
                case 51:
                    playerSdkPlayInfo.setFourkUrl(playerUrl);
                    break;
            }
        }
        // Runs before the null check below, so the data source is built even when the album data
        // is missing.
        setDataSource();
        GID = DeviceConstant.getInstance().getGID();
        AlbumInfo.DataEntity dataEntity = mAlbumInfo.getData();
        // Missing album data closes the screen without starting playback.
        if (dataEntity == null) {
            finish();
        } else {
            mControllerTitle.setText(dataEntity.getTvName());
            logo = dataEntity.getLogoInfo().getLogo();
            logoleft = dataEntity.getLogoInfo().getLogoleft();
            dimension = dataEntity.getLogoInfo().getDimension();
            mVideoOrder = dataEntity.getVideoOrder();
            Logger.d(TAG, "mVideoOrder = " + mVideoOrder);
            if (mVideoList != null) {
                executeIndex();
            }
            // The first play argument is true for VIP users, whether logged in or not per this
            // check.
            if (mHelper.isVip()) {
                mValsaRoPlayer.play(true, this, mVid, GID, site);
            } else
                mValsaRoPlayer.play(false, this, mVid, GID, site);
        }
    }


    @Override
    public void addRecommendData(VideoDetailRecommend model) {
        mVideoDetailRecommend = model;
    }

    @Override
    public void addAlbumVideosData(List<EpisodeVideos.Video> videosDatas) {
        if (videosDatas == null || videosDatas.size() == 0) {
            return;
        }
        mVideoList = videosDatas;
        executeIndex();
    }

    @Override
    public void likeSuccess() {
        isLike = true;
        // A non-numeric count leaves the text unchanged; the exception is swallowed.
        try {
            int likeCount = Integer.parseInt(likeText.getText().toString());
            likeText.setText("" + (likeCount + 1));
        } catch (Exception e) {
        }
        likeImg.setImageResource(R.drawable.detail_heart_selected);
        mSmallBang.bang(likeImg);
        likeBtn.setClickable(false);
        RequestManager.getInstance();
        RequestManager.onEvent("5_player_exit", "5_player_exit_btn_like", String.valueOf(mAid), String.valueOf(mVid), null, null, null);
    }

    @Override
    public void addMKey(PermissionCheck model) {
        mKey = model.getData().getMkey();
        speedTextView.setVisibility(View.GONE);
        playerSdkPlayInfo.setOriginalUrl(addMKeyUrl(playerSdkPlayInfo.getOriginalUrl()));
        playerSdkPlayInfo.setBluerayUrl(addMKeyUrl(playerSdkPlayInfo.getBluerayUrl()));
        playerSdkPlayInfo.setHighUrl(addMKeyUrl(playerSdkPlayInfo.getHighUrl()));
        playerSdkPlayInfo.setSuperUrl(addMKeyUrl(playerSdkPlayInfo.getSuperUrl()));
        playerSdkPlayInfo.setFluencyUrl(addMKeyUrl(playerSdkPlayInfo.getFluencyUrl()));
        playerSdkPlayInfo.setFourkUrl(addMKeyUrl(playerSdkPlayInfo.getFourkUrl()));

        // The old player is released and a new one built, because the data source has to be set on
        // a player that has not started.
        mValsaRoPlayer.stop(false);
        mValsaRoPlayer.release();
        mValsaRoPlayer = new ValsaRoPlayer(this);
        mValsaRoPlayer.setSohuScreenView(mScreenContainer);
        mValsaRoPlayer.setTrackingView(trackingView);
        mValsaRoPlayer.setPlayerMonitor(mPlayerMonitor);
        mValsaRoPlayer.setPlayStatCallback(statCallback);
        // The fresh player is stopped before setDataSource, matching the stop-before-source order
        // used in onNewIntent.
        mValsaRoPlayer.stop(false);
        setDataSource();
        String gid = DeviceConstant.getInstance().getGID();
        mValsaRoPlayer.play(true, this, mVid, gid, site);
        Logger.d(TAG, originalUrl + "&mkey=" + model.getData().getMkey() + "=mkey Url");
    }

    /**
     * Appends the key as an mkey parameter, e.g. "...?a=1" becomes "...?a=1&mkey=K"; a null URL
     * throws here.
     */
    private String addMKeyUrl(String videoUrl) {
        String url = "";
        if (!videoUrl.equals("")) {
            StringBuilder videoBuilder = new StringBuilder(videoUrl);
            videoBuilder.append("&mkey=").append(mKey);
            url = videoBuilder.toString();
        }
        return url;
    }

    @Override
    public void addVideoInfo(VideoInfo videoInfo) {
        playerSdkPlayInfo = new PlayerSdkPlayInfo();
        mVideoInfo = videoInfo;
        mTvVerId = mVid;
        tvVerLogo = 0;
        mVideoLength = videoInfo.getData().tvLength;
        List<PgcAlbumInfo.DataEntity.PlayListEntity> pgcPlayListEntities = videoInfo.getData().getPlayInfo();
        VideoInfo.DataEntity.LogoInfoEntity logoInfoEntity = videoInfo.getData().getLogoInfo();
        VideoInfo.DataEntity dataEntity = videoInfo.getData();
        String GID;
        SohuPlayitemBuilder builder = new SohuPlayitemBuilder();
        for (int i = 0; i < pgcPlayListEntities.size(); i++) {
            String playerUrl = pgcPlayListEntities.get(i).url;
            // When no player exists, the method returns from inside the loop, before any URL, logo
            // or fee field below is set.
            if (getCurrentDefinitionValue() == -1) {
                return;
            }
            // The version id and logo flag are taken from the entry whose versionId matches the
            // playing definition.
            if (pgcPlayListEntities.get(i).versionId == getCurrentDefinitionValue()) {
                mTvVerId = pgcPlayListEntities.get(i).tvVerId;
                tvVerLogo = pgcPlayListEntities.get(i).hasLogo;
            }
            switch (pgcPlayListEntities.get(i).versionId) {
                case 1:
                    builder.setHighUrl(playerUrl);
                    playerSdkPlayInfo.setHighUrl(playerUrl);
                    break;
                case 2:
                    builder.setFluencyUrl(playerUrl);
                    playerSdkPlayInfo.setFluencyUrl(playerUrl);
                    break;
                case 21:
                    builder.setSuperUrl(playerUrl);
                    playerSdkPlayInfo.setSuperUrl(playerUrl);
                    break;
                case 31:
                    builder.setOriginalUrl(playerUrl);
                    playerSdkPlayInfo.setOriginalUrl(playerUrl);
                    break;
                case 32:
                    builder.setBluerayUrl(playerUrl);
                    playerSdkPlayInfo.setBluerayUrl(playerUrl);
                    break;
                case 51:
                    builder.setFourkUrl(playerUrl);
                    playerSdkPlayInfo.setFourkUrl(playerUrl);
                    break;
            }
        }

        logo = logoInfoEntity.getLogo();
        logoleft = logoInfoEntity.getLogoleft();
        dimension = logoInfoEntity.getDimension();
        // Any type other than 1 is treated as a trailer, which disables history and ads.
        isTrailer = dataEntity.getTvStype() != 1;
        mVideoOrder = dataEntity.getVideoOrder();
        Logger.d(TAG, "mVideoOrder = " + mVideoOrder);
        mCateId = dataEntity.getCategoryId();
        mCateCode = dataEntity.getCategoryCode();
        mControllerTitle.setText(dataEntity.getTvName());
        if (mVideoList != null) {
            executeIndex();
        }
        // getFee() == 2 gives mIsFee 1; otherwise tvSetIsFee 1 gives mIsFee 2. When neither holds,
        // mIsFee is 0.
        if (dataEntity.getFee() == 2) {
            mIsFee = 1;
        } else if (dataEntity.getTvSetIsFee() == 1) {
            mIsFee = 2;
        } else {
            mIsFee = 0;
        }
        // Level 1: logged-in users load a key first and play from addMKey; logged-out users play
        // the plain URLs.
        if (mIsFee == 1) {
            if (mHelper.getIsLogin()) {
                mProgressBar.setVisibility(View.VISIBLE);
                mVideoPlayerPresenter.loadMKey();
            } else {
                setDataSource();
                GID = DeviceConstant.getInstance().getGID();
                mValsaRoPlayer.play(false, this, mVid, GID, site);
            }
        } else if (mIsFee == 2) {// 需要登录且为vip才能播放
            if (mHelper.getIsLogin()) {
                if (mHelper.isVip()) {
                    mVideoPlayerPresenter.loadMKey();
                } else {
                    // Second arrival after the pay or login screen: if the user still lacks
                    // access, the screen closes instead of looping back.
                    if (needCheckUserState) {
                        finish();
                    } else {
                        ActivityLauncher.startPayActivity(this);
                        needCheckUserState = true;
                    }
                }
            } else {
                if (needCheckUserState) {
                    finish();
                } else {
                    ActivityLauncher.startLoginActivity(this, "playerPage");
                    needCheckUserState = true;
                }
            }
        } else {
            setDataSource();
            boolean isVip = false;
            if (mHelper.getIsLogin() && mHelper.isVip()) {
                isVip = true;
            }
            //预告片不播放广告
            if (isTrailer) {
                // Trailers pass true as well, so they play like VIP content; the code's own
                // comment says no ads for trailers.
                isVip = true;
            }
            GID = DeviceConstant.getInstance().getGID();
            mValsaRoPlayer.play(isVip, this, mVid, GID, site);
        }

    }

    /**
     * Finds the current episode's position from the list's first videoOrder and mVideoOrder; e.g.
     * first order 1 and mVideoOrder 4 give 3, and reversed lists give the same via the absolute
     * value.
     */
    private void executeIndex() {

        if (mVideoType == 0) {

            if (mCateCode == 106) {
                mIndex = mVideoList.get(0).videoOrder - mVideoOrder;
            } else {
                mIndex = mVideoOrder - mVideoList.get(0).videoOrder;
            }
        } else {
            mIndex = mVideoList.get(0).videoOrder - mVideoOrder;
        }
        // The absolute value keeps the index non-negative; saveHistory still clamps it to the list
        // size.
        mIndex = Math.abs(mIndex);
        Logger.d(TAG, "mIndex = " + mIndex + ",mVideoList.get(0).videoOrder = " + mVideoList.get(0).videoOrder + ",mVideoOrder = " + mVideoOrder + ",mVideoList.size() =" + mVideoList.size());
    }

    @Override
    public void addTagListData(List<ListAlbumModel> albumList) {
        mTagList = albumList;
    }


    @Override
    public void onError() {
        if (mIsFee == 1) {
            mProgressBar.setVisibility(View.GONE);
            speedTextView.setVisibility(View.GONE);
            setDataSource();
            boolean isVip = false;
            if (mHelper.getIsLogin() && mHelper.isVip()) {
                isVip = true;
            }
            String GID = DeviceConstant.getInstance().getGID();
            mValsaRoPlayer.play(isVip, this, mVid, GID, site);
        } else if (mIsFee == 2) {
            setDataSource();
            boolean isVip = false;
            if (mHelper.getIsLogin() && mHelper.isVip()) {
                isVip = true;
            }
            String GID = DeviceConstant.getInstance().getGID();
            mValsaRoPlayer.play(isVip, this, mVid, GID, site);
        }
    }

    @Override
    public void onUrlError() {
        exitPlayer();
    }

    @Override
    public void onVideoSize(int width, int height) {
        showhideLogo(width, height);
        mVideoWidth = width;
        mVideoHeight = height;
    }

    /**
     * Hides the cover logo only if it is currently shown.
     */
    private void hideLogo() {
        ImageView coverlogo = (ImageView) findViewById(R.id.imageCover);
        if (coverlogo.isShown()) {
            coverlogo.setVisibility(View.GONE);
        }
    }

    /**
     * Places the cover image as a box about 16% of the video size near a top corner of the video,
     * which is assumed centred on the display; e.g. display 1920x1080, video 1440x1080, logoleft
     * 4, non-trailer: size 230x172 at left 283, top 30.
     */
    private void showhideLogo(int realwidth, int realheight) {
        LogManager.d("coverview", "logo" + logo + "logoleft" + logoleft + "dimension" + dimension + "realWidth=" + realwidth + "realHeight=" + realheight);
        ImageView coverlogo = (ImageView) findViewById(R.id.imageCover);
        coverlogo.setScaleType(ImageView.ScaleType.FIT_XY);
        WindowManager wm = this.getWindowManager();
        Display display = wm.getDefaultDisplay();
        int bWidth = display.getWidth();
        int bHeight = display.getHeight();
        coverlogo.setVisibility(View.VISIBLE);
        // Value 4 puts the box near the top-left corner; any other value uses the top-right, where
        // the left edge is the display width minus the side margin, box width and inner margin,
        // e.g. 1920-240-230.4-43.2 gives 1406.
        if (logoleft == 4) {
            if(isTrailer){
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (realwidth * 0.16), (int) (realheight * 0.17));
                params.leftMargin = (int) (realwidth * 0.032 + (bWidth - realwidth) / 2.0);
                params.topMargin = (int) (realheight * 0.03 + (bHeight - realheight) / 2.0);
                coverlogo.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                coverlogo.setLayoutParams(params);
            }else{
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (realwidth * 0.16 ), (int) (realheight * 0.16));
                params.leftMargin = (int) (realwidth * 0.03 + (bWidth - realwidth) / 2.0);
                params.topMargin = (int) (realheight * 0.028 + (bHeight - realheight) / 2.0);
                coverlogo.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                coverlogo.setLayoutParams(params);
            }
        } else {
            if(isTrailer){
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (realwidth * 0.16), (int) (realheight * 0.17));
                params.leftMargin = (int) (bWidth - (bWidth - realwidth) / 2.0 - realwidth * 0.16 - realwidth * 0.03);
                params.topMargin = (int) (realheight * 0.03 + (bHeight - realheight) / 2.0);
                coverlogo.setLayoutParams(params);
            }else{
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (realwidth * 0.16), (int) (realheight * 0.17));
                params.leftMargin = (int) (bWidth - (bWidth - realwidth) / 2.0 - realwidth * 0.16 - realwidth * 0.03);
                params.topMargin = (int) (realheight * 0.015 + (bHeight - realheight) / 2.0);
                coverlogo.setLayoutParams(params);
            }
        }
        // After positioning, the logo is hidden unless logo is set and, for type 0, the definition
        // has a logo; when shown, it and the title bar are raised above the video.
        if (logo == 0 || (mVideoType == 0 && tvVerLogo == 0)) {
            coverlogo.setVisibility(View.GONE);
        } else {
            coverlogo.bringToFront();
            titleLayout.bringToFront();
        }
    }

    /**
     * Clamps mVideoOrder into the list range: negative becomes 0 and values past the end become
     * size - 1.
     */
    private void resetStartValueToRightIndex() {

        if (mVideoOrder < 0) {
            mVideoOrder = 0;
        } else if (mVideoList != null && mVideoOrder >= mVideoList.size()) {
            mVideoOrder = mVideoList.size() - 1;
        }
    }

    /**
     * Delegates clearing of the episode list to the presenter; onNewIntent calls it before loading
     * the next item.
     */
    public void clearVideoList() {
        mVideoPlayerPresenter.clearVideoList();
    }

    /**
     * Key listener for the exit dialog's buttons, so BACK while the dialog has focus exits the
     * player instead of just closing the dialog.
     */
    private class OnExitDialogBackKeyListener implements View.OnKeyListener {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the down event of BACK acts; it stops and releases the player, logs the exit
            // and finishes, and all other keys go on to the button.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        mValsaRoPlayer.stop(false);
                        mValsaRoPlayer.release();
                        RequestManager.getInstance();
                        RequestManager.onEvent("5_player_exit", "5_player_exit_btn_exit", String.valueOf(mAid), String.valueOf(mVid), null, null, null);
                        finish();
                        return true;
                }
            }
            return false;
        }
    }
}
