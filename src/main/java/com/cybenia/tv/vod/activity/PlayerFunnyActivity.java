/*
 * Runs a full-screen TV player: it loads a video's album and play data through a presenter, builds
 * local proxy stream URLs, hands them to the player and drives a remote-control UI around
 * playback. onCreate builds the views, the ad container and the player in that order, and onResume
 * asks the presenter to load data. The VideoPlayerView callbacks (addVideoInfo, addPgcPlayList,
 * addMKey and the others) fill playerSdkPlayInfo, call setDataSource and start playback, while a
 * PlayerMonitor reacts to player state changes. One Handler schedules hiding the title and bottom
 * bars and alternates the tip image. Left and right keys preview a seek on the progress bar's
 * secondary value and commit it on key release, and one shared PopupWindow field holds whichever
 * episode, definition or exit popup is open.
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
import com.cybenia.FunnySystem.FunnyServer;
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
 * Implements the episode-item, click, pager, ad-container, presenter-view and logo-hide callbacks
 * so that this one activity receives all of them and can share state such as mEpisodeWindow,
 * mValsaRoPlayer and the progress fields across them.
 */
public class PlayerFunnyActivity extends BaseActivity implements EpisodeItemAdapter.OnEpisodeItemViewKeyListener
                        , View.OnClickListener
                        , ViewPager.OnPageChangeListener
                        , TrackingViewContainer
                        , VideoPlayerView
                        , VideoView.OnHideLogoListener {
    private static final String TAG = PlayerFunnyActivity.class.getName();

    private static final int LOGIN_REQUEST = 1002;
    private static final int PAY_REQUEST = 1003;
    /**
     * Message codes for mHandler; MSG_HIDE hides both bars at once, MSG_HIDE_TITLE and
     * MSG_HIDE_BOTTOMBAR hide one bar each, and the two tip codes re-post each other to alternate
     * the tip image.
     */
    private static final int MSG_SHOW_TIP_EPISODE = 12;
    private static final int MSG_SHOW_TIP_DEFINITION = 13;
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
    private static final int MSG_HIDE = 0;

    /**
     * Every delayed hide of the title or bottom bar waits HIDE_DELAY_SHORT milliseconds, so the
     * bars stay on screen for 3 seconds after the last show.
     */
    private final static int HIDE_DELAY_SHORT = 3000;
    private final static int HIDE_DELAY_SOHU_TIME = 2000;
    private final static int HIDE_REPLAY_TIP_DELAY = 5000;
    /**
     * Base seek step in seconds for the left and right keys; getIncrements uses it as is for
     * videos shorter than 15 minutes and scales or doubles it for longer ones.
     */
    private final static int FAST_WARD_SECONDS = 10;
    /**
     * Length in milliseconds of the restart window opened after resuming from history;
     * MyCountDownTimer is built with it and closes the window when it runs out.
     */
    private static int CAN_START_ANEW = 3500;
    /**
     * Set only by the monitor's onPlay and cleared by reSetValue; until playback has started, the
     * OK, up, left and right keys do nothing here.
     */
    private boolean canSeek = false;
    /**
     * Current position in seconds, the same unit the progress bar uses; onPause zeroes it and
     * mDuration only after saveHistory has read them.
     */
    private int mCurrent;
    private int mDuration;
    private PlayerEpisodeLayout episodeLayout;
    private EpisodePagerAdapter mEpisoAdapter;
    private PopupWindow mEpisodeWindow;
    private EpisodeTabIndicator mTabIndicator;
    private ViewPager mViewPager;
    private int mCateId;
    private int mCateCode;
    private String mKey;
    /**
     * True while left or right is held, so progress callbacks from the player leave the seek
     * preview on the bar alone until the key is released.
     */
    private boolean isShowSecondaryProgrss;

    private RelativeLayout adContainer;
    private TrackingVideoView trackingView = null;

    /**
     * Created in intViews with this activity as its view; initialize in onResume starts loading,
     * and loadMKey, postLike and clearVideoList are delegated to it.
     */
    private VideoPlayerPresenter mVideoPlayerPresenter;

    private int mAid;
    private int mVid;
    /**
     * Fee mode chosen in addVideoInfo: 0 plays directly, 1 and 2 pick the key, login or pay path
     * there and the fallback in onError, and setDataSource derives the isfee and ottfee flags from
     * it.
     */
    private int mIsFee = 0;

    /**
     * Type 0 uses the album id as detail id and site 1; other types use the video id and site 2,
     * and type 2 takes its definition list from album data instead of video info.
     */
    private int mVideoType;
    /**
     * Episode list from addAlbumVideosData; executeIndex derives mIndex, the current video's
     * position in it, which onComplete uses to pick the next episode.
     */
    private List<EpisodeVideos.Video> mVideoList;
    private List<ListAlbumModel> mTagList;
    /**
     * A nonzero mTagId switches next-episode logic to mTagList and tag_pos and keeps saveHistory
     * from writing anything.
     */
    private int mTagId, mIndex;

    /**
     * True only during the CAN_START_ANEW window after a history resume; the OK key then seeks to
     * 0 instead of toggling pause.
     */
    private boolean canStartAnew = false;
    /**
     * Set when setDataSource starts from a saved position and consumed by the first play state
     * update, so the restart prompt appears at most once per resume.
     */
    private boolean isFromHistory = false;
    private PlayerLoadingView mProgressBar;
    private TextView speedTextView;
    private RelativeLayout titleLayout;
    private TextView mEpisodeTitle, timeText, mControllerTitle;
    private View mBottomControllerBar;
    private ImageView controllerView, tipsView;
    private LoginUserInformationHelper mHelper;

    /**
     * Render surface handed to every player instance; it also reports logo hiding back to this
     * activity through the listener set in onCreate.
     */
    private SohuScreenView mScreenContainer;
    //result
    private AlbumInfo mAlbumInfo;
    /**
     * Stored by addVideoInfo; its play list supplies definitions and logo flags for every video
     * type except 2.
     */
    private VideoInfo mVideoInfo;
    /**
     * Feeds the recommendation row of the exit dialog; left null the row is shown empty.
     */
    private VideoDetailRecommend mVideoDetailRecommend;
    /**
     * Replaced in onNewIntent and addMKey and set to null in onDestroy; getCurrentDefinitionValue
     * reports -1 when it is null.
     */
    private ValsaRoPlayer mValsaRoPlayer;

    /**
     * Like count text and liked flag come from addAlbumData; the exit dialog shows the count and
     * hides its like button once isLike is true.
     */
    private String likeCount;
    private boolean isLike;
    private TextView likeText;
    private ImageView likeImg;
    private LinearLayout likeBtn;

    private LinearLayout mDefinitionLayout;

    /**
     * Player definition code last chosen through changeDefinition, after the versionId mapping.
     */
    private int mDefinitionType;

    private SmallBang mSmallBang;

    /**
     * Set when the user is sent to the login or pay page; reaching addVideoInfo's paid branch
     * again with it set finishes the activity instead of opening that page a second time.
     */
    private boolean needCheckUserState;
    /**
     * Index into mTagList from the tag_pos extra; onComplete plays continuePlayPos + 1 while more
     * tags follow.
     */
    private int continuePlayPos;
    /**
     * Extras read only for direct play; a non-empty tvName becomes the controller title.
     */
    private String originalUrl;
    private String tvName;
    private boolean isDirectPlay = false;
    private boolean isTrailerBtnClicked;

    /**
     * formatTime writes into mFormatBuilder through this formatter, so both are created together
     * in init before any progress can be shown.
     */
    private Formatter mFormatter;
    private StringBuilder mFormatBuilder;
    private ProgressBar seekProgress;
    private Animation alphaDisappearAnimation;
    private Animation alphaAppearAnimation;
    private Animation upDisappearAnimation;
    private Animation upAppearAnimation;
    private Animation downDisappearAnimation;
    private Animation downAppearAnimation;

    /**
     * playHistoryList is filled by setDataSource; saveHistory needs it non-null and uses its size
     * to decide whether a short watch is still recorded.
     */
    private PlayHistoryService playHistoryService;
    private List<PlayHistory> playHistoryList;
    private UpdateDialog updateDialog;
    /**
     * Recreated in handleData for each intent and started when a history resume begins playing.
     */
    private MyCountDownTimer mCountDownTimer;

    /**
     * Port reported by FunnyServer in init; every play URL is mBaseUrl, a colon, this port, a
     * slash, mBaseUrlFlag and then the entry's path.
     */
    private int mPort;
    private String mBaseUrl = "http://127.0.0.1";
    private String mBaseUrlFlag = "sohu_ott_security";
    /**
     * One URL per definition slot; rebuilt by addVideoInfo and addPgcPlayList, extended with the
     * key by addMKey and read by setDataSource, so it must exist before setDataSource runs.
     */
    private PlayerSdkPlayInfo playerSdkPlayInfo;

    /**
     * Version id of the entry matching the current definition, defaulting to mVid.
     */
    private int mTvVerId;
    private String dimension;
    /**
     * A nonzero logo enables the logo cover; logoleft 4 places it at the top left of the picture
     * and any other value at the top right.
     */
    private int logo;
    private int logoleft;
    private int mVideoWidth;
    private int mVideoHeight;

    /**
     * hasLogo flag of the version at the current definition; the cover is shown for type 0 videos
     * only when it is nonzero.
     */
    private int tvVerLogo;
    private int tvSet;
    /**
     * Video length from the loaded data, passed to the player as td in setDataSource.
     */
    private int mVideoLength;

    /**
     * Order of the current video inside its album; executeIndex, getVideoOrder and saveHistory all
     * compute positions from it.
     */
    private int mVideoOrder;

    /**
     * 1 for video type 0 and 2 otherwise, set in handleData and passed with every ad and play
     * request.
     */
    private int site;

    /**
     * True when the video data's tvStype is not 1; such videos skip history, skip ads, start as
     * type 2 and finish on completion.
     */
    private boolean isTrailer;

    /**
     * Taken from source_id, or from source_internal when that is 0; a value of 1 makes back finish
     * directly, and startPlayerActivity forwards it as source_internal so later episodes keep it.
     */
    private int sourceId;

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
        showLoading();
    }

    @Override
    public void onAdStartPlayAdContent() {
        Log.d(TAG, "onAdStartPlay");

        hideProgressLayout();
    }

    @Override
    public void playContent() {
        Log.d(TAG, "playContent");

        Advert.getInstance().destory();

        trackingView.setVisibility(View.GONE);
        mValsaRoPlayer.play();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: init sets the formatter and proxy port, intViews finds views the later
        // steps use, initAd creates trackingView before initPlayer gives it to the player, and
        // handleData needs mControllerTitle for the direct-play title.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_player);

        // A source_id of 1 refreshes the partner number from Util before anything loads;
        // onNewIntent repeats the same check for its intent.
        if (getIntent() != null && getIntent().getIntExtra("source_id", 0) == 1){
            DeviceConstants.getInstance().updatePartnerNo(String.valueOf(Util.getPartnerNo2(this)));
        }

        init();

        intViews();

        initAnimations();

        initAd();

        initPlayer();

        handleData(getIntent());

        mScreenContainer.setOnHideLogoListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVideoPlayerPresenter.initialize(this, mAid, mVid, mVideoType, mTagId, true);
        showLoading();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideLogo();
        saveHistory();
        Advert.getInstance().destory();
        dissmissPopupWindow();
        if (mValsaRoPlayer.needIgnoreWhileAdPlaying()) {
            finish();
        } else {
            mValsaRoPlayer.stop(true);
            mCurrent = 0;
            mDuration = 0;
            mHandler.removeMessages(MSG_HIDE_BOTTOMBAR);
            mHandler.removeMessages(MSG_HIDE_TITLE);
            hideBottomBar(true);
            hideTitleLayout(true);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        hideLogo();
        dissmissPopupWindow();
        clearVideoList();
        mValsaRoPlayer.release();
        initPlayer();
        super.onNewIntent(intent);

        if (intent != null && intent.getIntExtra("source_id", 0) == 1){
            DeviceConstants.getInstance().updatePartnerNo(String.valueOf(Util.getPartnerNo2(this)));
        }

        if (!IntentUtil.isEqualIntent(intent, getIntent())) {
            mValsaRoPlayer.stop(false);
            setIntent(intent);
            handleData(intent);
        }

        // 数据清空
        reSetValue();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /*
    *
    * 处理传递的数据
    * */
    private void handleData(Intent intent) {
        // Missing extras read as 0 or false, so an intent without ids loads ids 0. site becomes 1
        // for video type 0 and 2 otherwise.
        if (intent != null) {
            mAid = getIntent().getIntExtra("aid", 0);
            mVid = getIntent().getIntExtra("vid", 0);
            mTagId = getIntent().getIntExtra("tagid", 0);
            mVideoType = getIntent().getIntExtra("video_type", 0);
            continuePlayPos = getIntent().getIntExtra("tag_pos", 0);
            site = (mVideoType == 0 ? 1 : 2);
            sourceId = getIntent().getIntExtra("source_id", 0);
            // source_internal is consulted only when source_id is absent or 0, which is the case
            // for intents built by startPlayerActivity.
            if (sourceId == 0){
                sourceId = getIntent().getIntExtra("source_internal", 0);
            }
            isDirectPlay = getIntent().getBooleanExtra("isDirectPlay", false);
            if (isDirectPlay) {
                originalUrl = getIntent().getStringExtra("playUrl");
                tvName = getIntent().getStringExtra("tvName");
                if (!TextUtils.isEmpty(tvName)){
                    mControllerTitle.setText(tvName);
                }
            }
            isTrailerBtnClicked = getIntent().getBooleanExtra("isTrailerBtnClicked", false);
        }
        // The restart timer is recreated per handled intent, and an open event is logged with the
        // detail id, which is the album id for type 0 and the video id otherwise.
        mCountDownTimer = new MyCountDownTimer(CAN_START_ANEW);

        RequestManager.getInstance();
        RequestManager.onEvent("5_player", "100001", String.valueOf(getDetailDataId()),
                String.valueOf(mVid), null, null, null);
    }

    private void reSetValue() {
        // canSeek goes back to false so seek and pause keys stay inactive until the next onPlay,
        // and the ad view is reset for the next playback.
        canSeek = false;
        isFromHistory = false;
        if (trackingView != null) {
            trackingView.resetState();
        }
    }

    /*
    * 播放器设置播源
    * */
    private void setDataSource() {
        // Requires playerSdkPlayInfo from addVideoInfo or addPgcPlayList. Every definition URL,
        // the ids, the length, the category and the fee flags go into a new builder on each call.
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
        builder.setTd(String.valueOf(mVideoLength));//视频总时长
        if (mVideoType == 0) {
            builder.setMvvType("vrs");
        } else {
            builder.setMvvType("pgc");
        }
        builder.setCatecode(String.valueOf(mCateCode));//视频类型
        builder.setCateid(String.valueOf(mCateId));
        // isfee is 1 for any nonzero mIsFee, while ottfee is 1 only when mIsFee exceeds 2.
        builder.setIsfee(String.valueOf(mIsFee > 0 ? 1 : 0));
        builder.setOttfee(String.valueOf(mIsFee > 2 ? 1 : 0));
        StringBuilder stringBuilder = new StringBuilder();
        // The play id is the current time in milliseconds followed by the device gid and the video
        // id, so each call yields a new id even for the same video.
        stringBuilder.append(System.currentTimeMillis()).append(DeviceConstant.getGid(this)).append(mVid);
        builder.setPlayid(stringBuilder.toString());

        // Non-trailers look up saved history for the type and detail id: no record starts as type
        // 2, a first record for this very vid resumes at its watch time and sets isFromHistory,
        // and a record for another vid uses the builder's default start. Trailers always start as
        // type 2.
        if (!isTrailer) {
            playHistoryList = playHistoryService.getPlayHistoryFromDB(mVideoType, getDetailDataId());
            if (playHistoryList == null || playHistoryList.size() == 0) {
                builder.setType(2);
                mValsaRoPlayer.setDataSource(builder);
            } else if (playHistoryList.get(0).getVideoId().intValue() == mVid) {
                builder.setStartPosition(playHistoryList.get(0).getWatchTime());
                mValsaRoPlayer.setDataSource(builder);
                isFromHistory = true;
            } else {
                mValsaRoPlayer.setDataSource(builder);
            }
        } else {
            builder.setType(2);
            mValsaRoPlayer.setDataSource(builder);
        }
    }

    private void intViews() {
        // Looks up views and creates the history service, login helper, presenter, bang effect and
        // episode layout; handleData and the callbacks depend on these being non-null.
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
        // A non-focusable bar cannot take D-pad focus, so left and right keys keep reaching
        // onKeyDown.
        seekProgress.setFocusable(false);
        playHistoryService = new PlayHistoryService(this);
        mHelper = LoginUserInformationHelper.getHelper(getApplicationContext());
        mVideoPlayerPresenter = new VideoPlayerPresenterImpl(this);
        mSmallBang = SmallBang.attach2Window(this);
        episodeLayout = new PlayerEpisodeLayout(this);

        //标题和播放进度条一开始是gone
        titleLayout.setVisibility(View.GONE);
        mBottomControllerBar.setVisibility(View.GONE);
    }

    private void initAnimations() {
        // Up animations are used for the title bar and down animations for the bottom bar; the
        // alpha pair is loaded alongside them.
        downDisappearAnimation = AnimationUtils.loadAnimation(this, R.anim.down_disappear);
        downAppearAnimation = AnimationUtils.loadAnimation(this, R.anim.down_appear);
        upDisappearAnimation = AnimationUtils.loadAnimation(this, R.anim.up_disappear);
        upAppearAnimation = AnimationUtils.loadAnimation(this, R.anim.up_appear);
        alphaDisappearAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_disappear);
        alphaAppearAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_appear);
    }

    private void initPlayer() {
        // Needs mScreenContainer from intViews and trackingView from initAd. The monitor and stat
        // callback are field initializers, so they already exist when onCreate reaches this.
        mValsaRoPlayer = new ValsaRoPlayer(this);
        // 设置为播放本地设备视频
        mValsaRoPlayer.setSelectLocalPlayer(true);
        mValsaRoPlayer.setSohuScreenView(mScreenContainer);
        mValsaRoPlayer.setTrackingView(trackingView);
        mValsaRoPlayer.setPlayerMonitor(mPlayerMonitor);
        mValsaRoPlayer.setPlayStatCallback(statCallback);
        mValsaRoPlayer.setOnHideLogoListener(this);
    }

    private void initAd() {
        // The tracking view fills adContainer, centred, and stays attached for the activity's
        // life; playContent only hides it.
        trackingView = new TrackingVideoView(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        trackingView.setLayoutParams(lp);
        adContainer = (RelativeLayout) findViewById(R.id.adcontainer);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        adContainer.addView(trackingView, params);
    }

    private int getDetailDataId() {
        // For example, with type 0, aid 7 and vid 42 this returns 7; with any other type it
        // returns 42.
        int id = mVideoType == 0 ? mAid : mVid;
        return id;
    }

    public void showController() {
        // Cancelling MSG_HIDE first keeps a pending full hide from removing the bars right after
        // they appear.
        mHandler.removeMessages(MSG_HIDE);
        showTitleLayout(true);
        showBottomBar(true);
    }

    public void hideDelayed() {
        hideDelayed(HIDE_DELAY_SHORT);
    }

    // 延迟消失
    protected void hideDelayed(int sec) {
        // Replaces any pending MSG_HIDE; a zero or negative value only cancels. The value goes to
        // the Handler as milliseconds, so hideDelayed() waits 3000 ms.
        mHandler.removeMessages(MSG_HIDE);
        if (sec > 0)
            mHandler.sendEmptyMessageDelayed(MSG_HIDE, sec);
    }

    private void showTitleLayout(boolean needAnimation) {
        // Does nothing when the title is already shown, so repeated calls don't restart its appear
        // animation.
        if (titleLayout.isShown() == false) {
            titleLayout.setVisibility(View.VISIBLE);
            if (needAnimation) {
                titleLayout.startAnimation(upAppearAnimation);
            }
        }
    }

    private void hideTitleLayoutDelayed() {
        // Posts without removing earlier messages, so several hides may queue up; each one is
        // harmless because hideTitleLayout returns early once the title is hidden.
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_TITLE, HIDE_DELAY_SHORT);
    }

    private void hideTitleLayout(boolean needAnimation) {
        if (titleLayout.isShown()) {
            titleLayout.setVisibility(View.GONE);
            if (needAnimation) {
                titleLayout.startAnimation(upDisappearAnimation);
            }
        }
    }

    private void showBottomBar(boolean needAnimation) {
        // Restarts the tip rotation from the definition tip and cancels MSG_HIDE, so a full hide
        // queued earlier cannot remove the bar just shown.
        mHandler.removeMessages(MSG_SHOW_TIP_EPISODE);
        mHandler.removeMessages(MSG_SHOW_TIP_DEFINITION);
        mHandler.removeMessages(MSG_HIDE);
        mHandler.sendEmptyMessage(MSG_SHOW_TIP_DEFINITION);
        if (mBottomControllerBar.getVisibility() == View.GONE) {
            mBottomControllerBar.setVisibility(View.VISIBLE);
            if (needAnimation) {
                mBottomControllerBar.startAnimation(downAppearAnimation);
            }
        }
    }

    private void hideBottomBarDelayed() {
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_BOTTOMBAR, HIDE_DELAY_SHORT);
    }

    private void hideBottomBar(boolean needAnimation) {
        // Stops the tip rotation along with the bar; the disappear animation is skipped when an
        // animation is already attached to the bar.
        mHandler.removeMessages(MSG_SHOW_TIP_EPISODE);
        mHandler.removeMessages(MSG_SHOW_TIP_DEFINITION);
        if (mBottomControllerBar.isShown()) {
            mBottomControllerBar.setVisibility(View.GONE);
            if (needAnimation && mBottomControllerBar.getAnimation() == null) {
                mBottomControllerBar.startAnimation(downDisappearAnimation);
            }
        }
    }

    public void showPause() {
        // Shows both bars and the pause icon, then asks for a pause ad; if that ad opens after
        // playback has already resumed it is removed again at once.
        mHandler.removeMessages(MSG_HIDE);
        mHandler.sendEmptyMessageDelayed(MSG_SHOW_TIP_DEFINITION, HIDE_DELAY_SHORT);
        showBottomBar(true);
        showTitleLayout(true);
        controllerView.setImageResource(R.drawable.tv_player_stop);
        String gid = DeviceConstant.getInstance().getGID();
        Advert.getInstance().showPause(this, mVid, gid, site, new PopWindowCallback() {
            @Override
            public void onOpenResult(boolean b) {
                if (b && mValsaRoPlayer.isPlaying()) {
                    Advert.getInstance().removePasuseAd();
                }
            }
        });
    }

    public void hidePause() {
        // Stops the tip rotation, schedules both bars to hide after 3 seconds, swaps in the play
        // icon and removes any pause ad.
        mHandler.removeMessages(MSG_SHOW_TIP_DEFINITION);
        mHandler.removeMessages(MSG_SHOW_TIP_EPISODE);
        hideBottomBarDelayed();
        hideTitleLayoutDelayed();
        controllerView.setImageResource(R.drawable.player_play);
        Advert.getInstance().removePasuseAd();
    }

    public void showLoading(boolean needAnimation) {
        // Only the controller icon changes here; the spinner is handled by the parameterless
        // showLoading.
        controllerView.setImageResource(R.drawable.tv_player_stop);
    }

    protected void showProgress(int current, int duration) {
        // The player reports milliseconds and the bar uses seconds, so 65432 and 1800000 become 65
        // and 1800. While a seek preview is held the bar is left alone, although mCurrent still
        // follows the player.
        mCurrent = current / 1000;
        int mDuration = duration / 1000;
        if (!isShowSecondaryProgrss) {
            updateProgressView(mCurrent, mDuration, false);
        }
    }

    protected void updateProgressView(int current, int mDuration, boolean showSecondaryProgress) {
        // Stores both values and writes the time text. A zero duration empties the bar; otherwise
        // the duration is the maximum and both progress values move together, except with
        // showSecondaryProgress, where only the secondary one moves so the preview can run ahead
        // of played position.
        mCurrent = current;
        this.mDuration = mDuration;
        timeText.setText(formatTime(current) + " / " + formatTime(mDuration));
        if (mDuration == 0) {
            seekProgress.setProgress(0);
            seekProgress.setSecondaryProgress(0);
        } else {
            seekProgress.setMax(mDuration);
            if (!showSecondaryProgress) {
                seekProgress.setProgress(mCurrent);
                seekProgress.setSecondaryProgress(mCurrent);
            } else {
                seekProgress.setSecondaryProgress(mCurrent);
            }
        }
    }

    protected String formatTime(int seconds) {
        // For example 3725 seconds gives 1 hour, 2 minutes and 5 seconds, shown as 01:02:05.
        // Clearing the shared builder first keeps earlier text from piling up, and each call
        // returns its own String, so the two calls in updateProgressView's one expression keep
        // separate results.
        int second = seconds % 60;
        int minutes = (seconds / 60) % 60;
        int hours = seconds / 3600;
        mFormatBuilder.setLength(0);
        return mFormatter.format("%02d:%02d:%02d", hours, minutes, second).toString();
    }

    private void init() {
        // The formatter wraps this builder, and the proxy port is read here once, before any play
        // list can arrive.
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        mPort = FunnyServer.getInstance().getFunnyId();
    }

    /**
     * Built during field initialization on the main thread, so its cases run on that thread and
     * can change views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_HIDE:
                    LogManager.d(TAG, "MSG_HIDE");
                    hideBottomBar(true);
                    hideTitleLayout(true);
                    break;
                case MSG_UPDATE_PROCESS:
                    // Handles progress posted with arg1 as position and arg2 as duration, both in
                    // milliseconds.
                    showProgress(msg.arg1, msg.arg2);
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
                case MSG_SHOW_TIP_EPISODE:
                    tipsView.setBackgroundResource(R.drawable.player_tips_episode);
                    mHandler.sendEmptyMessageDelayed(MSG_SHOW_TIP_DEFINITION, 3000);
                    break;
                // With MSG_SHOW_TIP_EPISODE this forms a loop: each case shows its image and posts
                // the other 3000 ms later, until showBottomBar, hideBottomBar, the pause paths or
                // the category 100 check below remove both.
                case MSG_SHOW_TIP_DEFINITION:
                    tipsView.setBackgroundResource(R.drawable.player_tips_definition);
                    mHandler.sendEmptyMessageDelayed(MSG_SHOW_TIP_EPISODE, 3000);
                    if ((mAlbumInfo != null) && (mAlbumInfo.getData() != null) && (mAlbumInfo.getData().getCateCode() == 100)) {
                        // cateCode为100时不轮播提示
                        mHandler.removeMessages(MSG_SHOW_TIP_EPISODE);
                        mHandler.removeMessages(MSG_SHOW_TIP_DEFINITION);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void saveHistory() {
        // Writes history only outside tag mode, for non-trailers, once list, album, history list
        // and duration are known, and only if a record already exists or at least 30 seconds have
        // been watched.
        if ((mTagId == 0) && (!isTrailer) && (mVideoList != null) && (mAlbumInfo != null) && (mAlbumInfo.getData() != null) && (playHistoryList != null) && (mDuration != 0) &&
                ((playHistoryList.size() != 0) || (mCurrent >= 30))) {
            // Only the build with this package name also broadcasts the progress through the
            // method below.
            if (getPackageName().equals("com.cybenia.tv.vod.xiaomi")) {
                sendBroadCastToXiaoMi();
            }
            // mIndex is clamped into the list, so 15 with a 10-item list becomes 9 and -1 becomes
            // 0.
            if (mIndex < 0) {
                mIndex = 0;
            } else if (mIndex > mVideoList.size() - 1) {
                mIndex = mVideoList.size() - 1;
            }
            if (mVideoList.size() >= 1) {
                EpisodeVideos.Video videosEntity = mVideoList.get(mIndex);
                AlbumInfo.DataEntity albumEntity = mAlbumInfo.getData();
                PlayHistory playHistory = new PlayHistory();
                // Type 0 in category 106 stores the period and the count from the latest episode,
                // as latest count minus mVideoOrder, for example 20 - 17 = 3; other type 0
                // categories store mVideoOrder as is, and other types store the same subtraction.
                // getLatestVideoCount must parse as an integer.
                if (mVideoType == 0) {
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

                // Positions in the last 29 seconds store 0: with duration 1200, position 1180
                // exceeds 1171 and is saved as 0, while 1170 is saved as is.
                if (mCurrent > mDuration - 29) {
                    //距结尾不足30秒时观看位置记为0
                    playHistory.setWatchTime(0);
                } else {
                    playHistory.setWatchTime(mCurrent);
                }
                // Type 0 fills the vertical picture and other types the horizontal picture field,
                // both from the album's tvVerPic.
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
                Logger.d("savehistory", "VideoId = " + mVid + ",AlbumId = " + mAid + ",CornerType" + albumEntity.getCornerType()
                        + ",Fee = " + albumEntity.getTvIsFee() + ",tvLength = " + mDuration + ",WathchTime = "
                        + mCurrent + ",tvName = " + albumEntity.getTvName() + ",dataType = " + mVideoType
                        + ",CategoryCode = " + albumEntity.getCateCode());
            }
        }
    }

    private void sendBroadCastToXiaoMi() {
        // media_id is the video id for type 2 and the album id otherwise; video_order follows the
        // category 106 subtraction used by saveHistory, and video_count is the parsed latest
        // count.
        Intent intent = new Intent();
        intent.setAction("com.cybenia.tv.vod.xiaomi.action.HISTORY");
        intent.putExtra("tv_length", mDuration);
        intent.putExtra("watch_time", mCurrent);
        if (mVideoType == 2) {
            intent.putExtra("media_id", mVid);
        } else {
            intent.putExtra("media_id", mAid);
        }
        if (mAlbumInfo.getData().getCateCode() == 106) {
            intent.putExtra("video_order", Integer.parseInt(mAlbumInfo.getData().getLatestVideoCount()) - mVideoOrder);

        } else {
            intent.putExtra("video_order", mVideoOrder);
        }
        intent.putExtra("video_count", Integer.parseInt(mAlbumInfo.getData().getLatestVideoCount()));
        sendBroadcast(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys that are not consumed here, and any key event the branches below don't finish, go
        // on to super.onKeyDown.
        boolean result = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // OK acts only after onPlay and never during an ad. Inside the restart window it
                // seeks to the start and closes the window; otherwise only the first press toggles
                // play and pause, and held repeats are passed on.
                if ((!mValsaRoPlayer.needIgnoreWhileAdPlaying()) && canSeek) {
                    if (canStartAnew) {
                        mValsaRoPlayer.seekTo(0);
                        canStartAnew = false;
                        return true;
                    } else {
                        if (event.getRepeatCount() <= 0) {
                            // Pending hides are cancelled so the pause UI that follows is not
                            // removed by a hide queued earlier.
                            mHandler.removeMessages(MSG_HIDE);
                            mHandler.removeMessages(MSG_HIDE_BOTTOMBAR);
                            mHandler.removeMessages(MSG_HIDE_TITLE);
                            mValsaRoPlayer.playOrPause();
                            result = true;
                        }
                    }
                }
                break;
            case KeyEvent.KEYCODE_BACK:
                // Source 1 leaves directly; every other source gets the exit dialog. The exit
                // event is logged in both cases.
                if (sourceId == 1){
                    finish();
                }else{
                    showExitDialog();
                }
                RequestManager.getInstance();
                RequestManager.onEvent("5_player_exit", "100001", String.valueOf(mAid),
                        String.valueOf(mVid), null, null, null);
                break;
            case KeyEvent.KEYCODE_MENU://选集
                // Menu opens the episode list unless an ad is playing; for type 0 trailers and
                // category 100 the key is consumed with no list shown.
                if (!mValsaRoPlayer.needIgnoreWhileAdPlaying()) {
                    if (mVideoType == 0 && (isTrailer || mCateCode == 100)) {
                        //预告片和cateCode为100时不显示选集
                        return true;
                    }
                    hideTitleLayout(true);
                    hideBottomBar(true);
                    showEpisodeListDialog();
                    RequestManager.getInstance();
                    RequestManager.onEvent("5_player_episode", "100001", String.valueOf(mAid),
                            String.valueOf(mVid), null, null, null);
                    RequestManager.getInstance();
                    RequestManager.onEvent("5_player", "5_player_btn_menu", String.valueOf(mAid),
                            String.valueOf(mVid), null, null, null);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                // Up opens the definition popup once playback started, after removing any pause
                // ad; nothing opens while the activity is finishing.
                if ((!mValsaRoPlayer.needIgnoreWhileAdPlaying()) && canSeek) {
                    Advert.getInstance().removePasuseAd();
                    if (!isFinishing()) {
                        hideTitleLayout(true);
                        hideBottomBar(true);
                        showChangeDefinitionDialog();
                        RequestManager.getInstance();
                        RequestManager.onEvent("5_player_definition", "100001", String.valueOf(mAid),
                                String.valueOf(mVid), null, null, null);
                        RequestManager.getInstance();
                        RequestManager.onEvent("5_player", "5_player_btn_top", String.valueOf(mAid),
                                String.valueOf(mVid), null, null, null);
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Left first pulls the preview back to the played position, then steps back; both
                // progress values move, so the jump shows at once. With the two values equal,
                // getIncrements steps 10 seconds on videos under 15 minutes and 20 seconds
                // otherwise.
                if ((!mValsaRoPlayer.needIgnoreWhileAdPlaying()) && canSeek) {
                    isShowSecondaryProgrss = true;
                    updateProgressView(seekProgress.getProgress(), seekProgress.getMax(), true);
                    showTimeProgressView(-FAST_WARD_SECONDS, true);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Right continues from the current preview and moves only the secondary value, so
                // repeats while the key is held accumulate ahead of the played position.
                if ((!mValsaRoPlayer.needIgnoreWhileAdPlaying()) && canSeek) {
                    isShowSecondaryProgrss = true;
                    updateProgressView(seekProgress.getSecondaryProgress(), seekProgress.getMax(), true);
                    showTimeProgressView(FAST_WARD_SECONDS, false);
                }
                break;
        }
        if (result) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Releasing left or right commits the preview through hideTimeProgressView and clears
        // isShowSecondaryProgrss so player progress drives the bar again.
        boolean result = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if ((!mValsaRoPlayer.needIgnoreWhileAdPlaying()) && canSeek) {
                    hideTimeProgressView();
                    result = true;
                    isShowSecondaryProgrss = false;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if ((!mValsaRoPlayer.needIgnoreWhileAdPlaying()) && canSeek) {
                    hideTimeProgressView();
                    result = true;
                    isShowSecondaryProgrss = false;
                }
                break;
            default:
                break;
        }
        if (result) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    public void updatePlaypauseState(boolean isPlaying) {
        // Called by the monitor's onPlay and onPause and by the exit dialog's continue button.
        LogManager.d(TAG, "updatePlaypauseState");
        if (isPlaying) {
            // A resume from history past 30 seconds shows the restart prompt and opens the
            // CAN_START_ANEW window; clearing isFromHistory keeps it from showing again on later
            // resumes.
            if ((playHistoryList != null && playHistoryList.size() != 0) && (playHistoryList.get(0).getWatchTime() > 30) &&
                    (isFromHistory)) {
                ToastUtils.showToast2(PlayerFunnyActivity.this, "按OK键重头播放");
                mCountDownTimer.start();
                canStartAnew = true;
                isFromHistory = false;
            }
            LogManager.d("viewlogic", "updatePlaypauseState play");
            hideBottomBarDelayed();
            hideTitleLayoutDelayed();
            controllerView.setImageResource(R.drawable.tv_player_stop);
            boolean skipAd = false;
            // Logged-in VIP users are treated as ad-free, so only other users get the pause ad
            // removed here and shown on pause.
            if (mHelper.getIsLogin() && mHelper.isVip()) {
                skipAd = true;
            }
            if (!skipAd) {
                Advert.getInstance().removePasuseAd();
            }
        } else {
            // Pause cancels the tip rotation, shows both bars and the play icon, then requests the
            // pause ad for users who are not logged-in VIPs.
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
                String gid = DeviceConstant.getInstance().getGID();
                Advert.getInstance().showPause(this, mVid, gid, site, new PopWindowCallback() {
                    @Override
                    public void onOpenResult(boolean b) {
                        // An ad that opens after playback resumed, or while the exit dialog is up
                        // (found by its continue_play button), is removed right away.
                        if (b && (mValsaRoPlayer.isPlaying() ||
                                (mEpisodeWindow != null && mEpisodeWindow.isShowing() && (mEpisodeWindow.getContentView().findViewById(R.id.continue_play) != null)))) {
                            Advert.getInstance().removePasuseAd();
                        }
                    }
                });
            }
        }
    }

    public void updateBufferState(boolean isBuffering) {
        // Buffering keeps both bars visible with the pause icon; when buffering ends both bars are
        // scheduled to hide after 3 seconds.
        if (isBuffering) {
            mHandler.removeMessages(MSG_SHOW_TIP_DEFINITION);
            mHandler.removeMessages(MSG_SHOW_TIP_EPISODE);
            showLoading(true);
            showTitleLayout(true);
            showBottomBar(true);
        } else {
            hideTitleLayoutDelayed();
            hideBottomBarDelayed();
            LogManager.d(TAG, "hide title bottom");
        }
    }

    public void hideTimeProgressView() {
        // Commits the preview: the secondary value in seconds becomes progress and the player
        // seeks in milliseconds, so 95 becomes 95000.
        mHandler.removeMessages(MSG_HIDE_SOHU_TIME_PROGRESS);
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_SOHU_TIME_PROGRESS, HIDE_DELAY_SOHU_TIME);
        mCurrent = seekProgress.getSecondaryProgress();
        seekProgress.setProgress(mCurrent);
        LogManager.d("hideTimeProgressView", "progress=" + seekProgress.getProgress());
        mValsaRoPlayer.seekTo(mCurrent * 1000);
    }

    public void showTimeProgressView(int increasment, boolean isBack) {
        // The sign of increasment picks the left or right icon. getIncrements gives the target
        // second; going back moves both progress values, going forward only the secondary one.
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
        } else {
            seekProgress.setSecondaryProgress(progress);
        }
        LogManager.d("showTimeProgressView", "progress=" + progress);
    }

    private int getIncrements(int defaultIncrements) {
        // Videos longer than zero and shorter than 900 seconds always step by the default. Longer
        // ones scale the step with how far the preview already is from the played position, capped
        // at 60 seconds.
        int max = seekProgress.getMax();
        int progress = seekProgress.getProgress();
        int secondaryProgress = seekProgress.getSecondaryProgress();
        int next = defaultIncrements;
        final Float MAX_INCREAMENTS = 60f;
        final Float LENGTH_SEPRATOR = 15f * 60f;
        if ((max > 0) && (max < LENGTH_SEPRATOR)) {
            next = defaultIncrements;
        } else if (defaultIncrements >= 0) {
            if (secondaryProgress > progress) {
                if (secondaryProgress - progress < LENGTH_SEPRATOR) {
                    // Forward example: preview 450 seconds ahead gives round(60 * 450 / 900) = 30,
                    // while a gap of 10 gives 1 and the default 10 wins; a gap of 900 or more
                    // steps 60.
                    next = Math.max(next, Math.round(MAX_INCREAMENTS * ((float) (secondaryProgress - progress) / LENGTH_SEPRATOR)));
                } else {
                    next = MAX_INCREAMENTS.intValue();
                }
            }
        } else {
            if (progress > secondaryProgress) {
                if (progress - secondaryProgress < LENGTH_SEPRATOR) {
                    // Backward example: progress 300 seconds past the preview gives -round(60 *
                    // 300 / 900) = -20, the smaller of that and -10; a gap of 900 or more steps
                    // -60.
                    next = Math.min(next, Math.round(MAX_INCREAMENTS * ((float) (progress - secondaryProgress) / LENGTH_SEPRATOR)) * -1);
                } else {
                    next = MAX_INCREAMENTS.intValue() * -1;
                }
            } else {
                // With no backward gap, as after the left key resets the preview, the step is
                // twice the default, -20 seconds.
                next = FAST_WARD_SECONDS * -2;
            }
        }
        Logger.d(TAG, "max:" + max + ",progress:" + progress + ",secondaryProgress:" + secondaryProgress + ",next=" + next);
        // The new target is the preview plus the step, for example 600 + 30 = 630; the bar itself
        // keeps it within 0 and its maximum.
        int increments = secondaryProgress + next;
        LogManager.d(TAG, "getIncrements:" + increments);
        return increments;
    }

    public void showLeftSeekIndicator() {
        // Cancels bar hides and tip rotation so the bar stays steady while seeking, and shows the
        // rewind icon.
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

    private void hideProgressLayout() {
        // Hides the spinner and the speed text together.
        mProgressBar.setVisibility(View.GONE);
        speedTextView.setVisibility(View.GONE);
    }

    private int getSortOrder() {
        // 0 for type 0 in category 106 and for every other type; 1 for the remaining type 0
        // categories. Passed to the episode layout.
        return mVideoType == 0 ? mCateCode == 106 ? 0 : 1 : 0;
    }

    private int getVideoOrder() {
        // Counted from the latest episode for type 0 category 106 and for other types, so latest
        // 30 and order 27 give 4; other type 0 categories use mVideoOrder as is.
        return mVideoType == 0 ? mCateCode == 106 ? Integer.parseInt(mAlbumInfo.getData().getLatestVideoCount()) - mVideoOrder + 1 : mVideoOrder :
                Integer.parseInt(mAlbumInfo.getData().getLatestVideoCount()) - mVideoOrder + 1;
    }

    public void showEpisodeListDialog() {
        // Nothing opens before album data has loaded. The popup is stored in mEpisodeWindow, which
        // the definition and exit popups also use.
        if ((mAlbumInfo == null) || (mAlbumInfo.getData() == null)) {
            return;
        }
        episodeLayout.init(mAid, mVid, getSortOrder(), Integer.parseInt(mAlbumInfo.getData().getLatestVideoCount()), mVideoType, getVideoOrder(), mCateCode);
        int width;
        //这里宽度需要用像素值，dimension得到的是int类型
        if (mVideoType == 0) {
            if (mCateCode == 106) {
                //综艺
                width = getResources().getDimensionPixelSize(R.dimen.x600);
            } else {
                //电视剧
                width = getResources().getDimensionPixelSize(R.dimen.x400);
            }
        } else {
            width = getResources().getDimensionPixelSize(R.dimen.x600);
        }
        mEpisodeWindow = new PopupWindow(episodeLayout, width, ViewGroup.LayoutParams.MATCH_PARENT, true) {
        };
        mEpisodeWindow.setBackgroundDrawable(new BitmapDrawable());
        mEpisodeWindow.setTouchable(true);
        mEpisodeWindow.setOutsideTouchable(true);
        mEpisodeWindow.setAnimationStyle(R.style.DialogAnimationEpisode);
        mEpisodeWindow.setContentView(episodeLayout);
        mEpisodeWindow.showAtLocation((View) findViewById(R.id.parent), Gravity.LEFT,
                0, 0);

    }

    private void showChangeDefinitionDialog() {
        // Builds a new list on each call; type 2 reads the album play list and others the video
        // info's, so that data must have loaded. The row for the current definition gets focus and
        // its check mark, which relies on the row's first child carrying the check ImageView as
        // its tag.
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_change_definition, null);
        mDefinitionLayout = (LinearLayout) contentView.findViewById(R.id.change_definition);
        int num = 0;
        if (mVideoType == 2) {
            mAlbumInfo.getData();
            List<PgcAlbumInfo.DataEntity.PlayListEntity> playListEntities = mAlbumInfo.getData().getPlayList();
            num = initDefinitionView(playListEntities);
        } else {
            List<PgcAlbumInfo.DataEntity.PlayListEntity> entities = mVideoInfo.getData().getPlayInfo();
            num = initDefinitionView(entities);
        }
        mDefinitionLayout.getChildAt(num).requestFocus();
        ((ImageView) ((RelativeLayout) mDefinitionLayout.getChildAt(num)).getChildAt(0).getTag()).setVisibility(View.VISIBLE);
        mEpisodeWindow = new PopupWindow(contentView, (int) getResources().getDimension(R.dimen.x450),
                ViewGroup.LayoutParams.MATCH_PARENT, true) {
        };
        mEpisodeWindow.setBackgroundDrawable(new BitmapDrawable());
        mEpisodeWindow.setTouchable(true);
        mEpisodeWindow.setOutsideTouchable(true);
        mEpisodeWindow.setAnimationStyle(R.style.DialogAnimationDefinition);
        mEpisodeWindow.setContentView(contentView);
        mEpisodeWindow.showAtLocation((View) findViewById(R.id.parent), Gravity.RIGHT,
                0, 0);
    }

    private int initDefinitionView(List<PgcAlbumInfo.DataEntity.PlayListEntity> entities) {
        // Adds one row per entity and a separator between rows, none after the last. Each row
        // carries its entity as tag and this activity as click listener, so onClick's default
        // branch receives it; with no versionId matching the current definition the match stays at
        // row 0.
        int num = 0;
        for (int i = 0; i < entities.size(); i++) {
            RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.item_player_definition, null);
            TextView textView = (TextView) relativeLayout.findViewById(R.id.item_definition_name);
            ImageView imageView = (ImageView) relativeLayout.findViewById(R.id.item_definition_checked);
            textView.setText(entities.get(i).name);
            relativeLayout.setTag(entities.get(i));
            textView.setTextSize(getResources().getDimension(R.dimen.x34));
            textView.setTag(imageView);

            relativeLayout.setBackgroundResource(R.drawable.list_item_bg_selector_no_border);
            relativeLayout.setOnClickListener(this);
            if (entities.get(i).versionId == getCurrentDefinitionValue()) {
                num = i;
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.y135));
            mDefinitionLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            relativeLayout.setLayoutParams(layoutParams);
            mDefinitionLayout.addView(relativeLayout);
            if (i != entities.size() - 1) {
                ImageView line = new ImageView(this);
                line.setBackgroundColor(Color.parseColor("#353434"));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        (int) getResources().getDimension(R.dimen.x400), (int) getResources().getDimension(R.dimen.y2));
                line.setLayoutParams(lp);
                mDefinitionLayout.addView(line);
            }
        }
        // 条目之间夹着分隔线，所以子View下标为 num * 2 + 1
        return num * 2 + 1;
    }

    private int getCurrentDefinitionValue() {
        // Player codes 1, 4, 8, 16 and 32 map to versionIds 2, 21, 31, 32 and 51, and any other
        // code gives 1. A null player gives -1, which makes addVideoInfo return early.
        if (mValsaRoPlayer == null) {
            return -1;
        }
        // 播放器清晰度值转换为接口的versionId
        int defini = 1;
        switch (mValsaRoPlayer.getCurrentDefinition()) {
            case 1:
                defini = 2;
                break;
            case 4:
                defini = 21;
                break;
            case 8:
                defini = 31;
                break;
            case 16:
                defini = 32;
                break;
            case 32:
                defini = 51;
                break;
            default:
                break;
        }
        return defini;
    }

    private void showExitDialog() {
        // Builds the exit popup with continue, exit and like buttons plus a recommendation row;
        // any pause ad is removed first.
        Advert.getInstance().removePasuseAd();
        ExitPlayerRelativeLayout contentView = (ExitPlayerRelativeLayout) LayoutInflater.from(this).inflate(R.layout.dialog_player_exit, null);
        final Button contiueBtn = (Button) contentView.findViewById(R.id.continue_play);
        final Button exitBtn = (Button) contentView.findViewById(R.id.exit_play);
        likeText = (TextView) contentView.findViewById(R.id.film_like_count);
        likeImg = (ImageView) contentView.findViewById(R.id.film_like_btn);
        likeBtn = (LinearLayout) contentView.findViewById(R.id.film_like);
        RecyclerView recommendList = (RecyclerView) contentView.findViewById(R.id.exit_recommend_list);
        recommendList.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        linearLayoutManager.setCustomPadding(0, getResources().getDimensionPixelSize(R.dimen.y50));
        recommendList.setLayoutManager(linearLayoutManager);
        ExitRecommendAdapter exitRecommendAdapter = new ExitRecommendAdapter(this);
        if (mVideoDetailRecommend != null && mVideoDetailRecommend.getData() != null) {
            exitRecommendAdapter.setData(mVideoDetailRecommend, mVideoType);
        }
        recommendList.setAdapter(exitRecommendAdapter);

        likeText.setText(likeCount);
        // The like button is offered only when not yet liked, not a trailer and not type 2;
        // otherwise it is hidden.
        if (!(isLike || isTrailer || mVideoType == 2)) {
            likeBtn.setEnabled(true);
            likeImg.setImageResource(R.drawable.detail_heart);
        } else {
            likeBtn.setVisibility(View.GONE);
        }
        // Focus is requested both now and on attach, so the exit button ends up focused even if
        // the first request comes before the view is in a window.
        contentView.setAttachedToWindowListener(new ExitPlayerRelativeLayout.AttachedToWindowListener() {
            @Override
            public void onAttachedToWindow() {
                exitBtn.requestFocus();
            }
        });
        exitBtn.requestFocus();
        contiueBtn.setOnClickListener(this);
        exitBtn.setOnClickListener(this);
        likeBtn.setOnClickListener(this);
        // Built non-focusable and then made focusable, so the popup's buttons receive key events
        // while outside touches don't close it.
        mEpisodeWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false) {
        };
        mEpisodeWindow.setOutsideTouchable(false);
        mEpisodeWindow.setFocusable(true);
        mEpisodeWindow.setContentView(contentView);
        mEpisodeWindow.showAtLocation((View) findViewById(R.id.parent), Gravity.CENTER, 0, 0);
        // Back on any of the three buttons stops and releases the player and finishes, not just
        // closing the popup.
        exitBtn.setOnKeyListener(new OnExitDialogBackKeyListener());
        contiueBtn.setOnKeyListener(new OnExitDialogBackKeyListener());
        likeBtn.setOnKeyListener(new OnExitDialogBackKeyListener());
    }

    private class OnExitDialogBackKeyListener implements View.OnKeyListener {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean result = false;
            // Acts on the down event only; the matching up event is not consumed.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        mValsaRoPlayer.stop(false);
                        mValsaRoPlayer.release();

                        RequestManager.getInstance();
                        RequestManager.onEvent("5_player_exit", "5_player_exit_btn_exit", String.valueOf(mAid),
                                String.valueOf(mVid), null, null, null);

                        PlayerFunnyActivity.this.finish();
                        result = true;
                        break;
                    default:
                        break;
                }
            }
            return result;
        }
    }

    public void exitPlayer() {
        // Stops and releases the player before finishing; onUrlError uses this when a URL fails.
        mValsaRoPlayer.stop(false);
        mValsaRoPlayer.release();
        RequestManager.getInstance();
        RequestManager.onEvent("5_player_exit", "5_player_exit_btn_exit", String.valueOf(mAid),
                String.valueOf(mVid), null, null, null);
        finish();
    }

    @Override
    public void onEpisodeOnClick(ViewGroup vgParent, View view, int groupPos) {
        // Paid episodes go to VIP users directly, logged-in non-VIP users go to the pay page with
        // needCheckUserState set, and guests go to login; free episodes start directly.
        dissmissPopupWindow();
        hideLogo();
        if (mVideoList != null) {
            EpisodeVideos.Video entity = mVideoList.get(groupPos);
            // True when either tvOttIsFee or tvSetIsFee is 1.
            if (!((entity.tvOttIsFee != 1) && (entity.tvSetIsFee != 1))) {
                if (mHelper.getIsLogin()) {
                    if (mHelper.isVip()) {
                        startPlayerActivity(groupPos);
                    } else {
                        ActivityLauncher.startPayActivity(this);
                        needCheckUserState = true;
                    }
                } else {
                    ActivityLauncher.startLoginActivity(this, "playerPage");
                }

            } else {
                startPlayerActivity(groupPos);
            }
        }
    }

    @Override
    public void onEpisodeKeyDown() {
        mTabIndicator.setCurrentTabFocus();
        mEpisodeTitle.setText("");
    }

    @Override
    public void onEpisodeItemFocused(AdapterView<?> vgParent, View view, int groupPos, long rowid) {
        // Category 106 shows period plus subtitle; other categories show the description.
        EpisodeVideos.Video videosEntityList = mVideoList.get(groupPos);
        if (mAlbumInfo.getData().getCateCode() == 106) {
            mEpisodeTitle.setText(videosEntityList.varietyPeriod + videosEntityList.tvSubName);
        } else {
            mEpisodeTitle.setText(videosEntityList.tvDesc);
        }
    }

    @Override
    public void onEpisodeDialogDismiss() {
        if (mEpisodeWindow != null && mEpisodeWindow.isShowing()) {
            mEpisodeWindow.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        // Serves the exit dialog buttons and the definition rows, which reach the default branch
        // with their entity as tag.
        switch (view.getId()) {
            case R.id.continue_play:
                dissmissPopupWindow();
                // Resuming the pause UI through updatePlaypauseState(false) re-shows the bars and
                // the pause ad if the player is still paused.
                if (mValsaRoPlayer.isPaused()) {
                    updatePlaypauseState(false);
                }
                RequestManager.getInstance();
                RequestManager.onEvent("5_player_exit", "5_player_exit_btn_go_on", String.valueOf(mAid),
                        String.valueOf(mVid), null, null, null);
                break;
            case R.id.exit_play:
                mValsaRoPlayer.stop(false);
                mValsaRoPlayer.release();
                RequestManager.getInstance();
                RequestManager.onEvent("5_player_exit", "5_player_exit_btn_exit", String.valueOf(mAid),
                        String.valueOf(mVid), null, null, null);
                finish();
                break;
            case R.id.film_like:
                mVideoPlayerPresenter.postLike();
                break;
            default:
                dissmissPopupWindow();
                changeDefinition((PgcAlbumInfo.DataEntity.PlayListEntity) view.getTag());
                break;
        }
    }

    private void changeDefinition(PgcAlbumInfo.DataEntity.PlayListEntity data) {
        // 接口的versionId转换为播放器清晰度值
        int definition = 4;
        // versionId 1 and 2 swap to 2 and 1, 21 to 4, 31 to 8, 32 to 16, 51 to 32, and anything
        // else falls back to 4.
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
            default:
                break;
        }
        mDefinitionType = definition;
        mValsaRoPlayer.changeDefinition(definition);
        // The cover follows the chosen version's hasLogo, and the definition event is logged only
        // when the cover is shown.
        tvVerLogo = data.hasLogo;
        ImageView imageCover = (ImageView) findViewById(R.id.imageCover);
        if ((logo != 0) && ((tvVerLogo != 0))) {
            imageCover.setVisibility(View.VISIBLE);
            imageCover.bringToFront();
            RequestManager.getInstance();
            RequestManager.onEvent("5_player_definition", "5_player_btn_denifition_click", String.valueOf(mAid),
                    String.valueOf(mVid), String.valueOf(data.versionId), String.valueOf(data.versionId), null);
        } else {
            imageCover.setVisibility(View.GONE);
        }
    }

    public void dissmissPopupWindow() {
        // Closes whichever popup mEpisodeWindow holds; does nothing when none is showing.
        if (mEpisodeWindow != null && mEpisodeWindow.isShowing()) {
            mEpisodeWindow.dismiss();
        }
    }

    public void startPlayerActivity(int pos) {
        // Clears the pause UI and the bar, then opens the same player for the picked position. In
        // tag mode the vid comes from mTagList and tagid and tag_pos go along; otherwise the vid
        // comes from mVideoList.
        hidePause();
        seekProgress.setProgress(0);
        seekProgress.setSecondaryProgress(0);
        Intent intent = new Intent(this, PlayerFunnyActivity.class);
        intent.putExtra("aid", mAid);
        if (mTagId != 0) {
            intent.putExtra("vid", mTagList.get(pos).tvVerId);
            intent.putExtra("tagid", mTagId);
            intent.putExtra("tag_pos", pos);
        } else {
            intent.putExtra("vid", mVideoList.get(pos).tvVerId);
        }
        intent.putExtra("source_internal", sourceId);
        intent.putExtra("video_type", mVideoType);
        startActivity(intent);
    }

    /**
     * Required by the pager listener interface; no page events are handled.
     */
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
     * Reacts to player state: shows progress and loading, enables keys on play, updates the pause
     * UI and picks the next step on completion.
     */
    private PlayerMonitor mPlayerMonitor = new PlayerMonitor() {
        // This field belongs to the monitor and is separate from the activity's mKey that addMKey
        // sets. onComplete reads the activity's one.
        private String mKey;

        @Override
        public void onPreparing() {
            super.onPreparing();
            LogManager.d("PlayerMonitor", "onPreparing");
            showLoading();
        }

        @Override
        public void onPrepared() {
            super.onPrepared();
            LogManager.d("PlayerMonitor", "onPrepared");

            speedTextView.setVisibility(View.GONE);
            showTitleLayout(false);
            showBottomBar(false);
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

            // When several entries share the current versionId, the last one's hasLogo wins.
            for (int i = 0; i < listEntities.size(); i++) {
                if (listEntities.get(i).versionId == getCurrentDefinitionValue()) {
                    tvVerLogo = listEntities.get(i).hasLogo;
                }
            }

            ImageView imageCover = (ImageView) findViewById(R.id.imageCover);
            // The cover shows only with a logo, and for type 0 only when the current version has
            // one too.
            if ((logo != 0) && ((mVideoType != 0 || tvVerLogo != 0))) {
                imageCover.setVisibility(View.VISIBLE);
            } else {
                imageCover.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPlay() {
            super.onPlay();
            LogManager.d("PlayerMonitor", "onPlay");
            // Keys depend on this flag, so seeking and pausing start working here.
            canSeek = true;
            mProgressBar.setVisibility(View.GONE);
            speedTextView.setVisibility(View.GONE);
            updatePlaypauseState(true);
            Advert.getInstance().removePasuseAd();

            RequestManager.getInstance();
            RequestManager.onEvent("5_player", "5_player_btn_play", String.valueOf(mAid),
                    String.valueOf(mVid), null, null, null);

        }

        @Override
        public void onPause() {
            super.onPause();
            updatePlaypauseState(false);
            RequestManager.getInstance();
            RequestManager.onEvent("5_player", "5_player_btn_stop", String.valueOf(mAid),
                    String.valueOf(mVid), null, null, null);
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
            ToastUtils.showToast2(PlayerFunnyActivity.this, "播放失败！");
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
        public void onLoadFail(LoadFailure error) {
            super.onLoadFail(error);
        }

        @Override
        public void onBuffering(int percent) {
            super.onBuffering(percent);
            LogManager.d("PlayerMonitor", "onBuffering");
            // Any value below 100 shows the spinner and speed text and keeps the bars up; 100
            // hides both and schedules the bars to hide.
            int needVisible = (percent != 100) ? View.VISIBLE : View.GONE;
            if (mProgressBar.getVisibility() != needVisible) {
                mProgressBar.setVisibility(needVisible);
            }
            speedTextView.setVisibility(needVisible);
            mValsaRoPlayer.getCurrentSpeed();
            if (percent == 100) {
                updateBufferState(false);
            } else {
                updateBufferState(true);
            }
        }

        @Override
        public void onComplete() {
            LogManager.d("PlayerMonitor", "onComplete");
            super.onComplete();
            // Without a list or a valid index the screen just finishes and mKey is left as is.
            if (mVideoList == null || mIndex < 0) {
                finish();
                LogManager.d("PlayerMonitor", "onComplete return 1st");
                return;
            }
            mValsaRoPlayer.stop(true);
            mValsaRoPlayer.release();
            hideLogo();
            dissmissPopupWindow();
            LogManager.d("PlayerMonitor", "onCompletemIndex" + mIndex);
            // Tag mode plays the next tag if one follows, otherwise finishes; trailers always
            // finish.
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
                if ((mIsFee != 0) && (PlayerFunnyActivity.this.mKey == null)) {
                    if (mHelper.getIsLogin()) {
                        LogManager.d("PlayerMonitor", "onComplete finish 4th");
                        finish();
                        PostHelper.postRefreshVideoDetailEvent();
                    } else {
                        LogManager.d("PlayerMonitor", "onComplete startLoginActivity");
                        ActivityLauncher.startLoginActivity(PlayerFunnyActivity.this, "playerPage");
                        PostHelper.postRefreshVideoDetailEvent();
                        LogManager.d("PlayerMonitor", "onComplete finish 5th");
                        finish();
                        needCheckUserState = true;
                    }
                } else {
                    LogManager.d("PlayerMonitor", "onComplete finish 3rd");
                    finish();
                }
            } else if (mIndex < mVideoList.size() - 1) {
                if (mAlbumInfo.getData().getCateCode() == 100) {
                    //cateCode为100时播放完成后直接退出
                    if ((mIsFee != 0) && (PlayerFunnyActivity.this.mKey == null)) {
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
            // Clears the key so the next playback starts without one until addMKey sets it again.
            PlayerFunnyActivity.this.mKey = null;
        }

        @Override
        public void onPausedAdvertShown() {
            super.onPausedAdvertShown();
        }

        @Override
        public void onProgressUpdated(int currentPosition, int duration) {
            super.onProgressUpdated(currentPosition, duration);
            // Positions in milliseconds go through showProgress, which divides them down to
            // seconds.
            showProgress(currentPosition, duration);
        }

        @Override
        public void onPlayItemChanged(SohuPlayitemBuilder content, int index) {
            super.onPlayItemChanged(content, index);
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
        public void onPreviousNextStateChange(boolean previousValid, boolean nextValid) {
            super.onPreviousNextStateChange(previousValid, nextValid);
        }

        @Override
        public void onDefinitionChanged() {
            super.onDefinitionChanged();
        }

        @Override
        public void onPlayOver(SohuPlayitemBuilder sohuPlayitemBuilder) {
            super.onPlayOver(sohuPlayitemBuilder);
        }

        @Override
        public void onDecodeChanged(boolean isHardwareDecode, int action, int reason) {
            super.onDecodeChanged(isHardwareDecode, action, reason);
        }
    };

    /**
     * Play statistics callbacks only write to the log.
     */
    private final PlayStatCallback statCallback = new PlayStatCallback() {
        @Override
        public void onVV(SohuPlayitemBuilder content) {
            LogManager.d(TAG, "onVV");
        }

        @Override
        public void onRealVV(SohuPlayitemBuilder content, int loadingTime) {
            LogManager.d(TAG, "onRealVV" + ", loadingTime:" + loadingTime);
        }

        @Override
        public void onHeartBeat(SohuPlayitemBuilder content, int currentTime) {
            LogManager.d(TAG, "onHeartBeat, currentTime:" + currentTime);
        }

        @Override
        public void onEnd(SohuPlayitemBuilder content, int timePlayed, boolean fromUser) {
            LogManager.d(TAG, "onEnd, Have played time:" + timePlayed + ",fromUser:" + fromUser);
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
    public void addAlbumData(AlbumInfo model) {
        mAlbumInfo = model;
        likeCount = model.getData().getLikeCount();
        isLike = model.getData().isIsLiked();
        tvSet = model.getData().getTvSets();
        mCateCode = model.getData().getCateCode();
        if (mVideoType == 2) {
            mTvVerId = mVid;
            tvVerLogo = 0;
            mVideoLength = model.getData().tvLength;
        }
    }

    @Override
    public void addPgcPlayList(final List<PgcAlbumInfo.DataEntity.PlayListEntity> pgcPlayList) {
        // Each play list entry becomes a proxy URL, stored in the slot for its versionId; unknown
        // versionIds are skipped, and a later entry with the same versionId replaces an earlier
        // one.
        String playUrl = "";
        playerSdkPlayInfo = new PlayerSdkPlayInfo();

        // size版本数量
        for (int i = 0; i < pgcPlayList.size(); i++) {
            // 本地代理服务器地址
            playUrl = mBaseUrl + ":" + mPort + "/" + mBaseUrlFlag + pgcPlayList.get(i).m3u8Url;
            switch (pgcPlayList.get(i).versionId) {
                case 1: //高清
                    playerSdkPlayInfo.setHighUrl(playUrl);
                    break;
                case 2: //流畅
                    playerSdkPlayInfo.setFluencyUrl(playUrl);
                    break;
                case 21://超清
                    playerSdkPlayInfo.setSuperUrl(playUrl);
                    break;
                case 31://原画
                    playerSdkPlayInfo.setOriginalUrl(playUrl);
                    break;
                case 32://蓝光
                    playerSdkPlayInfo.setBluerayUrl(playUrl);
                    break;
                case 51://4K
                    playerSdkPlayInfo.setFourkUrl(playUrl);
                    break;
                default:
                    break;
            }
        }

        // The source is set before the album checks below, so mVideoOrder here still holds the
        // value from any earlier load.
        setDataSource();

        String gid = DeviceConstant.getInstance().getGID();

        AlbumInfo.DataEntity dataEntity = mAlbumInfo.getData();
        // An album without data ends the screen; otherwise title, logo info and order are taken
        // from it.
        if (dataEntity == null) {
            finish();
        } else {
            mControllerTitle.setText(dataEntity.getTvName()); // 标题
            // 获取台标信息
            logo = dataEntity.getLogoInfo().getLogo();
            logoleft = dataEntity.getLogoInfo().getLogoleft();
            dimension = dataEntity.getLogoInfo().getDimension();

            // 获取视频在剧集内的排序
            mVideoOrder = dataEntity.getVideoOrder();
            Logger.d(TAG, "mVideoOrder = " + mVideoOrder);

            // The list and the info can arrive in either order, so the index is computed by
            // whichever arrives second.
            if (mVideoList != null) {
                executeIndex();
            }

            // VIP status alone decides whether ads are skipped on this path.
            if (mHelper.isVip()) {
                mValsaRoPlayer.play(true, this, mVid, gid, site);
            } else {
                mValsaRoPlayer.play(false, this, mVid, gid, site);
            }
        }
    }

    @Override
    public void addRecommendData(VideoDetailRecommend model) {
        mVideoDetailRecommend = model;
    }

    @Override
    public void addAlbumVideosData(List<EpisodeVideos.Video> videoList) {
        if (videoList == null || videoList.size() == 0) {
            return;
        }
        mVideoList = videoList;
        executeIndex();
    }

    @Override
    public void likeSuccess() {
        isLike = true;
        // The count shown is increased by one only if its text parses as an integer; otherwise the
        // text stays as it is.
        try {
            int likeCount = Integer.parseInt(likeText.getText().toString());
            likeText.setText(likeCount + 1 + "");
        } catch (Exception e) {
        }
        likeImg.setImageResource(R.drawable.detail_heart_selected);
        mSmallBang.bang(likeImg);
        // Clicks are disabled after success so the same video cannot be liked twice from this
        // dialog.
        likeBtn.setClickable(false);
        RequestManager.getInstance();
        RequestManager.onEvent("5_player_exit", "5_player_exit_btn_like", String.valueOf(mAid),
                String.valueOf(mVid), null, null, null);
    }

    @Override
    public void addMKey(PermissionCheck model) {
        // Stores the key and appends it to every definition URL, then replaces the player with a
        // new instance wired to the same screen view, monitor and stat callback, and restarts
        // playback with ads skipped.
        mKey = model.getData().getMkey();
        speedTextView.setVisibility(View.GONE);

        playerSdkPlayInfo.setOriginalUrl(addMKeyUrl(playerSdkPlayInfo.getOriginalUrl()));
        playerSdkPlayInfo.setBluerayUrl(addMKeyUrl(playerSdkPlayInfo.getBluerayUrl()));
        playerSdkPlayInfo.setHighUrl(addMKeyUrl(playerSdkPlayInfo.getHighUrl()));
        playerSdkPlayInfo.setSuperUrl(addMKeyUrl(playerSdkPlayInfo.getSuperUrl()));
        playerSdkPlayInfo.setFluencyUrl(addMKeyUrl(playerSdkPlayInfo.getFluencyUrl()));
        playerSdkPlayInfo.setFourkUrl(addMKeyUrl(playerSdkPlayInfo.getFourkUrl()));
        mValsaRoPlayer.stop(false);
        mValsaRoPlayer.release();
        mValsaRoPlayer = new ValsaRoPlayer(this);
        mValsaRoPlayer.setSohuScreenView(mScreenContainer);
        mValsaRoPlayer.setPlayerMonitor(mPlayerMonitor);

        mValsaRoPlayer.setPlayStatCallback(statCallback);
        mValsaRoPlayer.stop(false);
        setDataSource();

        String gid = DeviceConstant.getInstance().getGID();
        mValsaRoPlayer.play(true, this, mVid, gid, site);

        // The log line shows originalUrl with the key masked.
        Logger.d(TAG, originalUrl + "&mkey=***=mkey Url");
    }

    private String addMKeyUrl(String url) {
        // Empty URLs stay empty so missing definitions are not turned into key-only strings; for
        // example url "x?a=1" with key K becomes "x?a=1&mkey=K". The url must not be null.
        String urlReturn = "";
        if (!url.equals("")) {
            StringBuilder builder = new StringBuilder(url);
            builder.append("&mkey=").append(mKey);
            urlReturn = builder.toString();
        }
        return urlReturn;
    }

    @Override
    public void addVideoInfo(VideoInfo model) {
        String playUrl; // 播放地址
        playerSdkPlayInfo = new PlayerSdkPlayInfo();
        mVideoInfo = model;
        mTvVerId = mVid;//视频id，
        tvVerLogo = 0;//hasLogo=1的才需要叠加图片
        mVideoLength = model.getData().tvLength;
        List<PgcAlbumInfo.DataEntity.PlayListEntity> playInfoList = model.getData().getPlayInfo();
        VideoInfo.DataEntity.LogoInfoEntity logoInfoEntity = model.getData().getLogoInfo();
        VideoInfo.DataEntity dataEntity = model.getData();
        SohuPlayitemBuilder builder = new SohuPlayitemBuilder();
        for (int i = 0; i < playInfoList.size(); i++) {
            // 本地代理服务器地址
            playUrl = mBaseUrl + ":" + mPort + "/" + mBaseUrlFlag + playInfoList.get(i).url;
            if (getCurrentDefinitionValue() == -1) {
                return;
            }
            // The entry matching the current definition supplies the version id and logo flag.
            if (playInfoList.get(i).versionId == getCurrentDefinitionValue()) {
                mTvVerId = playInfoList.get(i).tvVerId;//视频id，
                tvVerLogo = playInfoList.get(i).hasLogo;//hasLogo=1的才需要叠加图片
            }

            // The same URL goes into the local builder and into playerSdkPlayInfo, and only the
            // latter is used by setDataSource.
            switch (playInfoList.get(i).versionId) {
                case 1: //高清
                    builder.setHighUrl(playUrl);
                    playerSdkPlayInfo.setHighUrl(playUrl);
                    break;
                case 2: //流畅
                    builder.setFluencyUrl(playUrl);
                    playerSdkPlayInfo.setFluencyUrl(playUrl);
                    break;
                case 21://超清
                    builder.setSuperUrl(playUrl);
                    playerSdkPlayInfo.setSuperUrl(playUrl);
                    break;
                case 31://原画
                    builder.setOriginalUrl(playUrl);
                    playerSdkPlayInfo.setOriginalUrl(playUrl);
                    break;
                case 32://蓝光
                    builder.setBluerayUrl(playUrl);
                    playerSdkPlayInfo.setBluerayUrl(playUrl);
                    break;
                case 51://4K
                    builder.setFourkUrl(playUrl);
                    playerSdkPlayInfo.setFourkUrl(playUrl);
                    break;
                default:
                    break;
            }
        }

        // 获取台标信息
        logo = logoInfoEntity.getLogo();
        logoleft = logoInfoEntity.getLogoleft();
        dimension = logoInfoEntity.getDimension();

        // Every tvStype other than 1 counts as a trailer.
        isTrailer = (dataEntity.getTvStype() == 1) ? false : true;
        // 获取视频在剧集内的排序
        mVideoOrder = dataEntity.getVideoOrder();
        Logger.d(TAG, "mVideoOrder = " + mVideoOrder);
        mCateId = dataEntity.getCategoryId();
        mCateCode = dataEntity.getCategoryCode();
        mControllerTitle.setText(dataEntity.getTvName()); // 标题

        if (mVideoList != null) {
            executeIndex();
        }

        // fee 2 gives mIsFee 1, and tvSetIsFee 1 gives mIsFee 2. When neither applies, mIsFee is
        // set to 0.
        if (dataEntity.getFee() == 2) {
            mIsFee = 1;
        } else if (dataEntity.getTvSetIsFee() == 1) {
            mIsFee = 2;
        } else {
            mIsFee = 0;
        }

        // Mode 1 fetches a key for logged-in users and plays without one for guests. Mode 2
        // fetches a key only for VIPs; others are sent to pay or login the first time and the
        // screen finishes on the next pass.
        if (mIsFee == 1) {
            if (mHelper.getIsLogin()) {
                mProgressBar.setVisibility(View.VISIBLE);
                mVideoPlayerPresenter.loadMKey();
            } else {
                setDataSource();
                String gid = DeviceConstant.getInstance().getGID();
                mValsaRoPlayer.play(false, this, mVid, gid, site);
            }
        } else if (mIsFee == 2) {
            if (mHelper.getIsLogin()) {
                if (mHelper.isVip()) {
                    mVideoPlayerPresenter.loadMKey();
                } else {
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
            // Ads are skipped for logged-in VIP users and for trailers.
            boolean skipAd = false;
            if (mHelper.getIsLogin() && mHelper.isVip()) {
                skipAd = true;
            }
            if (isTrailer) {
                skipAd = true;
            }
            String gid = DeviceConstant.getInstance().getGID();
            mValsaRoPlayer.play(skipAd, this, mVid, gid, site);
        }
    }

    private void executeIndex() {
        // The index is the distance between the first list entry's order and mVideoOrder: type 0
        // outside category 106 with a list starting at 1 and order 5 gives 4, and category 106 or
        // other types starting at 30 with order 27 gives 3. The absolute value makes either list
        // direction work.
        if (mVideoType == 0) {
            if (mCateCode == 106) {
                mIndex = mVideoList.get(0).videoOrder - mVideoOrder;
            } else {
                mIndex = mVideoOrder - mVideoList.get(0).videoOrder;
            }
        } else {
            mIndex = mVideoList.get(0).videoOrder - mVideoOrder;
        }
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
            boolean skipAd = false;
            if (mHelper.getIsLogin() && mHelper.isVip()) {
                skipAd = true;
            }
            String gid = DeviceConstant.getInstance().getGID();
            mValsaRoPlayer.play(skipAd, this, mVid, gid, site);
        } else if (mIsFee == 2) {
            setDataSource();
            boolean skipAd = false;
            if (mHelper.getIsLogin() && mHelper.isVip()) {
                skipAd = true;
            }
            String gid = DeviceConstant.getInstance().getGID();
            mValsaRoPlayer.play(skipAd, this, mVid, gid, site);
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

    private void hideLogo() {
        // Hides the cover only if it is currently shown; used before switching videos or closing
        // popups.
        ImageView imageCover = (ImageView) findViewById(R.id.imageCover);
        if (imageCover.isShown()) {
            imageCover.setVisibility(View.GONE);
        }
    }

    private void showhideLogo(int realwidth, int realheight) {
        // Sizes the cover to the picture as fitted on screen. A ratio of 16/9 or wider fills the
        // width, a narrower one fills the height: a 960x720 video on a 1920x1080 screen becomes
        // 1440x1080 with 240 pixels of margin each side.
        float radio = (float) realwidth / (float) realheight;

        LogManager.d("coverview", "logo" + logo + "logoleft" + logoleft + "dimension" + dimension + "realWidth=" + realwidth + "realHeight=" + realheight);

        ImageView imageCover = (ImageView) findViewById(R.id.imageCover);
        imageCover.setScaleType(ImageView.ScaleType.FIT_XY);
        int bWidth;
        int bHeight;
        int VideoWidth;
        int VideoHeight;

        WindowManager wm = this.getWindowManager();
        Display display = wm.getDefaultDisplay();
        bWidth = display.getWidth();
        bHeight = display.getHeight();

        float appWidth;
        float appHeight;
        if (radio >= (float) 16 / 9) {
            appWidth = bWidth;
            appHeight = (float) bWidth / (float) realwidth * (float) realheight;
        } else {
            appHeight = bHeight;
            appWidth = (float) bHeight / (float) realheight * (float) realwidth;
        }
        VideoWidth = (int) appWidth;
        VideoHeight = (int) appHeight;
        imageCover.setVisibility(View.VISIBLE);

        // 根据服务器返回的不同的值，设置台标的不同位置
        if (logoleft == 4) {
            if (isTrailer) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (VideoWidth * 0.16), (int) (VideoHeight * 0.17));
                params.leftMargin = (int) (VideoWidth * 0.032 + (bWidth - VideoWidth) / 2.0);
                params.topMargin = (int) (VideoHeight * 0.03 + (bHeight - VideoHeight) / 2.0);
                imageCover.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                imageCover.setLayoutParams(params);
            } else {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (VideoWidth * 0.16), (int) (VideoHeight * 0.16));
                params.leftMargin = (int) (VideoWidth * 0.03 + (bWidth - VideoWidth) / 2.0);
                params.topMargin = (int) (VideoHeight * 0.028 + (bHeight - VideoHeight) / 2.0);
                imageCover.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                imageCover.setLayoutParams(params);
            }
        } else {
            // Top right: left is screen width minus the side margin, the cover width and a 3
            // percent inset, so 1920 - 240 - 230.4 - 43.2 gives 1406 in the example.
            if (isTrailer) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (VideoWidth * 0.16), (int) (VideoHeight * 0.17));
                params.leftMargin = (int) (bWidth - (bWidth - VideoWidth) / 2.0 - VideoWidth * 0.16 - VideoWidth * 0.03);
                params.topMargin = (int) (VideoHeight * 0.03 + (bHeight - VideoHeight) / 2.0);
                imageCover.setLayoutParams(params);
            } else {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (VideoWidth * 0.16), (int) (VideoHeight * 0.17));
                params.leftMargin = (int) (bWidth - (bWidth - VideoWidth) / 2.0 - VideoWidth * 0.16 - VideoWidth * 0.03);
                params.topMargin = (int) (VideoHeight * 0.015 + (bHeight - VideoHeight) / 2.0);
                imageCover.setLayoutParams(params);
            }
        }

        // With a logo, and for type 0 only with a logo flag on the version, the cover comes to the
        // front and the title is raised above it; otherwise the cover is hidden again.
        if (logo != 0 && (mVideoType != 0 || tvVerLogo != 0)) {
            imageCover.bringToFront();
            titleLayout.bringToFront();
        } else {
            imageCover.setVisibility(View.GONE);
        }
    }

    private void resetStartValueToRightIndex() {
        // Clamps mVideoOrder into the list's index range, so -3 becomes 0 and 12 with 10 items
        // becomes 9.
        if (mVideoOrder < 0) {
            mVideoOrder = 0;
        } else if (mVideoList != null) {
            if (mVideoOrder >= mVideoList.size()) {
                mVideoOrder = mVideoList.size() - 1;
            }
        }
    }

    public void clearVideoList() {
        // Clears the presenter's list before a new intent reloads data.
        mVideoPlayerPresenter.clearVideoList();
    }

    /**
     * Timer behind the restart window; it exists only to close the window when time runs out.
     */
    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture) {
            // Ticks every second, and each tick is only logged.
            super(millisInFuture, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Logger.d(TAG, "onTick(), millisUtilFinished: " + millisUntilFinished);
        }

        @Override
        public void onFinish() {
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
            }
            canStartAnew = false;
        }
    }
}
