/*
 * Plays one video in a small window on a TV screen and can switch to a full-screen mode with a
 * title bar, a seek bar and remote-key control. A play request creates the player and a presenter
 * for the album and video ids. The VideoPlayerView callbacks addVideoInfo or addPgcPlayList then
 * pick a play URL, and setDataSource drops the presenter, builds the play item and starts the
 * player. PlayerMonitor events drive the loading spinner, the bars and completion, and completion
 * restarts the same ids when looping is on. One Handler owns all delayed hiding of the bars, and a
 * seek preview lives in the seek bar's secondary progress until the key is released.
 */
package com.cybenia.tv.vod.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.ott.entity.PlayerSdkPlayInfo;
import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.FunnySystem.FunnyServer;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.account.payment.PermissionCheck;
import com.cybenia.tv.vod.lib.log.AppLogger;
import com.cybenia.tv.vod.lib.model.AlbumInfo;
import com.cybenia.tv.vod.lib.model.EpisodeVideos;
import com.cybenia.tv.vod.lib.model.ListAlbumModel;
import com.cybenia.tv.vod.lib.model.PgcAlbumInfo;
import com.cybenia.tv.vod.lib.model.VideoDetailRecommend;
import com.cybenia.tv.vod.lib.model.VideoInfo;
import com.cybenia.tv.vod.lib.utils.DeviceConstant;
import com.cybenia.tv.vod.lib.utils.Util;
import com.cybenia.tv.vod.presenter.SimplifyScalePlayerPresenterImpl;
import com.cybenia.tv.vod.utils.DefinitionHelper;
import com.cybenia.tv.vod.widget.PlayerLoadingView;
import com.valsaro.base.flows.VideoPlayFlow;
import com.valsaro.base.utils.AppContext;
import com.valsaro.base.widget.SohuScreenView;
import com.valsaro.base.widget.VideoView;
import com.valsaro.sdk.PlayStatAdapter;
import com.valsaro.sdk.PlayStatCallback;
import com.valsaro.sdk.PlayerError;
import com.valsaro.sdk.PlayerMonitor;
import com.valsaro.sdk.ValsaRoPlayer;
import com.valsaro.sdk.entity.SohuPlayitemBuilder;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

public class SimplifyScaleScreenView extends FrameLayout implements VideoView.OnHideLogoListener, VideoPlayerView {

    /**
     * Message codes for mHandler. MSG_HIDE hides both bars at once, while MSG_HIDE_TITLE and
     * MSG_HIDE_BOTTOMBAR each hide one bar.
     */
    private static final int MSG_HIDE = 0;
    private static final int MSG_UPDATE_PROCESS = 2;
    private static final int MSG_HIDE_TITLE = 6;
    private static final int MSG_HIDE_BOTTOMBAR = 7;
    private static final int MSG_SHOW_PAUSE_COMBINATION = 10;
    /**
     * Set by onError and cleared by every setPlayParams path. While it is true, setDataSource
     * starts nothing and setFullScreen cannot enter full screen.
     */
    private boolean mError;
    protected ViewGroup mRoot;
    private View mBottomControllerBar;
    private int tvVerLogo;
    private int logo;
    private String dimension;
    private int logoleft;
    private boolean isTrailer;
    private boolean mShowLogo;//是否显示水印
    private TextView timeText;
    private ImageView controllerView;
    private TextView videoNameTV;
    private TextView fullScreenBtn;
    private TextView detailBtn;
    private ImageView mDefaultCover;
    private int mCateId;
    private int mCateCode;
    private ImageView imageCover;
    private ImageView imageCoverFullscreen;
    private ViewGroup mPlayerPannel;
    private int mAid;
    private int mVid;
    /**
     * On by default from init. When true, stopPlayer hides a small window, onPrepared shows it
     * again, and onComplete restarts the same ids.
     */
    private boolean mCirculate;
    private FocusBorderView mFocusBorderView;
    private View staticCover, staticCarouseCover;//非全屏状态下的遮罩
    private RelativeLayout titleLayout;
    private ViewGroup.LayoutParams originalLayoutParams;
    private RelativeLayout.LayoutParams mOrignalLayoutParams;
    /**
     * Read from FunnyServer in init and inserted into the play URL whenever Util.getPlayParams is
     * non-zero.
     */
    private int mPort;
    private boolean mFullScreen;
    private int mVideoType;
    private String mBaseUrl = "http://127.0.0.1";
    private String mBaseUrlFlag = "sohu_ott_security";
    private int mTvVerId;
    /**
     * Only the five-argument setPlayParamsAndPlay sets it. setDataSource sends lb "1" when it is
     * true and "2" otherwise.
     */
    private boolean mIsLb; //表示外部传来的视频是否为连播内容
    private TextView carouseVideoNameTV, carouseSubTitleTV;
    private TextView hintView;
    /**
     * Position in seconds last shown on the seek bar. During a seek preview it holds the preview
     * target instead.
     */
    private int mCurrent;
    private int mDuration;
    /**
     * Length from the album or video info, passed to the play item as td.
     */
    private int mVideoLength;
    /**
     * True while a left or right key is held, so showProgress stops player updates from
     * overwriting the seek preview.
     */
    private boolean isShowSecondaryProgrss;
    /**
     * Set true in onPlay and false in hidePause. While it is false, the left, right, center and
     * enter keys are swallowed with no action.
     */
    private boolean canSeek = false;
    /**
     * Uses the no-argument Handler constructor, so it binds to the looper of the thread that
     * builds the view, and all bar changes it triggers run on that thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_HIDE:
                    AppLogger.d("MSG_HIDE");
                    hideBottomBar(true);
                    hideTitleLayout(true);
                    break;
                case MSG_UPDATE_PROCESS:
                    // arg1 and arg2 carry position and duration in milliseconds, the same units
                    // that onProgressUpdated passes to showProgress.
                    int newPos = msg.arg1;
                    int duration = msg.arg2;
                    showProgress(newPos, duration);
                    break;
                case MSG_HIDE_TITLE:
                    AppLogger.d("MSG_HIDE_TITLE");
                    hideTitleLayout(true);
                    break;
                case MSG_HIDE_BOTTOMBAR:
                    AppLogger.d("MSG_HIDE_BOTTOMBAR");
                    hideBottomBar(true);
                    break;
                case MSG_SHOW_PAUSE_COMBINATION:
                    AppLogger.d("MSG_SHOW_PAUSE_COMBINATION");
                    showPause();
                    break;

            }
        }
    };

    public SimplifyScaleScreenView(Context context) {
        super(context);
        init(context);
    }

    public SimplifyScaleScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SimplifyScaleScreenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Sets up the formatter used by formatTime, reads the proxy port, loads the bar animations and
     * inflates the layout. The view starts in small-screen mode with looping on.
     */
    private void init(Context context) {
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        mPort = FunnyServer.getInstance().getFunnyId();
        mError = false;
        initAnimations();
        initView(context);
        mFullScreen = false;
        mCirculate = true;
    }

    /**
     * Inflates the layout into this view and caches its children. The title and bottom bars start
     * GONE, which the show helpers check before making them visible and animating them.
     */
    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.simplify_scale_player, this);
        mRoot = (ViewGroup) findViewById(R.id.container);
        mDefaultCover = (ImageView) findViewById(R.id.defalut_cover);
        mPlayerPannel = (ViewGroup) findViewById(R.id.root_view);
        mScreenContainer = (SohuScreenView) findViewById(R.id.screen_container);
        mProgressBar = (PlayerLoadingView) findViewById(R.id.progressbar);
        titleLayout = (RelativeLayout) findViewById(R.id.tv_layout_controller_title);
        mControllerTitle = (TextView) titleLayout.findViewById(R.id.tv_controller_title);
        findViewById(R.id.player_tips).setVisibility(GONE);
        mBottomControllerBar = findViewById(R.id.layout_controller_bar);
        controllerView = (ImageView) mBottomControllerBar.findViewById(R.id.player_controller);
        timeText = (TextView) mBottomControllerBar.findViewById(R.id.player_time);
        imageCover = (ImageView) findViewById(R.id.imageCover);
        imageCoverFullscreen = (ImageView) findViewById(R.id.imageCoverFullscreen);
        seekProgress = (ProgressBar) mBottomControllerBar.findViewById(R.id.realProgress);
        // Made non-focusable, so the bar moves only when the code here sets its progress.
        seekProgress.setFocusable(false);
        titleLayout.setVisibility(GONE);
        mBottomControllerBar.setVisibility(GONE);

        staticCover = findViewById(R.id.static_cover);
        videoNameTV = (TextView) findViewById(R.id.videoNameTV);
        fullScreenBtn = (TextView) findViewById(R.id.fullScreenTV);
        detailBtn = (TextView) findViewById(R.id.detailTV);
        staticCarouseCover = findViewById(R.id.static_carouse_video_cover);
        carouseVideoNameTV = (TextView) findViewById(R.id.carouse_titleTV);
        carouseSubTitleTV = (TextView) findViewById(R.id.carouse_subTitleTV);
        hintView = (TextView) findViewById(R.id.scale_player_hint);

        mScreenContainer.setOnHideLogoListener(this);
    }

    private void initAnimations() {
        downDisappearAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.down_disappear);
        downAppearAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.down_appear);
        upDisappearAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.up_disappear);
        upAppearAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.up_appear);
    }

    public void setSimplifyPlayerCallback(SimplifyPlayerCallback simplifyPlayerCallback) {
        mSimplifyPlayerCallback = simplifyPlayerCallback;
    }

    /**
     * Both the screen container and the player report the decoded video size here, and the logo
     * box is recalculated on each report.
     */
    @Override
    public void onVideoSize(int realwidth, int realheight) {
        showhideLogo(realwidth, realheight);//显示或者隐藏水印
    }

    /**
     * Listener for the host: onPlayed after each prepare, onPlayCompleted at the end of playback
     * unless looping in full screen, and onChangeToSmallScreen when full screen is left.
     */
    public interface SimplifyPlayerCallback {
        void onPlayed();

        void onPlayCompleted();

        void onChangeToSmallScreen();
    }

    /**
     * Screen-dim wake lock acquired together with the player in initPlayer and released in
     * stopPlayer.
     */
    private PowerManager.WakeLock m_wklk;
    private SohuScreenView mScreenContainer;
    private PlayerLoadingView mProgressBar;
    private TextView mControllerTitle;
    private ProgressBar seekProgress;
    private StringBuilder mFormatBuilder;
    private Formatter mFormatter;
    /**
     * Start offset placed in the play item. Looped restarts keep it, because only the
     * five-argument setPlayParamsAndPlay changes it.
     */
    private int mStartPosition;
    /**
     * The three delays are in milliseconds. FAST_WARD_SECONDS is the fallback seek step, in
     * seconds.
     */
    private static final int HIDE_DELAY_SHORT = 3000;
    private static final int HIDE_REPLAY_TIP_DELAY = 5000;
    private static final int HIDE_DELAY_SOHU_TIME = 2 * 1000;
    private static final int FAST_WARD_SECONDS = 10;
    private Animation downDisappearAnimation;
    private Animation downAppearAnimation;
    private Animation upDisappearAnimation;
    private Animation upAppearAnimation;
    /**
     * Lives from setPlayParams until setDataSource or onError destroys it, so every play request
     * creates a new one.
     */
    SimplifyScalePlayerPresenterImpl mVideoPlayerPresenter;
    private ValsaRoPlayer mValsaRoPlayer;
    private PlayerSdkPlayInfo playerSdkPlayInfo;
    private SimplifyPlayerCallback mSimplifyPlayerCallback;


    /**
     * Resets the controls and the error flag, stores the ids and asks a presenter to load the
     * data. Playback begins later, when a data callback reaches setDataSource. The last initialize
     * argument uses the same getPlayParams test that chooses the proxied URL and the local player.
     */
    public void setPlayParams(int aid, int vid, int videotype) {
        hidePause();
        mAid = aid;
        mVid = vid;
        mVideoType = videotype;
        mError = false;
        if (mVideoPlayerPresenter == null) {
            mVideoPlayerPresenter = new SimplifyScalePlayerPresenterImpl(this);
        }
        mVideoPlayerPresenter.initialize(getContext(), mAid, mVid, mVideoType, 0, Util.getPlayParams(getContext()) != 0);
    }

    /**
     * Needs play info that was already delivered. After stopPlay that info is null, so only the
     * player is created and nothing plays until new data arrives.
     */
    public void startPlay() {
        initPlayer();
        if (playerSdkPlayInfo != null) {
            setDataSource();
        }
    }

    /**
     * Reloads the stored aid, vid and type, and onComplete uses it to loop. If the player still
     * exists, initPlayer does nothing, so the same player instance is reused.
     */
    public void setPlayParamsAndPlay() {
        AppLogger.d("setPlayParamsAndPlay without params");
        initPlayer();
        if (mVideoPlayerPresenter == null) {
            mVideoPlayerPresenter = new SimplifyScalePlayerPresenterImpl(this);
        }
        mError = false;
        mVideoPlayerPresenter.initialize(getContext(), mAid, mVid, mVideoType, 0, Util.getPlayParams(getContext()) != 0);
    }

    /**
     * Stores the lb flag and the start offset first, so the play item built later in setDataSource
     * carries them.
     */
    public void setPlayParamsAndPlay(int aid, int vid, int videotype, int startPosition, boolean isLb) {
        mIsLb = isLb;
        mStartPosition = startPosition;
        initPlayer();
        setPlayParams(aid, vid, videotype);
    }

    /**
     * Leaves mIsLb and mStartPosition at whatever values they already had.
     */
    public void setPlayParamsAndPlay(int aid, int vid, int videotype) {
        initPlayer();
        setPlayParams(aid, vid, videotype);
    }

    /**
     * Clearing the play info first stops a later startPlay from reusing the old URL.
     */
    public void stopPlay() {
        playerSdkPlayInfo = null;
        stopPlayer();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Outside full screen no key is handled here and false is returned.
        if (!isFullScreen()) {
            return false;
        }
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is consumed on press and acted on only at release, so one press leaves full
                // screen once and resumes a paused video.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }

                if (event.getAction() == KeyEvent.ACTION_UP && isFullScreen()) {
                    if (mValsaRoPlayer != null && mValsaRoPlayer.isPaused()) {
                        mValsaRoPlayer.play();
                    }

                    setFullScreen(false);
                }

                return true;
            // The volume keys return false, so they stay unconsumed even in full screen.
            case KeyEvent.KEYCODE_VOLUME_UP:
                return false;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                return false;
            case KeyEvent.KEYCODE_VOLUME_MUTE:
                return false;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (mValsaRoPlayer == null) {
                    return true;
                }

                // Keys are swallowed with no effect when there is no player, while an ad is
                // playing, or before onPlay has enabled seeking.
                if (mValsaRoPlayer.needIgnoreWhileAdPlaying()) {
                    return true;
                }

                if (!canSeek) {
                    return true;
                }

                // Release commits the previewed target. Each press and each auto-repeat moves the
                // preview one more step from the current secondary progress.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    hideTimeProgressView();
                    isShowSecondaryProgrss = false;
                } else {
                    isShowSecondaryProgrss = true;
                    int intervalSec = mValsaRoPlayer.getRewindIncrementInSec(seekProgress.getProgress());
                    // The rewind step is negated so showTimeProgressView sees a backward offset.
                    // If the player returns a negative step, the offset turns positive and the
                    // fallback in getIncrements is used.
                    showTimeProgressView(-1 * intervalSec, true);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:

                if (mValsaRoPlayer == null) {
                    return true;
                }

                if (mValsaRoPlayer.needIgnoreWhileAdPlaying()) {
                    return true;
                }

                if (!canSeek) {
                    return true;
                }

                if (event.getAction() == KeyEvent.ACTION_UP) {
                    hideTimeProgressView();
                    isShowSecondaryProgrss = false;
                } else {
                    isShowSecondaryProgrss = true;
                    // The forward step is based on the secondary progress, meaning the preview
                    // position rather than the played position.
                    int intervalSec = mValsaRoPlayer.getFastForwardIncrementInSec(seekProgress.getSecondaryProgress());
                    showTimeProgressView(intervalSec, false);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {

                    if (mValsaRoPlayer == null) {
                        return true;
                    }

                    if (mValsaRoPlayer.needIgnoreWhileAdPlaying()) {
                        return true;
                    }
                    if (!canSeek) {
                        return true;
                    }
                    // Only the first down event of a press toggles play and pause, so holding the
                    // key does not flip it again and again. Pending hide messages are cancelled so
                    // the bars stay up across the toggle.
                    if (event.getRepeatCount() > 0) {
                        return true;
                    }
                    mHandler.removeMessages(MSG_HIDE);
                    mHandler.removeMessages(MSG_HIDE_BOTTOMBAR);
                    mHandler.removeMessages(MSG_HIDE_TITLE);
                    mValsaRoPlayer.playOrPause();

                }
                break;

        }
        // In full screen, every other key is treated as consumed, and so are left, right and
        // center after they are handled.
        return true;
    }

    /**
     * Builds the player at most once per stop cycle and acquires the wake lock with it. The
     * monitor, stat callback and logo listener are attached here so player events reach this view.
     */
    private void initPlayer() {
        if (mValsaRoPlayer == null) {
            PowerManager pm = (PowerManager) AppContext.getSystemService(Context.POWER_SERVICE);
            if (m_wklk == null) {
                m_wklk = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "cn");
                m_wklk.acquire();
            }
            mValsaRoPlayer = new ValsaRoPlayer(getContext());
            mValsaRoPlayer.setSelectLocalPlayer(Util.getPlayParams(getContext()) != 0);
            mValsaRoPlayer.setSohuScreenView(mScreenContainer);
            mValsaRoPlayer.setPlayerMonitor(mPlayerMonitor);
            mValsaRoPlayer.setPlayStatCallback(statCallback);
            mValsaRoPlayer.setOnHideLogoListener(this);
        }
    }

    /**
     * Teardown runs in a fixed order: reset the UI, release the wake lock, detach the monitor and
     * stat callback, then stop and release. Nulling the field makes the next initPlayer build a
     * new player.
     */
    private void stopPlayer() {
        hidePause();
        // A looping small window hides itself while stopped, and onPrepared makes it visible
        // again.
        if (mCirculate && !isFullScreen()) {
            setVisibility(INVISIBLE);
        }
        seekProgress.setProgress(0);
        seekProgress.setSecondaryProgress(0);
        if (m_wklk != null) {
            m_wklk.release();
            m_wklk = null;
        }
        if (mValsaRoPlayer != null) {
            mScreenContainer.reAddVideoView();
            mValsaRoPlayer.setPlayerMonitor(null);
            mValsaRoPlayer.setPlayStatCallback(null);
            mValsaRoPlayer.stop(true);
            mValsaRoPlayer.release();
            VideoPlayFlow.getInstance().release();
            mValsaRoPlayer = null;
        }
    }

    private PlayerMonitor mPlayerMonitor = new PlayerMonitor() {

        @Override
        public void onPreparing() {
            super.onPreparing();
            AppLogger.d("onPreparing");
            showLoading();
        }

        @Override
        public void onPrepared() {
            super.onPrepared();
            AppLogger.d("onPrepared");
            // The placeholder cover and the completion hint go away once the stream is ready. In
            // full screen the bars then appear without animation and hide after HIDE_DELAY_SHORT.
            mDefaultCover.setVisibility(GONE);
            hintView.setVisibility(GONE);
            if (mSimplifyPlayerCallback != null) {
                mSimplifyPlayerCallback.onPlayed();
            }

            if (mCirculate) {
                setVisibility(VISIBLE);
            }

            if (isFullScreen()) {
                controllerView.setImageResource(R.drawable.tv_player_stop);
                showTitleLayout(false);
                showBottomBar(false);
                hideDelayed();
            }
        }

        @Override
        public void onPlay() {
            super.onPlay();
            AppLogger.d("onPlay");
            // Seeking becomes possible only from the first play event, and hidePause turns it off
            // again.
            canSeek = true;
            mProgressBar.setVisibility(View.GONE);
            if (isFullScreen()) {
                updatePlaypauseState(true);
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            if (isFullScreen()) {
                updatePlaypauseState(false);
            }
        }

        @Override
        public void onStop() {
            super.onStop();
            AppLogger.d("onStop");
        }

        @Override
        public void onError(PlayerError errorCode, int extra) {
            super.onError(errorCode, extra);
            AppLogger.d("onError");
            // The proxy server state is reported only when the proxied path is in use; otherwise 0
            // is sent.
            RequestManager.getInstance().onPlayerErrorEvent(errorCode.toString(),
                    extra, Util.getPlayParams(getContext()) != 0 ? FunnyServer.getInstance().getFunnyServerState() : 0);
        }

        @Override
        public void onBuffering(int percentage) {
            super.onBuffering(percentage);
            AppLogger.d("onBuffering");
            // Any percentage other than exactly 100 counts as buffering. Only 100 hides the
            // spinner and, in full screen, schedules the bars to hide.
            int visibility = percentage != 100 ? View.VISIBLE : View.GONE;
            mValsaRoPlayer.getCurrentSpeed();
            if (mProgressBar.getVisibility() != visibility) {
                mProgressBar.setVisibility(visibility);
            }
            if (isFullScreen()) {
                if (percentage == 100) {
                    updateBufferState(false);
                } else {
                    updateBufferState(true);
                }
            }
        }

        @Override
        public void onComplete() {
            AppLogger.d("onComplete");
            super.onComplete();
            if (mSimplifyPlayerCallback != null) {
                // The completion callback is skipped only when looping and full screen are both
                // on, so a small looping window still reports each completion.
                if (!mCirculate || !isFullScreen()) {//循环播放过程中，不回调
                    mSimplifyPlayerCallback.onPlayCompleted();
                }
            }
            mDefaultCover.setVisibility(VISIBLE);
            hidePause();
            seekProgress.setProgress(0);
            seekProgress.setSecondaryProgress(0);
            // Looping restarts by asking a new presenter to load the same ids while keeping the
            // existing player.
            if (mCirculate) {
                setPlayParamsAndPlay();
            }
        }

        @Override
        public void onProgressUpdated(int newProcess, int maxProcess) {
            super.onProgressUpdated(newProcess, maxProcess);
            // Positions arrive in milliseconds and are shown in whole seconds.
            showProgress(newProcess, maxProcess);
        }

        @Override
        public void onPlayItemChanged(SohuPlayitemBuilder builder, int index) {
            super.onPlayItemChanged(builder, index);
        }

    };

    private final PlayStatCallback statCallback = new PlayStatAdapter();

    /**
     * The presenter is destroyed before the error check, so loading again needs a new
     * setPlayParams call. With no error pending, the play item is filled with ids, category,
     * length, content type ("vrs" for type 0, "pgc" otherwise), flags and the start offset.
     */
    private void setDataSource() {
        if (mVideoPlayerPresenter != null) {
            mVideoPlayerPresenter.onDestory();
            mVideoPlayerPresenter = null;
        }

        if (!mError) {
            final SohuPlayitemBuilder builder = new SohuPlayitemBuilder();
            builder.setPlayUrl(playerSdkPlayInfo);
            builder.setSid(mAid);
            builder.setVid(mVid);
            builder.setTvVerId(String.valueOf(mVid));
            builder.setTd(String.valueOf(mVideoLength));
            if (mVideoType == 0) {
                builder.setMvvType("vrs");
            } else {
                builder.setMvvType("pgc");
            }
            builder.setIsVr(String.valueOf(0));
            builder.setLb(mIsLb ? String.valueOf(1) : String.valueOf(2));
            builder.setCatecode(String.valueOf(mCateCode));
            builder.setCateid(String.valueOf(mCateId));
            builder.setIsfee(String.valueOf(0));
            builder.setOttfee(String.valueOf(0));
            builder.setStartPosition(mStartPosition);
            // The play id joins the current time in milliseconds, the device gid and the vid with
            // no separator; for example, time 5000, gid "ab" and vid 42 give "5000ab42".
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(System.currentTimeMillis());
            stringBuilder.append(DeviceConstant.getGid(getContext()));
            stringBuilder.append(mVid);
            builder.setPlayid(stringBuilder.toString());
            builder.setType(2);

            // With no player (for example after stopPlay), the item is built but nothing plays.
            if (mValsaRoPlayer != null) {
                mValsaRoPlayer.setDataSource(builder);
                mValsaRoPlayer.play();
            }
        }
    }

    public void setCirculate(boolean flag) {
        mCirculate = flag;
    }

    public boolean isFullScreen() {
        return mFullScreen;
    }

    public void setFullScreen(boolean flag) {
        AppLogger.d("setFullScreen: " + flag);
        // A small view in the error state refuses to enter full screen, while a full-screen view
        // in the error state can still leave it.
        if (mError && !isFullScreen()) {
            return;
        }
        // The controller and callback work runs only when the mode actually changes, but the logo
        // swap and setRoot run on every call.
        if (flag != isFullScreen()) {
            mFullScreen = flag;
            mScreenContainer.setScalableFullScreen(flag);

            if (flag) {
                showController();
                hideDelayed();
            } else {
                if (mSimplifyPlayerCallback != null) {
                    mSimplifyPlayerCallback.onChangeToSmallScreen();
                }
                titleLayout.setVisibility(GONE);
                mBottomControllerBar.setVisibility(GONE);
            }
        }
        //显示全屏水印还是非全屏水印
        if (flag) {
            imageCoverFullscreen.setVisibility(View.VISIBLE);
            imageCover.setVisibility(View.GONE);
        } else {
            imageCoverFullscreen.setVisibility(View.GONE);
            imageCover.setVisibility(View.VISIBLE);
        }
        setRoot(flag);
    }

    /**
     * Saves the original layout params when entering full screen and restores and clears them when
     * leaving. The cast requires a RelativeLayout parent, and entering twice without leaving keeps
     * the first saved params.
     */
    private void setRoot(boolean flag) {
        if (flag) {
            staticCover.setVisibility(View.GONE);
            if (mOrignalLayoutParams == null) {
                mOrignalLayoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            setLayoutParams(params);
        } else {
            staticCover.setVisibility(View.VISIBLE);
            if (mOrignalLayoutParams != null) {
                this.setLayoutParams(mOrignalLayoutParams);
                mOrignalLayoutParams = null;
            }
        }
    }

    /**
     * Replaces the view's layout params in its RelativeLayout parent. If full screen is active,
     * setRoot later restores the params that were saved on entering it, not these.
     */
    public void setScreenViewParameter(int width, int height, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
        setLayoutParams(params);
    }

    /**
     * Converts milliseconds to whole seconds (125999 ms becomes 125) and always updates mCurrent.
     * The bar itself is left alone while a seek preview is active.
     */
    protected void showProgress(int newProcess, int maxProcess) {
        mCurrent = newProcess / 1000;
        int maxProc = maxProcess / 1000;
        if (!isShowSecondaryProgrss) {
            updateProgressView(mCurrent, maxProc, false);
        }
    }

    /**
     * When max is 0 both markers reset to 0. Otherwise onlySecondary moves only the preview marker
     * and leaves the played position as it is.
     */
    protected void updateProgressView(int progress, int max, boolean onlySecondary) {
        mCurrent = progress;
        mDuration = max;
        timeText.setText(formatTime(progress) + " / " + formatTime(max));
        if (max == 0) {
            seekProgress.setProgress(0);
            seekProgress.setSecondaryProgress(0);
        } else {
            seekProgress.setMax(max);
            if (!onlySecondary) {
                seekProgress.setProgress(mCurrent);
                seekProgress.setSecondaryProgress(mCurrent);
            } else {
                seekProgress.setSecondaryProgress(mCurrent);
            }
        }
    }

    /**
     * Despite its name, the value is in seconds: 3725 formats as 01:02:05. The shared builder is
     * cleared first because the Formatter appends to it.
     */
    protected String formatTime(int timeMs) {
        int totalSeconds = timeMs;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        mFormatBuilder.setLength(0);
        return mFormatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
    }

    /**
     * When playing, both bars are set to hide 3000 ms later and the stop icon is shown. When
     * paused, both bars show with animation and the play icon is shown.
     */
    private void updatePlaypauseState(boolean playing) {
        AppLogger.d("updatePlaypauseState");
        if (playing) {
            AppLogger.d("updatePlaypauseState play");
            hideBottomBarDelayed();
            hideTitleLayoutDelayed();
            controllerView.setImageResource(R.drawable.tv_player_stop);
        } else {
            AppLogger.d("onVolumelayoutShow pause");
            showTitleLayout(true);
            showBottomBar(true);
            controllerView.setImageResource(R.drawable.player_play);
        }
    }

    /**
     * While buffering, the spinner and both bars show. When buffering ends, each bar is set to
     * hide 3000 ms later.
     */
    private void updateBufferState(boolean bbuffer) {
        if (bbuffer) {
            showLoading();
            showTitleLayout(true);
            showBottomBar(true);
        } else {
            hideTitleLayoutDelayed();
            hideBottomBarDelayed();
            AppLogger.d("hide title bottom");
        }
    }

    /**
     * Commits the preview. The secondary progress, which ProgressBar has already kept within
     * 0..max, becomes the played position, and the player seeks to it in milliseconds (420 becomes
     * 420000).
     */
    private void hideTimeProgressView() {
        mCurrent = seekProgress.getSecondaryProgress();
        seekProgress.setProgress(mCurrent);
        AppLogger.d("hideTimeProgressView, progress=" + seekProgress.getProgress());
        mValsaRoPlayer.seekTo(mCurrent * 1000);
    }

    private void showTimeProgressView(int seconds, boolean isBack) {
        // An offset pointing the wrong way for the key is treated as failed and replaced by a
        // 10-second step in the key's direction. For example, isBack with +3 becomes -10, and then
        // getIncrements computes the target.
        boolean failed = (isBack && seconds > 0) || (!isBack && seconds < 0);
        if (failed) {
            seconds = isBack ? -1 * FAST_WARD_SECONDS : FAST_WARD_SECONDS;
        }
        // An offset of 0 that is not a failure still shows the left indicator.
        if (seconds > 0) {
            showRightSeekIndicator();
        } else {
            showLeftSeekIndicator();
        }
        showController();

        int currentProgress;
        if (failed) {
            currentProgress = getIncrements(seconds);
        } else {
            currentProgress = seekProgress.getSecondaryProgress() + seconds;
        }

        // A backward preview moves both markers. A forward preview moves only the secondary
        // marker, so the gap between the two shows how far ahead the target is.
        if (isBack) {
            seekProgress.setProgress(currentProgress);
            seekProgress.setSecondaryProgress(currentProgress);
        } else {
            seekProgress.setSecondaryProgress(currentProgress);
        }
        mCurrent = currentProgress;
        timeText.setText(formatTime(currentProgress) + " / " + formatTime(seekProgress.getMax()));

        AppLogger.d("showTimeProgressView, progress=" + currentProgress);
    }

    /**
     * Returns a target position in seconds, measured from the secondary progress. On long videos
     * the step grows with the gap between the preview and the played position, up to 60 seconds
     * per key event.
     */
    private int getIncrements(int defaultIncrements) {
        final int MAX_INCREAMENTS = 60;
        final Float LENGTH_SEPRATOR = (float) 900;     //单位秒
        int max = seekProgress.getMax();
        int progress = seekProgress.getProgress();
        int secondProgress = seekProgress.getSecondaryProgress();
        int increments = defaultIncrements;
        // A video shorter than 900 seconds always uses the default step. A max of 0 falls through
        // to the gap rules below.
        if (max > 0 && max < LENGTH_SEPRATOR) {
            increments = defaultIncrements;
        } else {
            if (defaultIncrements >= 0) {
                if (secondProgress > progress) {
                    if ((secondProgress - progress) < LENGTH_SEPRATOR) {
                        // Forward example: max 3600, progress 100, secondary 400 gives a gap of
                        // 300, round(60*300/900)=20, max(10,20)=20, so the result is 420.
                        increments = Math.max(increments, Math.round(MAX_INCREAMENTS * ((secondProgress - progress) / LENGTH_SEPRATOR)));
                    } else {
                        increments = MAX_INCREAMENTS;
                    }
                } else {
                    increments = defaultIncrements;
                }
            } else {
                if (progress > secondProgress) {
                    if ((progress - secondProgress) < LENGTH_SEPRATOR) {
                        // Backward example: progress 500, secondary 200 gives a gap of 300,
                        // -round(20)=-20, min(-10,-20)=-20, so the result is 180.
                        increments = Math.min(increments, Math.round(MAX_INCREAMENTS * ((progress - secondProgress) / LENGTH_SEPRATOR)) * -1);
                    } else {
                        increments = -1 * MAX_INCREAMENTS;
                    }
                } else {
                    // With no backward gap, the step is a fixed 20 seconds back, even though the
                    // default step is 10.
                    increments = -20;
                }
            }
        }
        AppLogger.d("max:" + max + ",progress:" + progress + ",secondaryProgress:" + secondProgress + ",next=" + increments);
        AppLogger.d("getIncrements:" + (secondProgress + increments));
        return (secondProgress + increments);
    }

    private void showLeftSeekIndicator() {
        mHandler.removeMessages(MSG_HIDE_BOTTOMBAR);
        mHandler.removeMessages(MSG_HIDE_TITLE);
        controllerView.setImageResource(R.drawable.fastleft);
    }

    private void showRightSeekIndicator() {
        mHandler.removeMessages(MSG_HIDE_BOTTOMBAR);
        mHandler.removeMessages(MSG_HIDE_TITLE);
        controllerView.setImageResource(R.drawable.fastright);
    }

    private void hideProgressLayout() {
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * 根据视频尺寸调整水印的位置和大小
     *
     * @param realwidth
     * @param realheight
     */
    private void showhideLogo(int realwidth, int realheight) {
        AppLogger.d("showHideLogo, realwidth= " + realwidth + ", realheight= " + realheight);
        // A width or height of 0 or less leaves the logo as it was.
        if (realwidth <= 0 || realheight <= 0) {
            return;
        }

        // Fits the video inside the container at its own aspect ratio to find the drawn picture
        // area, and places the logo relative to that area rather than to the container.
        float scale = (float) realwidth / (float) realheight;
        final float FULL_SCALE = 16f / 9f;
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(mDisplayMetrics);

        int bigscreenwidth = isFullScreen() ? mDisplayMetrics.widthPixels : mRoot.getWidth();
        int bigscreenheight = isFullScreen() ? mDisplayMetrics.heightPixels : mRoot.getHeight();
        int screenrealwidth;
        int screenrealheight;
        // Wider than 16:9 fills the width. For example, 1920x800 in 1920x1080 draws 1920x800,
        // leaving 140 pixels above and below. Narrower videos fill the height instead.
        if (scale >= FULL_SCALE) {
            screenrealwidth = bigscreenwidth;
            screenrealheight = (int) ((float) bigscreenwidth /
                    (float) realwidth * realheight);
        } else {
            screenrealheight = bigscreenheight;
            screenrealwidth = (int) ((float) bigscreenheight /
                    (float) realheight * realwidth);
        }
        RelativeLayout.LayoutParams paramsLogo = (RelativeLayout.LayoutParams) (isFullScreen() ?
                imageCoverFullscreen.getLayoutParams() :
                imageCover.getLayoutParams());
        // Any value other than 4, including 0, takes the top-right branch below.
        if (logoleft == 4) { //水印在左上角
            if (isTrailer) {
                paramsLogo.width = (int) (screenrealwidth * 0.16);
                paramsLogo.height = (int) ((float) screenrealheight * 0.17);
                paramsLogo.leftMargin = (int) (((double) (bigscreenwidth - screenrealwidth) / 2f) + (double) screenrealwidth * 0.032);
                paramsLogo.topMargin = (int) (((double) (bigscreenheight - screenrealheight) / 2f) + (double) screenrealheight * 0.03);
            } else {
                paramsLogo.width = (int) (screenrealwidth * 0.16);
                paramsLogo.height = (int) ((float) screenrealheight * 0.16);
                paramsLogo.leftMargin = (int) (((double) (bigscreenwidth - screenrealwidth) / 2f) + (double) screenrealwidth * 0.03);
                // Example with 1920x800 drawn in 1920x1080: width 307, leftMargin 57, topMargin
                // 140+22.4, giving 162.
                paramsLogo.topMargin = (int) (((double) (bigscreenheight - screenrealheight) / 2f) + (double) screenrealheight * 0.028);
            }
        } else { //水印在右上角
            if (isTrailer) {
                paramsLogo.width = (int) (screenrealwidth * 0.16);
                paramsLogo.height = (int) ((float) screenrealheight * 0.17);
                paramsLogo.leftMargin = (int) ((double) bigscreenwidth - ((double) (bigscreenwidth - screenrealwidth) / 2f) - (double) screenrealwidth * 0.16 - (double) screenrealwidth * 0.03);
                paramsLogo.topMargin = (int) (((double) (bigscreenheight - screenrealheight) / 2f) + (double) screenrealheight * 0.03);
            } else {
                paramsLogo.width = (int) (screenrealwidth * 0.16);
                paramsLogo.height = (int) ((float) screenrealheight * 0.17);
                // Example with 1440x1080 drawn in 1920x1080: leftMargin is 1920-240-230.4-43.2,
                // giving 1406, so the logo's right edge sits 3 percent inside the picture.
                paramsLogo.leftMargin = (int) ((double) bigscreenwidth - ((double) (bigscreenwidth - screenrealwidth) / 2f) - (double) screenrealwidth * 0.16 - (double) screenrealwidth * 0.03);
                paramsLogo.topMargin = (int) (((double) (bigscreenheight - screenrealheight) / 2f) + (double) screenrealheight * 0.015);
            }

        }
        if (isFullScreen()) {
            imageCoverFullscreen.setLayoutParams(paramsLogo);
        } else {
            imageCover.setLayoutParams(paramsLogo);
        }
        showScaleLogo();
    }

    /**
     * The logo shows only when logo is non-zero and either the type is non-zero or the chosen play
     * entry has hasLogo set. addAlbumData resets tvVerLogo to 0, so for type 0 only addVideoInfo
     * can turn it on.
     */
    private void showScaleLogo() {
        if (logo != 0 && (mVideoType != 0 || 0 != tvVerLogo)) {
            if (isFullScreen()) {
                imageCoverFullscreen.setVisibility(View.VISIBLE);
                imageCover.setVisibility(View.GONE);
            } else {
                imageCover.setVisibility(View.VISIBLE);
                imageCoverFullscreen.setVisibility(View.GONE);
            }
        } else {
            imageCoverFullscreen.setVisibility(View.GONE);
            imageCover.setVisibility(View.GONE);
        }
    }

    /**
     * Cancels the combined hide and shows both bars with animation. Callers that want them to
     * disappear must schedule a hide afterwards.
     */
    private void showController() {
        mHandler.removeMessages(MSG_HIDE);
        showTitleLayout(true);
        showBottomBar(true);
    }

    private void hideDelayed() {
        hideDelayed(HIDE_DELAY_SHORT);
    }

    /**
     * A delay of 0 or less only cancels the pending combined hide.
     */
    protected void hideDelayed(int delayedMs) {
        mHandler.removeMessages(MSG_HIDE);

        if (delayedMs > 0) {
            mHandler.sendEmptyMessageDelayed(MSG_HIDE, delayedMs);
        }
    }

    private void showTitleLayout(boolean needAnim) {
        if (!titleLayout.isShown()) {
            titleLayout.setVisibility(View.VISIBLE);
            if (needAnim) {
                titleLayout.startAnimation(upAppearAnimation);
            }
        }
    }

    /**
     * An earlier pending MSG_HIDE_TITLE is not removed, so each call queues one more hide 3000 ms
     * out.
     */
    private void hideTitleLayoutDelayed() {
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_TITLE, 3000);
    }

    private void hideTitleLayout(boolean needAnim) {
        if (titleLayout.isShown()) {
            titleLayout.setVisibility(View.GONE);
            if (needAnim) {
                titleLayout.startAnimation(upDisappearAnimation);
            }
        }
    }

    /**
     * Cancels only the combined hide; a pending MSG_HIDE_BOTTOMBAR still fires.
     */
    private void showBottomBar(boolean needAnim) {
        mHandler.removeMessages(MSG_HIDE);
        if (mBottomControllerBar.getVisibility() == View.GONE) {
            mBottomControllerBar.setVisibility(View.VISIBLE);
            if (needAnim) {
                mBottomControllerBar.startAnimation(downAppearAnimation);
            }
        }
    }

    private void hideBottomBarDelayed() {
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_BOTTOMBAR, 3000);
    }

    private void hideBottomBar(boolean needAnim) {
        if (mBottomControllerBar.isShown()) {
            mBottomControllerBar.setVisibility(View.GONE);
            // The disappear animation starts only when no other animation is attached to the bar.
            if (needAnim && mBottomControllerBar.getAnimation() == null) {
                mBottomControllerBar.startAnimation(downDisappearAnimation);
            }
        }
    }

    public void showComplete() {
        hintView.setVisibility(View.VISIBLE);
    }

    public void hideComplete() {
        hintView.setVisibility(View.GONE);
    }

    /**
     * Reached through MSG_SHOW_PAUSE_COMBINATION. Shows both bars with the stop icon and cancels
     * the combined hide.
     */
    private void showPause() {
        mHandler.removeMessages(MSG_HIDE);
        showBottomBar(true);
        showTitleLayout(true);
        controllerView.setImageResource(R.drawable.tv_player_stop);
        DeviceConstant.getInstance().getGID();
    }

    /**
     * Disables seeking and hides both bars without animation. Each new play request, each stop and
     * each completion calls it.
     */
    private void hidePause() {
        canSeek = false;
        hideBottomBar(false);
        hideTitleLayout(false);
        controllerView.setImageResource(R.drawable.player_play);
    }

    /**
     * The stop icon is shown while loading, so a later pause has to switch it to the play icon.
     */
    @Override
    public void showLoading() {
        mProgressBar.setVisibility(View.VISIBLE);
        controllerView.setImageResource(R.drawable.tv_player_stop);
    }

    @Override
    public void hideLoading() {
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Expects videoInfo.data, its play list and its logo info to be non-null, and the list to be
     * non-empty, because entry get calls use the chosen index directly.
     */
    @Override
    public void addVideoInfo(VideoInfo videoInfo) {
        playerSdkPlayInfo = new PlayerSdkPlayInfo();
        mTvVerId = mVid;
        tvVerLogo = 0;
        mVideoLength = videoInfo.data.tvLength;
        List<PgcAlbumInfo.DataEntity.PlayListEntity> vrsPlayList = videoInfo.data.playInfo;

        VideoInfo.DataEntity.LogoInfoEntity logoInfo = videoInfo.data.logoInfo;
        VideoInfo.DataEntity dataEntity = videoInfo.data;

        int currentPosition = getCurrentDefinitionPos(vrsPlayList);

        String s;
        // A direct URL is used when getPlayParams is 0. Otherwise it is prefixed, so a port of
        // 8080 and url "/v.m3u8" give mBaseUrl + ":8080/" + mBaseUrlFlag + "/v.m3u8".
        if (Util.getPlayParams(getContext()) == 0) {
            s = vrsPlayList.get(currentPosition).url;
        } else {
            s = mBaseUrl + ":" + mPort + "/" + mBaseUrlFlag + vrsPlayList.get(currentPosition).url;
        }
        playerSdkPlayInfo.setPlayUrl(DefinitionHelper.getPlayerDefinitionByServerDefinition(vrsPlayList.get(currentPosition).versionId), s);
        mTvVerId = vrsPlayList.get(currentPosition).tvVerId;
        tvVerLogo = vrsPlayList.get(currentPosition).hasLogo;
        logo = logoInfo.logo;
        logoleft = logoInfo.logoleft;
        dimension = logoInfo.dimension;
        mCateId = dataEntity.categoryId;
        mCateCode = dataEntity.categoryCode;
        // Any tvStype other than 1 counts as a trailer, which gets the slightly taller logo box
        // and the different margins in showhideLogo.
        isTrailer = dataEntity.tvStype != 1;
        mControllerTitle.setText(dataEntity.tvName);

        setDataSource();
    }

    /**
     * Tries the version ids 21, 31 and 1 in that order across the whole list, so ids [1, 31] give
     * index 1. If none match, index 0 is returned, and on an empty list the callers' get then
     * throws.
     */
    private int getCurrentDefinitionPos(List<PgcAlbumInfo.DataEntity.PlayListEntity> vrsPlayList) {
        ArrayList<Integer> definitionList = new ArrayList<>();
        definitionList.add(21);
        definitionList.add(31);
        definitionList.add(1);

        for (int j = 0; j < definitionList.size(); ++j) {
            for (int i = 0; i < vrsPlayList.size(); i++) {
                if (definitionList.get(j).intValue() == vrsPlayList.get(i).versionId) {
                    return i;
                }
            }
        }
        return 0;
    }

    @Override
    public void addRecommendData(VideoDetailRecommend videoDetailRecommend) {

    }

    /**
     * Stores metadata only and starts nothing. A missing data block goes to onError, and a present
     * block needs non-null logoInfo.
     */
    @Override
    public void addAlbumData(AlbumInfo albumInfo) {
        mTvVerId = mVid;
        tvVerLogo = 0;
        AlbumInfo.DataEntity albumInfoData = albumInfo.data;
        if (albumInfoData != null) {
            mCateCode = albumInfoData.cateCode;
            mVideoLength = albumInfoData.tvLength;
            mControllerTitle.setText(albumInfoData.tvName);
            logo = albumInfoData.logoInfo.logo;
            logoleft = albumInfoData.logoInfo.logoleft;
            dimension = albumInfoData.logoInfo.dimension;
        } else {
            onError();
        }
    }

    @Override
    public void addAlbumVideosData(List<EpisodeVideos.Video> videos) {
    }

    /**
     * Uses the chosen entry's m3u8Url with the same proxy prefix rule as addVideoInfo, but sets no
     * logo, length or category fields.
     */
    @Override
    public void addPgcPlayList(List<PgcAlbumInfo.DataEntity.PlayListEntity> playLinks) {
        playerSdkPlayInfo = new PlayerSdkPlayInfo();

        int currentPosition = getCurrentDefinitionPos(playLinks);

        String url = Util.getPlayParams(getContext()) == 0 ? playLinks.get(currentPosition).m3u8Url :
                (mBaseUrl + ":" + mPort + "/" + mBaseUrlFlag + playLinks.get(currentPosition).m3u8Url);
        playerSdkPlayInfo.setPlayUrl(DefinitionHelper.getPlayerDefinitionByServerDefinition(playLinks.get(currentPosition).versionId), url);
        setDataSource();
    }

    @Override
    public void addMKey(PermissionCheck permissionCheck) {

    }

    @Override
    public void addTagListData(List<ListAlbumModel> tagListData) {
    }

    @Override
    public void likeSuccess() {

    }

    /**
     * Blocks setDataSource and entry into full screen until the next setPlayParams. Destroying the
     * presenter here means no further data callbacks are requested.
     */
    @Override
    public void onError() {
        mError = true;
        if (mVideoPlayerPresenter != null) {
            mVideoPlayerPresenter.onDestory();
            mVideoPlayerPresenter = null;
        }
    }

    @Override
    public void onUrlError() {

    }

    /**
     * These setters change only the small-window overlay views. setRoot hides staticCover in full
     * screen, but staticCarouseCover changes only through setCarouseCoverVis.
     */
    public void setVideoText(String videoName) {
        videoNameTV.setText(videoName);
    }

    public void setCarouseVideoName(String carouseVideoName) {
        carouseVideoNameTV.setText(carouseVideoName);
    }

    public void setCarouseVideoComment(String carouseVideoComment) {
        carouseSubTitleTV.setText(carouseVideoComment);
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE, as do the other Vis setters below.
     */
    public void setCarouseCoverVis(int visible) {
        staticCarouseCover.setVisibility(visible);
    }

    public void onDetailBtnFocusChange(boolean focus) {
        detailBtn.setSelected(focus);
    }

    public void onFullScreenBtnFocusChange(boolean focus) {
        fullScreenBtn.setSelected(focus);
    }

    public void setDetailVis(int visible) {
        detailBtn.setVisibility(visible);
    }

    public void setFullScreenVis(int visible) {
        fullScreenBtn.setVisibility(visible);
    }

}
