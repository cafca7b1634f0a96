/*
 * Embeds a TV video player that runs either inside a small box or full screen, and drives
 * playback, adverts, pay prompts and automatic continuation to the next episode. A presenter
 * fetches video, album or playlist data and calls back into addVideoInfo, addAlbumData or
 * addPgcPlayList, which fill a PlayerSdkPlayInfo with one URL per definition. Paid items first
 * request a key; addMKey or onMKeyError then decide whether setDataSource builds the play item and
 * starts ValsaRoPlayer. PlayerMonitor callbacks update the spinner, controller bars, corner and
 * pause adverts, and on completion play the prefetched next episode, open the pay page or show an
 * end hint. stopPlayer saves history and clears all per-video state, so every new video goes
 * through stop, init and then setPlayParams in that order.
 */
package com.cybenia.tv.vod.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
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

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.sohu.ott.ad.AdParams;
import com.sohu.ott.ad.AdPlayerManager;
import com.sohu.ott.ad.AdPlayerProxySystem;
import com.sohu.ott.ad.Advert;
import com.sohu.ott.ad.AdvertView;
import com.sohu.ott.ads.sdk.iterface.ILoader;
import com.sohu.ott.ads.sdk.model.AdCommon;
import com.sohu.ott.entity.PlayerSdkPlayInfo;
import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.FunnySystem.FunnyServer;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.account.payment.PermissionCheck;
import com.cybenia.tv.vod.data.HomeData;
import com.cybenia.tv.vod.lib.api.NetworkApi;
import com.cybenia.tv.vod.lib.db.greendao.PlayHistory;
import com.cybenia.tv.vod.lib.log.AppLogger;
import com.cybenia.tv.vod.lib.model.AdvertisingCopyModel;
import com.cybenia.tv.vod.lib.model.AlbumInfo;
import com.cybenia.tv.vod.lib.model.EpisodeVideos;
import com.cybenia.tv.vod.lib.model.ListAlbumModel;
import com.cybenia.tv.vod.lib.model.PgcAlbumInfo;
import com.cybenia.tv.vod.lib.model.PgcEpisodeVideos;
import com.cybenia.tv.vod.lib.model.VideoDetailFilmCommodities;
import com.cybenia.tv.vod.lib.model.VideoDetailRecommend;
import com.cybenia.tv.vod.lib.model.VideoInfo;
import com.cybenia.tv.vod.lib.model.VrsEpisodeVideos;
import com.cybenia.tv.vod.lib.service.PlayHistoryService;
import com.cybenia.tv.vod.lib.utils.DeviceConstant;
import com.cybenia.tv.vod.lib.utils.LoginUserInformationHelper;
import com.cybenia.tv.vod.lib.utils.Util;
import com.cybenia.tv.vod.presenter.ScalePlayerPresenterImpl;
import com.cybenia.tv.vod.utils.ActivityLauncher;
import com.cybenia.tv.vod.utils.DefinitionHelper;
import com.cybenia.tv.vod.widget.FlogoAdView;
import com.cybenia.tv.vod.widget.PlayerLoadingView;
import com.valsaro.base.flows.VideoPlayFlow;
import com.valsaro.base.utils.StbCompatUtils;
import com.valsaro.base.widget.SohuScreenView;
import com.valsaro.base.widget.VideoView;
import com.valsaro.sdk.LoadFailure;
import com.valsaro.sdk.PlayStatAdapter;
import com.valsaro.sdk.PlayStatCallback;
import com.valsaro.sdk.PlayerError;
import com.valsaro.sdk.PlayerMonitor;
import com.valsaro.sdk.ValsaRoPlayer;
import com.valsaro.sdk.entity.SohuPlayitemBuilder;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the presenter's view (NewVideoPlayerView), the video view's logo listener and the advert
 * view's callback at once, so presenter results, logo sizing and advert events all land on the
 * fields below. State is kept for the current video only; stopPlayer resets it between videos.
 */
public class ScaleScreenView extends FrameLayout implements VideoView.OnHideLogoListener,
        NewVideoPlayerView, AdvertView.IAdvertViewCallback {

    /**
     * Message codes for mHandler: MSG_HIDE hides both the bottom bar and the title, MSG_HIDE_TITLE
     * and MSG_HIDE_BOTTOMBAR hide one each, and MSG_HIDE_MENU closes the menu window.
     */
    private static final int MSG_HIDE = 0;
    private static final int MSG_HIDE_TITLE = 6;
    private static final int MSG_HIDE_BOTTOMBAR = 7;
    /**
     * Delay in milliseconds (3000) used by hideDelayed and by the single-bar delayed hides.
     */
    private static final int HIDE_DELAY_SHORT = 3 * 1000;
    private static final int MSG_HIDE_MENU = 12;
    /**
     * Menu auto-close delay in milliseconds (10000); dispatchKeyEvent restarts it on every key
     * while the menu is open, so the menu stays up as long as keys keep arriving.
     */
    private static final int HIDE_MENU_DELAY = 10 * 1000;
    /**
     * Seek step in seconds used by showTimeProgressView when the player's increment points the
     * opposite way to the pressed key.
     */
    private static final int FAST_WARD_SECONDS = 10;
    /**
     * Remaining play time (3 * 60 * 1000 = 180000) that duration minus current position must
     * exceed before requestFlogoAd asks for the corner advert.
     */
    private static final int minLeftTimeForShowFlogoAd = 3 * 60 * 1000;
    private SohuScreenView mScreenContainer;
    private PlayerLoadingView mProgressBar;
    private ImageView mDefaultCover;
    private ImageView imageCover;
    private ImageView imageCoverFullscreen;
    private TextView mHintText;
    private RelativeLayout titleLayout;
    private TextView mControllerTitle;
    private View mBottomControllerBar;
    /**
     * Layout params stored by setRoot when entering full screen and put back when leaving it.
     */
    private RelativeLayout.LayoutParams mOrignalLayoutParams;
    private ImageView controllerView;
    private TextView timeText;
    /**
     * Shared buffer behind mFormatter; formatTime clears it before each call so results do not
     * accumulate.
     */
    private StringBuilder mFormatBuilder;
    private Formatter mFormatter;
    /**
     * Display size read once in init; showhideLogo uses it as the border box when in full screen,
     * and the root view size otherwise.
     */
    int mScreenWidth;
    int mScreenHeight;
    private ScaleScreenViewMenuView mMenuWindowLayout;
    /**
     * Wake lock taken in initPlayer when a player is created and released in stopPlayer.
     */
    private PowerManager.WakeLock m_wklk;
    private boolean mFullScreen;
    private boolean mAlwayFullScreen;
    /**
     * Set by scrollPause and cleared by scrollPlay and stopPlayer; onPlay, onBuffering and
     * playContent check it to pause again if playback starts while it is set.
     */
    private boolean mScrollPause;
    protected ViewGroup mRoot;
    private int mAid;
    private int mVid;
    private int mCateCode;
    private int mVideoType;
    /**
     * Ticket count taken from the "ticket" pay button; showPayOrTicketDialog opens the ticket page
     * only when it is above zero.
     */
    private int mTicketCount;
    private int mVideoOrder;
    private int mSortOrder;
    private int mVideoCount;
    private int mEpisodeType;
    /**
     * Which pay buttons the server offered, filled by getVipInfo; showPayOrTicketDialog picks a
     * pay page from their combination.
     */
    private boolean mVip_ticket = false;
    private boolean mVip_single = false;
    private boolean mVip_member = false;
    private TextView mPayHintView;
    private String mPayHintType;
    private String mPayHintText;
    private AdvertView adContainer;
    /**
     * DRM flag from the video's tvPlayType, passed to the player in setDataSource and playContent.
     */
    private int mIsDRM;

    private ValsaRoPlayer mValsaRoPlayer;
    /**
     * Play item kept when adverts will run so playContent can set it on the player again after the
     * adverts; null when adverts are skipped.
     */
    SohuPlayitemBuilder playContentBuilder;
    private AlbumInfo mAlbumInfo;
    private VideoInfo mVideoInfo;
    private PlayHistoryService playHistoryService;
    /**
     * Next-episode result. Four entries mean [id, vid, videoType, videoOrder] of the next episode;
     * one entry is a marker (-1 when the next one was not found, otherwise an album or video id);
     * empty means the lookup has not finished or failed.
     */
    private ArrayList<Integer> mNextEpisodeInfo;
    /**
     * Incremented by getNextEpisodeInfo; each request captures the value and drops its response if
     * a newer request has started since.
     */
    private int mNextEpisodeRequestId;
    private int mCateId;
    /**
     * FEE_FREE, FEE_ALBUM or FEE_VIDEO, set in addVideoInfo from the video's fee fields and reset
     * to FEE_FREE in stopPlayer.
     */
    private int mIsFee = FEE_FREE;
    private static final int FEE_FREE = 0;
    private static final int FEE_ALBUM = 1;
    private static final int FEE_VIDEO = 2;
    /**
     * True while the bottom bar has hidden a visible pay hint; hideBottomBar uses it to show the
     * hint again, and leaving full screen re-shows it.
     */
    boolean needShowPayHint;

    private PlayerSdkPlayInfo playerSdkPlayInfo;
    private String mKey;
    private String mBaseUrl = "http://127.0.0.1";
    private String mBaseUrlFlag = "sohu_ott_security";
    private int mPort;

    /**
     * When set, the small-screen hint shows the buy text ahead of the fee-based choice in
     * setPaySmallScreenHint.
     */
    private boolean mShowTryOrPayInSmallScreenHint;
    private int mTvIsIntrest;
    private boolean isTrailer;
    /**
     * Whether a logo cover should be drawn; true only when both the logo info and the chosen
     * definition report a logo (album data checks only the logo info).
     */
    private boolean mShowLogo;
    private int tvVerLogo;
    private int logo;
    private int logoleft;
    private int mVideoLength;
    private boolean isShowSecondaryProgrss;
    /**
     * Ensures the corner advert is requested at most once per video; reset in stopPlayer.
     */
    boolean hasRequestedFlogoAd;
    private AdCommon mAdCommon;
    private SimpleDraweeView pauseImageView;
    private TextView pauseTextView;
    /**
     * Becomes true on onPlay and false on onComplete; seeking, the menu and the full-screen
     * controller need it.
     */
    private boolean canSeek = false;
    /**
     * Playback position and length in whole seconds, fed from progress updates; saveHistory and
     * the broadcast read them.
     */
    private int mCurrent;
    private int mDuration;
    private ScalePlayerCallback mScalePlayerCallback;
    /**
     * Records that the pay page was opened, so later fee handling in addVideoInfo and onMKeyError
     * does not open it again.
     */
    private boolean startPayActvity;
    private int areaId;
    private boolean mTvIsIntrestEnabled = false;
    private ScalePlayerPresenterImpl mVideoPlayerPresenter;

    /**
     * Host callbacks: screen mode changes, pay-page jumps (1 or 2 from getJumpToPayParams, or 2
     * directly), completion with a next-episode marker, and episode details once data arrives.
     */
    public interface ScalePlayerCallback {
        void onChangeToSmallScreen();

        void onFullScreenChange(boolean isFullScreen);

        void onJumpToPayActivity(int type);

        void onPlayCompleted(int length);

        void onPrepared(int episodeType, int videoOrder, String name, String desc, boolean isAlbum);
    }

    public ScaleScreenView(Context context) {
        super(context);
        init(context);
    }

    public ScaleScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScaleScreenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Order matters: animations and views must exist before initAd looks up advert views, and
     * mHandler and the views are used by later calls such as setPlayParams.
     */
    private void init(Context context){
        playHistoryService = new PlayHistoryService(getContext());
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

        // With a nonzero play params setting the local stream server is started here when its
        // state is 0 or 101; mPort is read either way and used only to build local URLs.
        if(Util.getPlayParams(getContext()) != 0){
            final int state = FunnyServer.getInstance().getFunnyServerState();
            AppLogger.d("system player init FunnySate = " + FunnyServer.getInstance().getFunnyServerState());
            if(state == 0 || state == 101){
                FunnyServer.getInstance().startFunny(getContext());
            }
        }
        mPort = FunnyServer.getInstance().getFunnyId();
        initAnimations();
        initView(context);
        initAd(context);
        mFullScreen = false;
        mNextEpisodeInfo = new ArrayList<>();
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    /**
     * Inflates the layout, looks up the child views and hides the title and bottom bar until
     * playback shows them.
     */
    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.scale_player, this);
        mRoot = (ViewGroup) findViewById(R.id.container);
        mScreenContainer = (SohuScreenView) findViewById(R.id.screen_container);
        mProgressBar = (PlayerLoadingView) findViewById(R.id.progressbar);
        mDefaultCover = (ImageView) findViewById(R.id.defalut_cover);
        mHintText = (TextView) findViewById(R.id.scale_player_hint);
        titleLayout = (RelativeLayout) findViewById(R.id.tv_layout_controller_title);
        mControllerTitle = (TextView) titleLayout.findViewById(R.id.tv_controller_title);
        mBottomControllerBar = findViewById(R.id.layout_controller_bar);
        controllerView = (ImageView) mBottomControllerBar.findViewById(R.id.player_controller);
        timeText = (TextView) mBottomControllerBar.findViewById(R.id.player_time);
        imageCover = (ImageView) findViewById(R.id.imageCover);
        imageCoverFullscreen = (ImageView) findViewById(R.id.imageCoverFullscreen);
        seekProgress = (ProgressBar) mBottomControllerBar.findViewById(R.id.realProgress);
        seekProgress.setFocusable(false);
        titleLayout.setVisibility(GONE);
        mBottomControllerBar.setVisibility(GONE);
        mPayHintView = (TextView) findViewById(R.id.pay_hint_text);
        mMenuWindowLayout = (ScaleScreenViewMenuView) findViewById(R.id.menu_frame);
        mScreenContainer.setOnHideLogoListener(this);

        // A presenter is created and asked for VIP status only for a logged-in user; otherwise the
        // first setPlayParams or replay creates it.
        mHelper = LoginUserInformationHelper.getHelper(getContext());
        if (mHelper.getIsLogin()){
            if(mVideoPlayerPresenter == null){
                mVideoPlayerPresenter = new ScalePlayerPresenterImpl(this);
            }
            mVideoPlayerPresenter.requestVipStatus();
        }
    }

    /**
     * Registers this view as the advert view's callback so advert loading, advert content and
     * playContent arrive here.
     */
    private void initAd(Context context) {
        adContainer = (AdvertView) findViewById(R.id.adcontainer);
        mAdvertCornerView = (FlogoAdView) findViewById(R.id.advert_corner);
        adContainer.setAdvertViewCallback(this);
        pauseImageView = (SimpleDraweeView) findViewById(R.id.pauseImageView);
        pauseTextView = (TextView) findViewById(R.id.pauseTextView);
    }

    private Animation downDisappearAnimation;
    private Animation downAppearAnimation;
    private Animation upDisappearAnimation;
    private Animation upAppearAnimation;
    FlogoAdView mAdvertCornerView;
    private LoginUserInformationHelper mHelper;
    /**
     * The down animations are used for the bottom bar and the up animations for the title layout.
     */
    private void initAnimations(){
        downDisappearAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.down_disappear);
        downAppearAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.down_appear);
        upDisappearAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.up_disappear);
        upAppearAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.up_appear);
    }

    public void setScalePlayerCallback(ScalePlayerCallback scalePlayerCallback) {
        mScalePlayerCallback = scalePlayerCallback;
    }

    /**
     * Called with the decoded video size; ignored while an advert is playing. Any pending logo job
     * is removed first so only the latest size is applied, and the job is posted so view sizes
     * read in showhideLogo come after layout.
     */
    @Override
    public void onVideoSize(int realwidth, int realheight) {
        if(mValsaRoPlayer != null && !mValsaRoPlayer.needIgnoreWhileAdPlaying()){
            if(mLogoRunnable != null){
                removeCallbacks(mLogoRunnable);
            }
            mLogoRunnable = new LogoRunnable(realwidth, realheight);
            post(mLogoRunnable);
        }
    }

    /**
     * Starts a new album or video from position zero in the small view.
     */
    public void initScalePlayer(int aid, int vid, int videoType) {
        mAid = aid;
        mCurrent = 0;
        setPlayParamsAndPlay(vid, videoType);
    }

    /**
     * Once called, addVideoInfo uses the given value when choosing how a trailer's episode menu is
     * laid out.
     */
    public void setTvIsIntrestEnabled(int tvIsIntrest) {
        mTvIsIntrestEnabled = true;
        this.mTvIsIntrest = tvIsIntrest;
    }

    /**
     * Uses setFullScreen(true, false) so the controller is not popped up for the old player; the
     * player is then stopped, recreated and the new video requested.
     */
    public void setPlayParamsAndPlayToFullscreen(int aid, int vid, int videotype){
        mAid = aid;
        setFullScreen(true, false);
        stopPlayer();
        initPlayer();
        hideMenuWindow();
        setPlayParams(vid, videotype);
    }

    /**
     * Stops and releases the current player before creating a fresh one, so history for the
     * previous video is saved and its state is cleared before the new request.
     */
    public void setPlayParamsAndPlay(int vid, int videotype){
        stopPlayer();
        initPlayer();
        setPlayParams(vid, videotype);
    }

    /**
     * Requests the same vid again without stopping the player; nothing happens when no video has
     * been set (mVid is 0).
     */
    public void replay() {
        if(mVideoPlayerPresenter == null){
            mVideoPlayerPresenter = new ScalePlayerPresenterImpl(this);
        }
        if (mVid != 0) {
            initPlayer();
            hidePause();
            mHintText.setVisibility(View.GONE);
            mPayHintView.setVisibility(View.GONE);
            adContainer.setVisibility(View.VISIBLE);
            mShowTryOrPayInSmallScreenHint = false;
            mVideoPlayerPresenter.initialize(getContext(), mAid, mVid, mVideoType, 0,
                    Util.getPlayParams(getContext()) != 0);
        }
    }

    /**
     * Resets the three flags, then scans the pay buttons: "ticket" sets the ticket flag and reads
     * its count, "video" and "album" set the single-purchase flag, "member" sets the member flag.
     * A null list leaves all three false.
     */
    private void getVipInfo(List<VideoDetailFilmCommodities.DataEntity.ButtonsEntity> data) {
        mVip_single = false;
        mVip_ticket = false;
        mVip_member = false;

        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                String type = data.get(i).type;

                if (data.get(i).type.equals("ticket")) {
                    mVip_ticket = true;
                    if(data.get(i).data != null){
                        mTicketCount = data.get(i).data.count;
                    }

                } else if (type.equals("video")) {
                    mVip_single = true;
                } else if (type.equals("member")) {
                    mVip_member = true;
                } else if (type.equals("album")) {
                    mVip_single = true;
                }

            }
        }
    }
    /**
     * Stores the hint and button flags; in full screen the HTML hint text is shown directly, in
     * the small view the short hint from setPaySmallScreenHint is used instead.
     */
    public void setPayHint(String payHintType, String payHintText,
                           List<VideoDetailFilmCommodities.DataEntity.ButtonsEntity> buttons) {

        mPayHintType = payHintType;
        mPayHintText = payHintText;
        getVipInfo(buttons);
        if (!TextUtils.isEmpty(payHintText)) {
            if (isFullScreen()) {
                    mPayHintView.setText(Html.fromHtml(payHintText));
            } else {
                setPaySmallScreenHint(true);
            }
        } else {
            mPayHintView.setText("");
        }
    }

    /**
     * Does nothing once a key is held. Otherwise the buy text wins when
     * mShowTryOrPayInSmallScreenHint is set; with a fee, full screen shows the stored HTML hint
     * and the small view shows buy text for FEE_VIDEO or try text for FEE_ALBUM.
     */
    private void setPaySmallScreenHint(boolean hasFee) {
        AppLogger.d("mKey=" + (TextUtils.isEmpty(mKey) ? "null" : "***"));
        if(TextUtils.isEmpty(mKey)){
            if(mShowTryOrPayInSmallScreenHint){
                mPayHintView.setText(R.string.player_pay_hint_text_small_screen_buy);
            }else if(hasFee){
                if(mFullScreen && !TextUtils.isEmpty(mPayHintText)){
                    mPayHintView.setText(Html.fromHtml(mPayHintText));
                }else{
                    if(mIsFee == FEE_VIDEO) //选集付费
                        mPayHintView.setText(R.string.player_pay_hint_text_small_screen_buy);
                    else if(mIsFee == FEE_ALBUM)//专辑试看
                        mPayHintView.setText(R.string.player_pay_hint_text_small_screen_try);
                }
            }
        }

    }

    /**
     * Clears hints and shows the default cover before asking the presenter for data; playback
     * begins later when setDataSource runs from one of the data callbacks.
     */
    private void setPlayParams(int vid, int videotype) {
        hidePause();
        mHintText.setText("");
        mHintText.setVisibility(View.GONE);
        mPayHintView.setVisibility(View.GONE);
        adContainer.setVisibility(View.VISIBLE);
        mDefaultCover.setVisibility(View.VISIBLE);
        mVid = vid;
        mVideoType = videotype;
        mShowTryOrPayInSmallScreenHint = false;
        if(mVideoPlayerPresenter == null){
            mVideoPlayerPresenter = new ScalePlayerPresenterImpl(this);
        }
        mVideoPlayerPresenter.initialize(getContext(), mAid, mVid, mVideoType, 0,
                Util.getPlayParams(getContext()) != 0);
    }

    /**
     * Resumes only when a player exists, no hint text is shown, the advert view reports its time
     * view invisible and no advert is playing.
     */
    public void scrollPlay(){
        mScrollPause = false;
        if (mValsaRoPlayer != null && mHintText.getVisibility() != VISIBLE && adContainer.isTimeViewInVisible()){
            if(mValsaRoPlayer != null && !mValsaRoPlayer.needIgnoreWhileAdPlaying()){
                mValsaRoPlayer.play();
            }
        }
    }

    /**
     * The flag makes repeated calls pause once; it stays set so later play events pause again.
     */
    public void scrollPause(){
        if(!mScrollPause){
            mScrollPause = true;
            if(mValsaRoPlayer != null){
                mValsaRoPlayer.pause();
            }
        }
    }

    /**
     * Clearing the play info makes any later setDataSource return early without starting playback.
     */
    public void stopPlay() {
        playerSdkPlayInfo = null;
        stopPlayer();
    }

    /**
     * In the small view every key is left to other handlers. In full screen the open menu gets all
     * keys, volume keys pass through, and any other key is consumed by the final return.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if(!isFullScreen()){
            return false;
        }else {
            // Each key while the menu is open restarts its auto-close timer, so the menu closes 10
            // s after the last key.
            if(mMenuWindowLayout.getVisibility() == VISIBLE){
                mHandler.removeMessages(MSG_HIDE_MENU);
                mHandler.sendEmptyMessageDelayed(MSG_HIDE_MENU, HIDE_MENU_DELAY);
                return mMenuWindowLayout.dispatchKeyEvent(event);
            }

            switch (event.getKeyCode()) {
                // Down only dismisses a visible pause advert.
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (pauseImageView.getVisibility() == VISIBLE) {
                        ShowOrHidePauseView(true);
                    }
                    return true;
                // When the view is fixed to full screen and no menu is open, Back is left to the
                // host.
                case KeyEvent.KEYCODE_BACK:
                    if(isAlwayFullScreen() && (mMenuWindowLayout == null
                            || mMenuWindowLayout.getVisibility() != View.VISIBLE)){
                        return false;
                    }

                    // The down press is consumed and the action happens on release, which resumes
                    // a paused player (unless a hint or advert countdown is showing) and returns
                    // to the small view.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        return true;
                    } else if (event.getAction() == KeyEvent.ACTION_UP && isFullScreen()) {
                        if (mValsaRoPlayer != null && mValsaRoPlayer.isPaused() && mHintText.getVisibility() != View.VISIBLE && adContainer.isTimeViewInVisible()) {
                            mValsaRoPlayer.play();
                        }
                        setFullScreen(false);
                    }
                    break;
                // Held Left moves the preview back on the progress bar; release commits it with a
                // seek. Ignored during adverts and before onPlay.
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (mValsaRoPlayer != null && !mValsaRoPlayer.needIgnoreWhileAdPlaying() && canSeek) {
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            hideTimeProgressView();
                            isShowSecondaryProgrss = false;
                        } else {
                            isShowSecondaryProgrss = true;
                            // The rewind step is asked for at the current progress and negated, so
                            // a step of 10 previews 10 s back.
                            int getRewindIncrement = mValsaRoPlayer.getRewindIncrementInSec(seekProgress.getProgress());
                            showTimeProgressView(getRewindIncrement * -1, true);
                        }
                    }
                    break;
                // Held Right moves the preview forward; release commits it.
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (mValsaRoPlayer != null && !mValsaRoPlayer.needIgnoreWhileAdPlaying() && canSeek) {
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            hideTimeProgressView();
                            isShowSecondaryProgrss = false;
                        } else {
                            isShowSecondaryProgrss = true;
                            // The fast-forward step is based on the secondary (preview) progress,
                            // so repeated presses keep moving from the last previewed point.
                            final int secondaryProgress = seekProgress.getSecondaryProgress();
                            final int delta = mValsaRoPlayer.getFastForwardIncrementInSec(secondaryProgress);
                            AppLogger.d("getSecondaryProgress:" + secondaryProgress);
                            showTimeProgressView(delta, false);
                        }
                    }
                    break;
                // Acts on the down press only. A visible pay hint with the bar hidden opens the
                // pay page, whether or not a player exists.
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    if(event.getAction() == KeyEvent.ACTION_DOWN){
                        if (mValsaRoPlayer != null && !mValsaRoPlayer.needIgnoreWhileAdPlaying()) {
                            if (mPayHintView.getVisibility() == View.VISIBLE && mBottomControllerBar.getVisibility() != View.VISIBLE) {
                                RequestManager.getInstance().onEvent("6_player", "6_player_button_pay",
                                        String.valueOf(mAid), String.valueOf(mVid), null, null, null);
                                showPayOrTicketDialog();
                                return true;
                            }
                            // Auto-repeat presses are swallowed so holding the key does not toggle
                            // play and pause over and over.
                            if (event.getRepeatCount() > 0) {
                                return true;
                            }
                            // Pending hide messages are cleared so the bars shown by pause are not
                            // hidden straight away.
                            mHandler.removeMessages(MSG_HIDE);
                            mHandler.removeMessages(MSG_HIDE_BOTTOMBAR);
                            mHandler.removeMessages(MSG_HIDE_TITLE);
                            if(mHintText.getVisibility() != VISIBLE){
                                mValsaRoPlayer.playOrPause();
                            }
                        } else if (mValsaRoPlayer == null) {
                            if (mPayHintView.getVisibility() == View.VISIBLE && mBottomControllerBar.getVisibility() != View.VISIBLE) {
                                RequestManager.getInstance().onEvent("6_player", "6_player_button_pay",
                                        String.valueOf(mAid), String.valueOf(mVid), null, null, null);
                                showPayOrTicketDialog();
                                return true;
                            }
                        }
                    }
                    break;
                // Menu opens the menu window on release, only while playable content is seekable.
                case KeyEvent.KEYCODE_MENU:
                    if (mValsaRoPlayer != null && !mValsaRoPlayer.needIgnoreWhileAdPlaying() && canSeek) {
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            showMenuWindow();
                            return true;
                        }
                    }
                    break;
                // Volume keys return false so the platform handles them.
                case KeyEvent.KEYCODE_VOLUME_MUTE:
                case KeyEvent.KEYCODE_VOLUME_UP:
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    return false;
            }
        }
        // Keys not handled above are consumed in full screen.
        return true;
    }


    public void showPayHintText() {
        if (mPayHintView.getVisibility() != VISIBLE) {
            mPayHintView.setVisibility(VISIBLE);
        }
    }

    /**
     * 2 for a per-episode fee, 1 otherwise; passed to the host before the pay page opens.
     */
    public int getJumpToPayParams() {
        return mIsFee == FEE_VIDEO ? 2 : 1;
    }

    /**
     * Must run before showMenuWindow, which shows this border view without a null check.
     */
    public void setFocusBorderView(FocusBorderView focusBorderView){
        mFocusBorderView = focusBorderView;
        mMenuWindowLayout.setFocusBorderView(mFocusBorderView);
    }
    private FocusBorderView mFocusBorderView;


    private ProgressBar seekProgress;

    /**
     * Does nothing while a player exists. A new player gets the local-player choice from the play
     * params setting, the screen view, the stat callback and the monitor.
     */
    private void initPlayer(){
        if(mValsaRoPlayer == null){
            PowerManager pm = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
            if (m_wklk == null) {
                m_wklk = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "cn");
                m_wklk.acquire();
            }
            mValsaRoPlayer = new ValsaRoPlayer(getContext());
            mValsaRoPlayer.setSelectLocalPlayer(Util.getPlayParams(getContext()) != 0);
            mValsaRoPlayer.setSohuScreenView(mScreenContainer);
            mValsaRoPlayer.setPlayStatCallback(statCallback);
            mValsaRoPlayer.setPlayerMonitor(mPlayerMonitor);
            mValsaRoPlayer.setOnHideLogoListener(this);
        }
    }

    /**
     * Saves history only while a player exists and no advert player proxy is active, then resets
     * fee, key, hints, adverts, progress, controller bars and logo state.
     */
    private void stopPlayer(){
        hidePause();
        if(mValsaRoPlayer != null && AdPlayerManager.getInstance().getAdPlayerProxy() == null){
            saveHistory();
        }
        mIsFee = FEE_FREE;
        mKey = "";
        needShowPayHint = false;
        mPayHintView.setText("");
        mPayHintView.setVisibility(View.INVISIBLE);
        ShowOrHidePauseView(true);
        mScrollPause = false;
        adContainer.resetPlay();
        imageCoverFullscreen.setVisibility(INVISIBLE);
        imageCover.setVisibility(INVISIBLE);
        hideMenuWindow();
        seekProgress.setProgress(0);
        seekProgress.setSecondaryProgress(0);
        if (m_wklk != null) {
            m_wklk.release();
            m_wklk = null;
        }
        // Monitor and stat callback are detached before stop and release so teardown events do not
        // reach this view.
        if (mValsaRoPlayer != null) {
            mValsaRoPlayer.setPlayerMonitor(null);
            mValsaRoPlayer.setPlayStatCallback(null);
            mValsaRoPlayer.stop(true);
            mValsaRoPlayer.release();
            VideoPlayFlow.getInstance().release();
            mValsaRoPlayer = null;
        }
        // Position and length are cleared after saveHistory has used them.
        mCurrent = 0;
        mDuration = 0;
        mHandler.removeMessages(MSG_HIDE_BOTTOMBAR);
        mHandler.removeMessages(MSG_HIDE_TITLE);
        hideBottomBar(false);
        hideTitleLayout(false);
        mShowLogo = false;
        showScaleLogo();
        hasRequestedFlogoAd = false;
        mAdvertCornerView.setVisibility(GONE);
        mAdvertCornerView.reset();
    }
    /**
     * Saves only after at least 5 s of playback and not for category code 9999998. A position
     * within the last 29 s is saved as 0; for a 1200 s video at 1180 s, 1180 > 1171 so watch time
     * 0 is stored.
     */
    private void saveHistory(){
        if (mCurrent >= 5) {
            if (mAlbumInfo == null || mAlbumInfo.data == null || mAlbumInfo.data.cateCode != 9999998) {
                // On one package variant the history is also broadcast by sendBroadCastToXiaoMi.
                if ((getContext().getPackageName()).equals("com.cybenia.tv.vod.xiaomi")) {
                    sendBroadCastToXiaoMi();
                }
                PlayHistory playHistory = new PlayHistory();
                playHistory.setVideoOrder(mVideoOrder);
                if (mCurrent > mDuration - 29) {
                    playHistory.setWatchTime(0);
                } else {
                    playHistory.setWatchTime(mCurrent);
                }
                // Video type 0 stores data from mVideoInfo with data type 0; other types store
                // album data with data type 2, so the matching info object must have been loaded.
                if (mVideoType == 0) {
                    playHistory.setDataType(0);
                    playHistory.setAlbumId(mVideoInfo.data.tvStype == 1 ? mAid : mVideoInfo.data.playlistId);
                    playHistory.setVideoVerPic(mVideoInfo.extend.tvVerPic);
                    playHistory.setFee(mVideoInfo.data.fee);
                    playHistory.setOttFee(mVideoInfo.data.tvOttIsFee);
                    playHistory.setCategoryCode(mVideoInfo.data.categoryCode);
                    playHistory.setVideoOrder(mVideoOrder);
                    playHistory.setTvName(mVideoInfo.data.tvStype == 1 ? mVideoInfo.extend.albumTVName : mVideoInfo.extend.trailerTVName);
                    playHistory.setEpisode(mVideoInfo.data.tvName);
                } else {
                    playHistory.setDataType(2);
                    playHistory.setAlbumId(mAid);
                    playHistory.setVideoHorPic(mAlbumInfo.data.tvVerPic);
                    playHistory.setFee(mAlbumInfo.data.tvIsFee);
                    playHistory.setOttFee(mAlbumInfo.data.ottFee);
                    playHistory.setCategoryCode(mAlbumInfo.data.cateCode);
                    playHistory.setEpisode(mAlbumInfo.data.tvName);
                    playHistory.setTvName(mAlbumInfo.data.tvName);
                }

                playHistory.setVideoId(mVid);
                playHistory.setTvLength(mDuration);
                playHistoryService.addPlayHistory(playHistory);
            }
        }
    }

    /**
     * Returns with the cover shown and the advert view hidden when there is no player or no URL,
     * for example after stopPlay cleared the play info.
     */
    private void setDataSource() {
        if (mValsaRoPlayer == null || playerSdkPlayInfo == null || playerSdkPlayInfo.isEmptyUrl()) {
            mDefaultCover.setVisibility(View.VISIBLE);
            adContainer.setVisibility(View.GONE);
            return;
        }
        mValsaRoPlayer.setisDRM(mIsDRM);
        updateDefinitionLayoutInMenuWindow();
        getNextEpisodeInfo();
        // The presenter is destroyed once playback starts; replay and setPlayParams create a new
        // one.
        if (mVideoPlayerPresenter != null) {
            mVideoPlayerPresenter.onDestory();
            mVideoPlayerPresenter = null;
        }
        SohuPlayitemBuilder builder = new SohuPlayitemBuilder();
        builder.setPlayUrl(playerSdkPlayInfo);
        builder.setSid(mAid);
        builder.setVid(mVid);
        builder.setTvVerId(String.valueOf(mVid));
        builder.setTd(String.valueOf(mVideoLength));
        if (mVideoType == 0)
            builder.setMvvType("vrs");
        else
            builder.setMvvType("pgc");
        builder.setIsVr(String.valueOf(0));
        builder.setLb(String.valueOf(0));
        builder.setCatecode(String.valueOf(mCateCode));
        builder.setCateid(String.valueOf(mCateId));
        builder.setIsfee(String.valueOf((mIsFee > 0) ? 1 : 0));
        builder.setOttfee(String.valueOf(0));
        StringBuilder stringBuilder = new StringBuilder();
        // The play id is the current time in milliseconds, the device gid and the vid joined as
        // text.
        stringBuilder.append(System.currentTimeMillis()).append(DeviceConstant.getGid(getContext())).append(mVid);
        builder.setPlayid(stringBuilder.toString());
        builder.setType(2);
        // History is looked up by album id for type 0 and by vid otherwise; the saved position is
        // used only if the newest entry is this vid.
        List<PlayHistory> playHistoryList = playHistoryService.getPlayHistoryFromDB(mVideoType,
                mVideoType == 0 ? mAid : mVid);
        if (playHistoryList != null && playHistoryList.size() != 0
                && playHistoryList.get(0).getVideoId().intValue() == mVid) {
            builder.setStartPosition(playHistoryList.get(0).getWatchTime());
            // Paid content without a key restarts from 0 when the saved position is 300 s or more.
            if (mIsFee > 0 && TextUtils.isEmpty(mKey) && builder.getStartPosition() >= 300)
                builder.setStartPosition(0);
        }
        if (mValsaRoPlayer != null) {
            mValsaRoPlayer.setDataSource(builder);
            // Adverts are skipped for a logged-in VIP and for any paid video.
            boolean skipAd = false;
            if (mHelper.getIsLogin() && mHelper.isVip()) {
                skipAd = true;
            }
            if (mIsFee > 0) {
                skipAd = true;
            }
            DeviceConstant.getInstance().getGID();

            // With adverts, the builder is kept for playContent; on one device class
            // (StbCompatUtils' check) DRM is set to 0 for the advert phase instead of showing the
            // cover.
            if(!skipAd){
                playContentBuilder = builder;
                if(!StbCompatUtils.isXiaomi()){
                    mDefaultCover.setVisibility(View.VISIBLE);
                }else{
                    mValsaRoPlayer.setisDRM(0);
                }
            }else{
                playContentBuilder = null;
            }
            AppLogger.d("skipAd=" + skipAd);
            // The player plays adverts into adContainer first unless skipAd is true; playContent
            // is called back to start the main video.
            mValsaRoPlayer.play(skipAd, adContainer, mSytemAdCallBack, getAdParams());
        }

    }

    private boolean isAlwayFullScreen() {
        return mAlwayFullScreen;
    }

    public void setAlwayFullScreen(boolean alwayFullScreen) {
        mAlwayFullScreen = alwayFullScreen;
    }

    public boolean isFullScreen() {
        return mFullScreen;
    }
    public void setFullScreen(boolean full) {
        setFullScreen(full, true);
    }

    /**
     * The host is told on every call, even without a change; all other work runs only when the
     * mode actually changes. The second argument controls whether the controller pops up on
     * entering full screen.
     */
    public void setFullScreen(boolean full, boolean call) {
        if (mScalePlayerCallback != null) {
            mScalePlayerCallback.onFullScreenChange(full);
        }
        if (full != isFullScreen()) {
            setFocusable(full);
            mFullScreen = full;
            mScreenContainer.setScalableFullScreen(full);

            if (full) {
                // The controller is shown only for seekable content with no hint text, and is
                // hidden after 3 s.
                if(mValsaRoPlayer != null && !mValsaRoPlayer.needIgnoreWhileAdPlaying() && canSeek && call){ //Show controller
                    if (mHintText.getVisibility() != VISIBLE){
                        showController();
                        hideDelayed();
                    }
                }
                // Full screen uses the larger hint layout and the stored HTML hint text.
                if (mPayHintView != null) {
                    if(!TextUtils.isEmpty(mPayHintText)){
                        mPayHintView.setText(Html.fromHtml(mPayHintText));
                    }
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPayHintView.getLayoutParams();
                    layoutParams.height = getResources().getDimensionPixelSize(R.dimen.y74);
                    layoutParams.setMargins(getResources().getDimensionPixelSize(R.dimen.x70), 0, 0,
                            getResources().getDimensionPixelSize(R.dimen.y60));
                    mPayHintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.y30));
                    mPayHintView.setPadding(getResources().getDimensionPixelSize(R.dimen.x20), 0, getResources().getDimensionPixelSize(R.dimen.x20), 0);
                    mPayHintView.setLayoutParams(layoutParams);

                }
            } else {
                // The small view hides both bars, shows a pay hint the bar had hidden, and
                // switches to the short hint text and smaller layout.
                if (mScalePlayerCallback != null) {
                    mScalePlayerCallback.onChangeToSmallScreen();
                }
                titleLayout.setVisibility(GONE);
                mBottomControllerBar.setVisibility(GONE);
                if (mPayHintView != null) {
                    if (needShowPayHint) {
                        mPayHintView.setVisibility(View.VISIBLE);
                    }
                    setPaySmallScreenHint(mIsFee != FEE_FREE);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPayHintView.getLayoutParams();
                    layoutParams.height = getResources().getDimensionPixelSize(R.dimen.y45);
                    layoutParams.setMargins(getResources().getDimensionPixelSize(R.dimen.x10), 0, 0,
                            getResources().getDimensionPixelSize(R.dimen.y10));
                    mPayHintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.y24));
                    mPayHintView.setPadding(getResources().getDimensionPixelSize(R.dimen.x16), 0, getResources().getDimensionPixelSize(R.dimen.x16), 0);
                    mPayHintView.setLayoutParams(layoutParams);
                }
            }
            adContainer.updateCountdownTimeViewParams(full);
            // A visible logo cover is moved to the cover that matches the new mode; hidden covers
            // stay hidden.
            if(mValsaRoPlayer != null && mValsaRoPlayer != null && !mValsaRoPlayer.needIgnoreWhileAdPlaying() && canSeek && mShowLogo){
                if (full) {
                    if (imageCoverFullscreen.getVisibility() == VISIBLE || imageCover.getVisibility() == VISIBLE) {
                        imageCoverFullscreen.setVisibility(View.VISIBLE);
                        imageCover.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (imageCoverFullscreen.getVisibility() == VISIBLE || imageCover.getVisibility() == VISIBLE) {
                        imageCoverFullscreen.setVisibility(View.INVISIBLE);
                        imageCover.setVisibility(VISIBLE);
                    }
                }
            }
            // Resizes this view last, after the child views are set for the new mode.
            setRoot(full);
        }
        mAdvertCornerView.setFullScreen(full);
    }

    /**
     * Entering stores the current params and fills the parent; leaving restores them, so leaving
     * relies on an earlier entry having stored them.
     */
    private void setRoot(boolean isFullscreen) {
        if (isFullscreen) {
            mOrignalLayoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            setLayoutParams(params);
        } else {
            setLayoutParams(mOrignalLayoutParams);
        }
    }

    /**
     * With no hint type the generic pay page opens. Otherwise the page depends on login, VIP
     * status and which of ticket, single and member buttons exist; each path tells the host via
     * initPayActivityCallback first.
     */
    private void showPayOrTicketDialog() {
        if (TextUtils.isEmpty(mPayHintType)) {
            initPayActivityCallback(getJumpToPayParams());
            ActivityLauncher.startPayActivity(getContext());
        } else if (mHelper.getIsLogin()) {  // 登录之后
            if (mHelper.isVip()) { // 是会员

                // A VIP with tickets and no member option gets the ticket page when tickets
                // remain, else the single-item pay page.
                if (mVip_ticket && !mVip_member && !mVip_single) {
                    if(mTicketCount > 0){
                        initPayActivityCallback(getJumpToPayParams());
                        ActivityLauncher.startTicketUseActivity(getContext(),
                                mVideoInfo.extend != null ? mVideoInfo.extend.albumTVName : mVideoInfo.data.tvName,
                                (mVideoInfo.extend != null && !TextUtils.isEmpty(mVideoInfo.extend.tvVerPic)) ? mVideoInfo.extend.tvVerPic : mVideoInfo.data.videoExtendsPic_240_330,
                                mAid, mVid);
                    }else{
                        initPayActivityCallback(getJumpToPayParams());
                        ActivityLauncher.startPayActivity(getContext(),
                                (mVideoInfo.extend != null && !TextUtils.isEmpty(mVideoInfo.extend.tvVerPic)) ? mVideoInfo.extend.tvVerPic : mVideoInfo.data.videoExtendsPic_240_330,
                                mAid, mVid);
                    }

                } else if (mVip_ticket && mVip_single && !mVip_member) {
                    if(mTicketCount > 0){
                        initPayActivityCallback(getJumpToPayParams());
                        ActivityLauncher.startTicketUseActivity(getContext(),
                                mVideoInfo.extend != null ? mVideoInfo.extend.albumTVName : mVideoInfo.data.tvName,
                                (mVideoInfo.extend != null && !TextUtils.isEmpty(mVideoInfo.extend.tvVerPic)) ? mVideoInfo.extend.tvVerPic : mVideoInfo.data.videoExtendsPic_240_330,
                                mAid, mVid);
                    }else{
                        initPayActivityCallback(getJumpToPayParams());
                        ActivityLauncher.startPayActivity(getContext(),
                                (mVideoInfo.extend != null && !TextUtils.isEmpty(mVideoInfo.extend.tvVerPic)) ? mVideoInfo.extend.tvVerPic : mVideoInfo.data.videoExtendsPic_240_330,
                                mAid, mVid);
                    }

                } else if (mVip_single && !mVip_ticket && !mVip_member) {
                    //只有单点的情况下
                    initPayActivityCallback(getJumpToPayParams());
                    ActivityLauncher.startPayActivity(getContext(), mAid, mVid, mVideoInfo.extend.albumTVName,
                            (mVideoInfo.extend != null && !TextUtils.isEmpty(mVideoInfo.extend.tvVerPic)) ? mVideoInfo.extend.tvVerPic : mVideoInfo.data.videoExtendsPic_240_330, 1);

                } else {
                    initPayActivityCallback(getJumpToPayParams());
                    ActivityLauncher.startPayActivity(getContext(), "playerPage");
                }

            } else {  // 非会员

                // For a logged-in non-VIP, a single-purchase option opens the single pay page in
                // mode 2 when combined with tickets or membership, mode 1 when alone; other
                // combinations open the general page.
                if (mVip_ticket && mVip_single && !mVip_member) {
                    // 单点券 单点
                    initPayActivityCallback(getJumpToPayParams());
                    ActivityLauncher.startPayActivity(getContext(), mAid, mVid, mVideoInfo.extend.albumTVName,
                            (mVideoInfo.extend != null && !TextUtils.isEmpty(mVideoInfo.extend.tvVerPic)) ? mVideoInfo.extend.tvVerPic : mVideoInfo.data.videoExtendsPic_240_330, 2);
                } else if (mVip_single && !mVip_member && !mVip_ticket) {
                    // 单点
                    initPayActivityCallback(getJumpToPayParams());
                    ActivityLauncher.startPayActivity(getContext(), mAid, mVid, mVideoInfo.extend.albumTVName,
                            (mVideoInfo.extend != null && !TextUtils.isEmpty(mVideoInfo.extend.tvVerPic)) ? mVideoInfo.extend.tvVerPic : mVideoInfo.data.videoExtendsPic_240_330, 1);
                } else if (mVip_member && mVip_single && !mVip_ticket) {
                    // 会员 单点
                    initPayActivityCallback(getJumpToPayParams());
                    ActivityLauncher.startPayActivity(getContext(), mAid, mVid, mVideoInfo.extend.albumTVName,
                            (mVideoInfo.extend != null && !TextUtils.isEmpty(mVideoInfo.extend.tvVerPic)) ? mVideoInfo.extend.tvVerPic : mVideoInfo.data.videoExtendsPic_240_330, 2);
                } else if (mVip_member && !mVip_single && !mVip_ticket) {
                    // 会员购买
                    initPayActivityCallback(getJumpToPayParams());
                    ActivityLauncher.startPayActivity(getContext(), "playerPage");

                } else {
                    initPayActivityCallback(getJumpToPayParams());
                    ActivityLauncher.startPayActivity(getContext(), "playerPage");
                }
            }
        } else {  // 未登录
            // 只有单点券
            if (mVip_ticket && !mVip_single && !mVip_member) {
                // A logged-out user follows the same pattern: single purchase alone uses mode 1,
                // single with tickets or membership uses mode 2, anything else opens the general
                // page.
                initPayActivityCallback(getJumpToPayParams());
                ActivityLauncher.startPayActivity(getContext(), "playerPage");
            } else if (mVip_single && !mVip_ticket && !mVip_member) {
                // 只有单点
                initPayActivityCallback(getJumpToPayParams());
                ActivityLauncher.startPayActivity(getContext(), mAid, mVid, mVideoInfo.extend.albumTVName,
                        (mVideoInfo.extend != null && !TextUtils.isEmpty(mVideoInfo.extend.tvVerPic)) ? mVideoInfo.extend.tvVerPic : mVideoInfo.data.videoExtendsPic_240_330, 1);
            } else if (mVip_ticket && mVip_single && !mVip_member) {
                // 有单点 (单点券&单点) 选择
                initPayActivityCallback(getJumpToPayParams());
                ActivityLauncher.startPayActivity(getContext(), mAid, mVid, mVideoInfo.extend.albumTVName,
                        (mVideoInfo.extend != null && !TextUtils.isEmpty(mVideoInfo.extend.tvVerPic)) ? mVideoInfo.extend.tvVerPic : mVideoInfo.data.videoExtendsPic_240_330, 2);
            } else if (mVip_member && mVip_single && !mVip_ticket) {
                initPayActivityCallback(getJumpToPayParams());
                ActivityLauncher.startPayActivity(getContext(), mAid, mVid, mVideoInfo.extend.albumTVName,
                        (mVideoInfo.extend != null && !TextUtils.isEmpty(mVideoInfo.extend.tvVerPic)) ? mVideoInfo.extend.tvVerPic : mVideoInfo.data.videoExtendsPic_240_330, 2);
            } else if (mVip_member && !mVip_single && !mVip_ticket) {
                //只有会员
                initPayActivityCallback(getJumpToPayParams());
                ActivityLauncher.startPayActivity(getContext(), "playerPage");
            } else {
                initPayActivityCallback(getJumpToPayParams());
                ActivityLauncher.startPayActivity(getContext(), "playerPage");
            }
        }
    }

    /**
     * Sets startPayActvity, which addVideoInfo and onMKeyError read to avoid opening the pay page
     * twice.
     */
    private void initPayActivityCallback(int type) {
        if (mScalePlayerCallback != null) {
            mScalePlayerCallback.onJumpToPayActivity(type);
        }
        startPayActvity = true;
    }

    /**
     * Advert loading only swaps the controller icon; the progress bar is not shown here.
     */
    @Override
    public void onAdStartLoading() {
        AppLogger.d("onAdStartLoading");
        showLoading();
    }

    @Override
    public void onAdStartPlayAdContent() {
        AppLogger.d("onAdStartPlay");
        hideProgressLayout();
    }

    /**
     * Called by the advert view when the main content should start.
     */
    @Override
    public void playContent() {
        AppLogger.d("playContent");
        mDefaultCover.setVisibility(View.VISIBLE);
        // On one device class the player is recreated if needed and given the real DRM flag and
        // the stored play item again.
        if(StbCompatUtils.isXiaomi()){
            initPlayer();
            mValsaRoPlayer.setisDRM(mIsDRM);
            mValsaRoPlayer.setDataSource(playContentBuilder);
        }

        if (mValsaRoPlayer != null) {
            mValsaRoPlayer.play();
            // A scroll pause requested while adverts ran is applied right after play starts.
            if (mScrollPause) {
                mValsaRoPlayer.pause();
            }
        }
    }

    /**
     * Returns the pre-roll text from the home advertising copy, or "" when none is loaded.
     */
    @Override
    public String getAdvertText() {
        String preText = "";
        AdvertisingCopyModel advertisingCopyModel = HomeData.getAdvertisingCopy();
        if (advertisingCopyModel != null) {
            AdvertisingCopyModel.CopyBean copyBean = advertisingCopyModel.getData();
            if (copyBean != null) {
                preText = copyBean.getPre_paster();
            }
        }
        return preText;
    }

    /**
     * Drops the presenter and shows the data error hint; replay or setPlayParams create a new
     * presenter.
     */
    @Override
    public void onError() {
        AppLogger.d("onError in scalescreenview" + new RuntimeException());
        if (mVideoPlayerPresenter != null) {
            mVideoPlayerPresenter.onDestory();
            mVideoPlayerPresenter = null;
        }
        mHintText.setText(R.string.data_err);
        mHintText.setVisibility(View.VISIBLE);
    }

    /**
     * Only hiding is implemented: true removes the pause advert image and hides its text; false
     * does nothing.
     */
    private void ShowOrHidePauseView(boolean hide) {
        if (hide) {
            Advert.getInstance().removePasuseAd(pauseImageView);
            pauseTextView.setVisibility(GONE);
        }
    }

    /**
     * Loads the pause advert image with Fresco, reusing the old controller.
     */
    @Override
    public void onSuccess(AdCommon adCommon) {
        mAdCommon = adCommon;
        DraweeController draweeController = Fresco.newDraweeControllerBuilder().
                setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                        AppLogger.d("onFinalImageSet");
                        // The image may finish after playback resumed, so it is kept only while
                        // the player is not playing; the impression is reported either way.
                        if (mValsaRoPlayer != null && !mValsaRoPlayer.isPlaying()) {
                            AppLogger.d("on play");
                            pauseImageView.setVisibility(View.VISIBLE);
                            pauseTextView.setVisibility(View.VISIBLE);
                        } else {
                            ShowOrHidePauseView(true);
                        }
                        ILoader loader = Advert.getInstance().getmLoader();
                        if (loader != null) {
                            loader.reportPauseAd(mAdCommon);
                        }
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        AppLogger.d("onLoadingFailed");
                    }
                }).setOldController(pauseImageView.getController()).
                        setUri(Uri.parse(adCommon.getStaticResource())).build();
        // The image view is made visible before loading so the controller can draw into it.
        pauseImageView.setVisibility(View.VISIBLE);
        pauseImageView.setController(draweeController);
    }

    /**
     * Converts milliseconds to whole seconds; the bar is left alone while a seek preview is
     * showing so the preview is not overwritten.
     */
    protected void showProgress(int current, int duration) {
        final int currentInt = current / 1000;
        mCurrent = currentInt;
        mDuration = duration / 1000;
        if (!isShowSecondaryProgrss) {
            updateProgressView(currentInt, mDuration, false);
        }
    }

    /**
     * Takes whole seconds despite the parameter name: 3725 gives "01:02:05".
     */
    protected String formatTime(int timeMs) {
        int totalSeconds = timeMs;
        final int seconds = totalSeconds % 60;
        final int minutes = (totalSeconds / 60) % 60;
        final int hours = totalSeconds / 3600;
        mFormatBuilder.setLength(0);
        return mFormatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
    }

    /**
     * Player event handler; most overrides only call the default implementation.
     */
    private PlayerMonitor mPlayerMonitor = new PlayerMonitor() {
        @Override
        public void onPreparing() {
            AppLogger.d("onPreparing");
            adContainer.hideTextView();
            showLoading();
        }

        // The cover is removed and the corner advert requested once the content is prepared.
        @Override
        public void onPrepared() {
            AppLogger.d("onPrepared");
            requestFlogoAd();
            mDefaultCover.setVisibility(View.GONE);
        }

        // Enables seeking; in full screen the controller is shown and scheduled to hide, and the
        // corner advert countdown resumes.
        @Override
        public void onPlay() {
            AppLogger.d("onPlay");
            canSeek = true;
            mProgressBar.setVisibility(View.GONE);
            ShowOrHidePauseView(true);
            if (ScaleScreenView.this.isFullScreen()) {
                ScaleScreenView.this.controllerView.setImageResource(R.drawable.tv_player_stop);
                showTitleLayout(false);
                showBottomBar(false);
                hideDelayed();
                updatePlaypauseState(true);
            }
            if (hasRequestedFlogoAd) {
                mAdvertCornerView.resumePauseCountDown(true);
            }
            // Re-applies a scroll pause that arrived before playback started.
            if(mScrollPause){
                AppLogger.d("pause after buffer");
                mValsaRoPlayer.pause();
            }

        }

        // In full screen the pause state shows the bars and a pause advert; the corner advert
        // countdown is paused.
        @Override
        public void onPause() {
            super.onPause();
            if (ScaleScreenView.this.isFullScreen()) {
                ScaleScreenView.this.updatePlaypauseState(false);
            }
            if (hasRequestedFlogoAd) {
                mAdvertCornerView.resumePauseCountDown(false);
            }
        }

        @Override
        public void onStop() {
            super.onStop();
            AppLogger.d("onStop");
        }

        // With a nonzero play params setting the local stream server is restarted when its state
        // is 0 or 101, then the error hint is shown, the error reported and the corner advert
        // removed.
        @Override
        public void onError(PlayerError error, int extra) {
            super.onError(error, extra);
            AppLogger.d("onError PlayerError=" + error.toString() + " extra=" + extra);
            if (Util.getPlayParams(getContext()) != 0) {
                final int state = FunnyServer.getInstance().getFunnyServerState();
                AppLogger.d("system player FunnySate = " + FunnyServer.getInstance().getFunnyServerState());
                if (state == 0 || state == 101) {
                    FunnyServer.getInstance().startFunny(getContext());
                }
            }
            ScaleScreenView.this.onError();
            RequestManager.getInstance().onPlayerErrorEvent(error.toString(), extra,
                    Util.getPlayParams(getContext()) != 0 ? FunnyServer.getInstance().getFunnyServerState() : 0);
            mAdvertCornerView.setVisibility(GONE);
            mAdvertCornerView.reset();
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
        public void onLoadFail(LoadFailure reason) {
            super.onLoadFail(reason);
        }

        // The spinner shows below 100 percent and hides at 100; in full screen the bars follow the
        // same state, and a pending scroll pause is applied when buffering ends.
        @Override
        public void onBuffering(int percent) {
            super.onBuffering(percent);
            AppLogger.d("onBuffering");
            final int progressVisibility = (percent == 100 ? View.GONE : View.VISIBLE);
            mValsaRoPlayer.getCurrentSpeed();
            if (mProgressBar.getVisibility() != progressVisibility){
                mProgressBar.setVisibility(progressVisibility);
            }
            if (ScaleScreenView.this.isFullScreen()) {
                if (percent == 100) {
                    ScaleScreenView.this.updateBufferState(false);
                    if(mScrollPause){
                        AppLogger.d("pause after buffer");
                        mValsaRoPlayer.pause();
                    }
                } else {
                    ScaleScreenView.this.updateBufferState(true);
                }
            }
        }

        // Resets seek and cover state, then chooses one outcome in order: pay page for unpaid fee
        // content, next episode when the lookup found one, an end hint for a one-entry marker, or
        // a generic end hint.
        @Override
        public void onComplete() {
            AppLogger.d("onComplete");
            super.onComplete();
            mAdvertCornerView.setVisibility(GONE);
            mAdvertCornerView.reset();
            canSeek = false;
            mDefaultCover.setVisibility(View.VISIBLE);
            hidePause();
            hideMenuWindow();
            seekProgress.setProgress(0);
            seekProgress.setSecondaryProgress(0);
            imageCover.setVisibility(INVISIBLE);
            imageCoverFullscreen.setVisibility(INVISIBLE);
            // Paid content played without a key ends in the pay page instead of continuing.
            if (mIsFee != 0 && TextUtils.isEmpty(mKey)) {
                showPayOrTicketDialog();
            } else if (mNextEpisodeInfo.size() == 4) {
                setPlayParamsAndPlay(mNextEpisodeInfo.get(1), mNextEpisodeInfo.get(2));
            } else if (mNextEpisodeInfo.size() == 1) {
                mHintText.setVisibility(View.VISIBLE);
                if (mNextEpisodeInfo.get(0) == -1) {
                    mHintText.setText(R.string.scale_player_not_right_play_hint);
                } else {
                    mHintText.setText(R.string.scale_player_complete_hint);
                }
                if (mScalePlayerCallback != null) {
                    saveHistory();
                    mScalePlayerCallback.onPlayCompleted(mNextEpisodeInfo.get(0));
                }
            } else {
                // Reached when the lookup has not finished or failed, leaving the list empty.
                AppLogger.d("onComplete could not continue play for excep");
                mHintText.setVisibility(View.VISIBLE);
                mHintText.setText(R.string.scale_player_complete_hint);
                if (mScalePlayerCallback != null) {
                    mScalePlayerCallback.onPlayCompleted(0);
                    saveHistory();
                }
            }
            // The key is dropped so the next item needs its own key.
            mKey = null;
        }

        @Override
        public void onPausedAdvertShown() {
            super.onPausedAdvertShown();
        }

        // Progress arrives in milliseconds and is converted by showProgress.
        @Override
        public void onProgressUpdated(int current, int duration) {
            super.onProgressUpdated(current, duration);
            showProgress(current, duration);
        }

        @Override
        public void onPlayItemChanged(SohuPlayitemBuilder playitemBuilder, int nextIndex) {
            super.onPlayItemChanged(playitemBuilder, nextIndex);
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
        public void onPreviousNextStateChange(boolean isPreviousEnable, boolean isNextEnable) {
            super.onPreviousNextStateChange(isPreviousEnable, isNextEnable);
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
        public void onDecodeChanged(boolean hwDecode, int state, int errorCode) {
            super.onDecodeChanged(hwDecode, state, errorCode);
        }
    };

    /**
     * A seek preview (triedPlay) moves only the secondary progress; normal updates move both. A
     * zero duration empties the bar.
     */
    protected void updateProgressView(int current, int duration, boolean triedPlay) {
        mCurrent = current;
        timeText.setText(formatTime(current) + " / " + formatTime(duration));
        if (duration == 0) {
            seekProgress.setProgress(0);
            seekProgress.setSecondaryProgress(0);
        } else {
            seekProgress.setMax(duration);
            if (!triedPlay) {
                seekProgress.setProgress(mCurrent);
                seekProgress.setSecondaryProgress(mCurrent);
            } else {
                seekProgress.setSecondaryProgress(mCurrent);
            }
        }
    }

    /**
     * Widens the seek step for videos of at least 15 minutes in proportion to how far the preview
     * already is from the real position, capped at 60 s. For max 3600, progress 100, preview 550,
     * step 10: 450 < 900 gives round(60 * 450 / 900) = 30, so the result is 550 + 30 = 580.
     */
    private int getIncrements(int defalutIncreaments) {
        float MAX_INCREAMENTS = 60;
        float LENGTH_SEPRATOR = 15*60; // 15 minutes in seconds
        int increaments = defalutIncreaments;

        int max = seekProgress.getMax();
        int progress = seekProgress.getProgress();
        int secondaryProgress = seekProgress.getSecondaryProgress();
        // Videos shorter than 15 minutes keep the default step.
        if (max > 0 && max < LENGTH_SEPRATOR) {
            increaments = defalutIncreaments;
        } else if (defalutIncreaments >= 0) { //go right
            if (secondaryProgress > progress) {
                if (secondaryProgress - progress < LENGTH_SEPRATOR) {
                    increaments = Math.max(increaments, Math.round(MAX_INCREAMENTS * ((secondaryProgress-progress) / LENGTH_SEPRATOR)));
                } else {
                    increaments = (int) MAX_INCREAMENTS;
                }
            }
        } else { //go left
            if (progress > secondaryProgress) {
                if (progress - secondaryProgress < LENGTH_SEPRATOR) {
                    increaments = Math.min(increaments, Math.round(MAX_INCREAMENTS * ((progress-secondaryProgress) / LENGTH_SEPRATOR)) * -1);
                } else {
                    increaments = (int) MAX_INCREAMENTS * -1;
                }
            }else{
                // Going left with the preview not behind the real position uses a fixed 20 s step.
                increaments = -20;
            }
        }
        AppLogger.d("max:" + max + ",progress:" + progress + ",secondaryProgress:" + secondaryProgress + ",next=" + increaments);
        // Returns an absolute position (preview plus step), not a step.
        increaments = secondaryProgress + increaments;
        AppLogger.d("getIncrements:" + increaments);
        return increaments;

    }

    /**
     * Buffering shows both bars; the end of buffering schedules their hiding.
     */
    private void updateBufferState(boolean showBuffer){
        if (showBuffer) {
            showLoading();
            showTitleLayout(true);
            showBottomBar(true);
        } else {
            ScaleScreenView.this.hideTitleLayoutDelayed();
            ScaleScreenView.this.hideBottomBarDelayed();
            AppLogger.d("hide title bottom");
        }
    }

    /**
     * Playing schedules the bars to hide and removes the pause advert for non-VIP users; pausing
     * shows the bars and asks for a pause advert unless the user is a logged-in VIP.
     */
    private void updatePlaypauseState(boolean isPlaying){
        AppLogger.d("updatePlaypauseState");
        if(isPlaying){
            AppLogger.d("viewlogic, updatePlaypauseState play");
            hideBottomBarDelayed();
            hideTitleLayoutDelayed();
            controllerView.setImageResource(R.drawable.tv_player_stop);
            boolean skipAd = false;
            if (mHelper.getIsLogin() && mHelper.isVip()) {
                skipAd = true;
            }
            if(!skipAd){
                ShowOrHidePauseView(true);
            }
        }else{
            AppLogger.d("viewlogic, onVolumelayoutShow pause");
            showTitleLayout(true);
            showBottomBar(true);
            controllerView.setImageResource(R.drawable.player_play);
            boolean skipAd = false;
            if (mHelper.getIsLogin() && mHelper.isVip()) {
                skipAd = true;
            }
            if(!skipAd){
                Advert.getInstance().showPause(adContainer, getAdParams(), adContainer);
            }
        }
    }

    /**
     * Hides the cover as soon as the system advert player is prepared.
     */
    AdPlayerProxySystem.OnPreparedCallback mSytemAdCallBack = new AdPlayerProxySystem.OnPreparedCallback() {
        @Override
        public void onPrepared() {
            mDefaultCover.setVisibility(View.GONE);
        }
    };
    /**
     * Advert request parameters from the current album, video, length, category, area and device
     * gid.
     */
    private AdParams getAdParams() {
        String uid = DeviceConstant.getInstance().getGID();
        AdParams adParams = new AdParams();
        adParams.al = mAid;
        adParams.vid = mVid;
        adParams.du = mVideoLength;
        adParams.gid = uid;
        adParams.site = "1";
        adParams.vc = mCateCode;
        adParams.ar = areaId;
        return adParams;
    }

    /**
     * Carries one video size to showhideLogo on the UI thread.
     */
    class LogoRunnable implements Runnable {
        int width;
        int height;

        public LogoRunnable(int realwidth, int realheight) {
            this.width = realwidth;
            this.height = realheight;
        }

        @Override
        public void run() {
            showhideLogo(width, height);
        }
    }

    LogoRunnable mLogoRunnable;

    /**
     * Fits the video into the border box (screen in full screen, root view otherwise) and places
     * the logo cover relative to the fitted picture, then applies visibility.
     */
    private void showhideLogo(int realwidth, int realheight) {
        AppLogger.d("showhideLogo");
        if (realheight > 0 && realheight > 0) {
            float videoRadio = realwidth / (float) realheight;
            float radio = 16 / 9f;
            int borderWidth = 0;
            int borderHeight = 0;
            if (isFullScreen() == true) {
                borderWidth = mScreenWidth;
            } else {
                borderWidth = mRoot.getWidth();
            }
            if (isFullScreen() == true) {
                borderHeight = mScreenHeight;
            } else {
                borderHeight = mRoot.getHeight();
            }

            int realVideoWidth, realVideoHeight;
            // Wider-than-16:9 video fills the width, narrower fills the height. A 640x480 video in
            // 1920x1080 gets height 1080 and width 1080 / 480 * 640 = 1440, leaving 240 px on each
            // side.
            if (videoRadio >= radio) {
                realVideoWidth = borderWidth;
                realVideoHeight = (int) ((float) borderWidth / realwidth * realheight);
            } else {
                realVideoHeight = borderHeight;
                realVideoWidth = (int) ((float) borderHeight / realheight * realwidth);
            }

            RelativeLayout.LayoutParams logoParams;
            logoParams = (RelativeLayout.LayoutParams) (mFullScreen ? imageCoverFullscreen.getLayoutParams() : imageCover.getLayoutParams());
            // Value 4 places the logo near the picture's left edge; other values place it near the
            // right edge. In the 1440-wide example a non-trailer left margin is 240 + 1440 * 0.03
            // = 283.
            if (logoleft == 4) {
                if (isTrailer) {
                    logoParams.width = (int) (realVideoWidth * 0.16);
                    logoParams.height = (int) (realVideoHeight * 0.17);
                    logoParams.leftMargin = (int) ((borderWidth - realVideoWidth) / 2.0 + realVideoWidth * 0.032);
                    logoParams.topMargin = (int) ((borderHeight - realVideoHeight) / 2.0 + realVideoHeight * 0.03);
                } else {
                    logoParams.width = (int) (realVideoWidth * 0.16);
                    logoParams.height = (int) (realVideoHeight * 0.16);
                    logoParams.leftMargin = (int) ((borderWidth - realVideoWidth) / 2.0 + realVideoWidth * 0.03);
                    logoParams.topMargin = (int) ((borderHeight - realVideoHeight) / 2.0 + realVideoHeight * 0.028);
                }
            } else {
                if(isTrailer){
                    logoParams.width = (int) (realVideoWidth * 0.16);
                    logoParams.height = (int) (realVideoHeight * 0.17);
                    logoParams.leftMargin = (int) (borderWidth - (borderWidth - realVideoWidth) / 2.0 - realVideoWidth * 0.16 - realVideoWidth * 0.03);
                    logoParams.topMargin = (int) ((borderHeight - realVideoHeight) / 2.0 + realVideoHeight * 0.03);
                }else{
                    logoParams.width = (int) (realVideoWidth * 0.16);
                    logoParams.height = (int) (realVideoHeight * 0.17);
                    logoParams.leftMargin = (int) (borderWidth - (borderWidth - realVideoWidth) / 2.0 - realVideoWidth * 0.16 - realVideoWidth * 0.03);
                    logoParams.topMargin = (int) ((borderHeight - realVideoHeight) / 2.0 + realVideoHeight * 0.015);
                }
            }
            // Only the cover for the current mode gets the new params.
            if (mFullScreen) {
                imageCoverFullscreen.setLayoutParams(logoParams);
            } else {
                imageCover.setLayoutParams(logoParams);
            }

            showScaleLogo();
        }
    }

    /**
     * Hides both covers when no logo is wanted; otherwise shows the cover for the current mode
     * unless hint text is on screen.
     */
    private void showScaleLogo() {
        if (!mShowLogo) {
            imageCoverFullscreen.setVisibility(INVISIBLE);
            imageCover.setVisibility(INVISIBLE);
        } else {
            if (mFullScreen) {
                if(mHintText.getVisibility() != VISIBLE){
                    imageCoverFullscreen.setVisibility(View.VISIBLE);
                    imageCover.setVisibility(View.INVISIBLE);
                }
            } else {
                if(mHintText.getVisibility() != VISIBLE){
                    imageCover.setVisibility(View.VISIBLE);
                    imageCoverFullscreen.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Like getAdParams but adds the player's duration as qt; requires a live player.
     */
    private AdParams getFlogoAdParams() {
        AdParams adParams = new AdParams();
        adParams.gid = DeviceConstant.getInstance().getGID();
        adParams.vid = mVid;
        adParams.site = "1";
        adParams.al = mAid;
        adParams.vc = mCateCode;
        adParams.ar = areaId;
        adParams.qt = mValsaRoPlayer.getDuration();
        return adParams;
    }
    /**
     * Requests once per video, for non-VIP users, outside adverts and only while more than
     * minLeftTimeForShowFlogoAd remains; trailers qualify only when free.
     */
    private void requestFlogoAd() {
        boolean isVip = mHelper.getIsLogin() && mHelper.isVip();
        if (!isVip && !mValsaRoPlayer.needIgnoreWhileAdPlaying() && mValsaRoPlayer.getDuration() - mValsaRoPlayer.getCurrentPosition() > minLeftTimeForShowFlogoAd && !hasRequestedFlogoAd) {
            if (isTrailer) {
                if (mIsFee == FEE_FREE) {
                    mAdvertCornerView.updateFlogoAd(getFlogoAdParams());
                    hasRequestedFlogoAd = true;
                }
            } else {
                mAdvertCornerView.updateFlogoAd(getFlogoAdParams());
                hasRequestedFlogoAd = true;
            }
        }
    }

    /**
     * Cancels the pending hide of both bars, then shows them with animation.
     */
    private void showController() {
        mHandler.removeMessages(MSG_HIDE);
        showTitleLayout(true);
        showBottomBar(true);
    }

    /**
     * Does nothing if the title is already shown, so the animation does not restart.
     */
    private void showTitleLayout(boolean isAnimation){
        if (!titleLayout.isShown()) {
            titleLayout.setVisibility(View.VISIBLE);
            if (isAnimation){
                titleLayout.startAnimation(upAppearAnimation);
            }
        }

    }

    private void hideDelayed() {
        hideDelayed(HIDE_DELAY_SHORT);
    }

    /**
     * A newer call replaces a pending hide; a delay of 0 or less only cancels.
     */
    protected void hideDelayed(int delayed) {
        mHandler.removeMessages(MSG_HIDE);
        if (delayed > 0) {
            mHandler.sendEmptyMessageDelayed(MSG_HIDE, delayed);
        }
    }

    /**
     * Earlier title-hide messages are not removed, so several can be queued; hiding an already
     * hidden title does nothing.
     */
    private void hideTitleLayoutDelayed(){
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_TITLE, HIDE_DELAY_SHORT);
    }

    private void hideTitleLayout(boolean isAnimation){
        if (titleLayout.isShown()) {
            titleLayout.setVisibility(GONE);
            if (isAnimation) {
                titleLayout.startAnimation(upDisappearAnimation);
            }
        }
    }

    /**
     * Showing the bar hides a visible pay hint and remembers it in needShowPayHint.
     */
    private void showBottomBar(boolean isAnimation){
        mHandler.removeMessages(MSG_HIDE);
        if (mBottomControllerBar.getVisibility() == View.GONE) {
            mBottomControllerBar.setVisibility(View.VISIBLE);
            if (mPayHintView.getVisibility() == View.VISIBLE) {
                mPayHintView.setVisibility(View.INVISIBLE);
                needShowPayHint = true;
            }
            if (isAnimation) {
                mBottomControllerBar.startAnimation(downAppearAnimation);
            }
        }

    }

    private void hideBottomBarDelayed() {
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_BOTTOMBAR, HIDE_DELAY_SHORT);
    }

    /**
     * Hiding the bar brings back a pay hint the bar had made invisible.
     */
    private void hideBottomBar(boolean isAnimation){
        if (mBottomControllerBar.isShown()) {
            mBottomControllerBar.setVisibility(View.GONE);

            if (mPayHintView.getVisibility() == View.INVISIBLE) {
                mPayHintView.setVisibility(View.VISIBLE);
                needShowPayHint = false;
            }
            // The animation starts only if none is running on the bar.
            if (isAnimation && mBottomControllerBar.getAnimation() == null) {
                mBottomControllerBar.startAnimation(downDisappearAnimation);
            }
        }
    }

    /**
     * Schedules both bars to hide, sets the play icon and removes the pause advert.
     */
    private void hidePause(){
        hideBottomBarDelayed();
        hideTitleLayoutDelayed();
        controllerView.setImageResource(R.drawable.player_play);
        ShowOrHidePauseView(true);

    }

    /**
     * Only swaps the controller icon; the spinner itself is driven by onBuffering.
     */
    @Override
    public void showLoading() {
        controllerView.setImageResource(R.drawable.tv_player_stop);
    }

    @Override
    public void hideLoading(){
        mProgressBar.setVisibility(View.GONE);
    }

    private void hideProgressLayout() {
        mProgressBar.setVisibility(View.GONE);
    }
    /**
     * Runs the delayed hides scheduled through the message codes above.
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
                case MSG_HIDE_TITLE:
                    AppLogger.d("MSG_HIDE_TITLE");
                    hideTitleLayout(true);
                    break;
                case MSG_HIDE_BOTTOMBAR:
                    AppLogger.d("MSG_HIDE_BOTTOMBAR");
                    hideBottomBar(true);
                    break;
                // The menu message returns directly after closing the menu.
                case MSG_HIDE_MENU:
                    hideMenuWindow();
                    return;
                default:
                    break;
            }
        }
    };

    /**
     * Cancels scheduled bar hides so the bars stay up while a seek preview is shown.
     */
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
    /**
     * Commits the preview: the secondary progress in seconds becomes the real progress and the
     * player seeks to that value times 1000 milliseconds.
     */
    private void hideTimeProgressView() {
        mCurrent = seekProgress.getSecondaryProgress();
        seekProgress.setProgress(mCurrent);
        AppLogger.d("hideTimeProgressView, progress=" + seekProgress.getProgress());
        mValsaRoPlayer.seekTo(mCurrent * 1000);
    }

    /**
     * Moves the preview by the given step and shows the controller with a direction icon and the
     * previewed time.
     */
    private void showTimeProgressView(final int next, boolean left) {
        boolean outLength = false;
        // A step whose sign disagrees with the key is replaced by FAST_WARD_SECONDS in the key's
        // direction and widened by getIncrements.
        if((left && next > 0) || (!left && next < 0)) {
            outLength = true;
        }
        int newNext = next;
        if(outLength){
            newNext = FAST_WARD_SECONDS;
            if (left){
                newNext *= -1;
            }
        }
        if (newNext > 0) {
            showRightSeekIndicator();
        }else {
            showLeftSeekIndicator();
        }
        showController();

        AppLogger.d(",next=" + newNext);
        int progress;
        if(outLength){
            progress = getIncrements(newNext);
        }else{
            progress = seekProgress.getSecondaryProgress() + newNext;
        }
        // The preview is clamped to the bar's maximum.
        if (progress > seekProgress.getMax()) {
            progress = seekProgress.getMax();
        }
        // Left moves both the real and the preview progress; right moves only the preview, so the
        // gap between them shows how far ahead the seek is.
        if (left) {
            seekProgress.setProgress(progress);
            seekProgress.setSecondaryProgress(progress);
        } else {
            seekProgress.setSecondaryProgress(progress);
        }

        mCurrent = progress;
        timeText.setText(formatTime(progress) + " / " + formatTime(seekProgress.getMax()));
        AppLogger.i("showTimeProgressView, progress=" + progress);
    }


    /**
     * Builds per-definition URLs, logo and episode state from the video info, then starts playback
     * directly for free videos or asks for a key, shows hints or opens the pay page for paid ones.
     */
    @Override
    public void addVideoInfo(VideoInfo videoInfo) {
        mVideoInfo = videoInfo;
        playerSdkPlayInfo = new PlayerSdkPlayInfo();
        tvVerLogo = 0;
        mIsFee = FEE_FREE;
        mIsDRM = 0;
        mVideoLength = videoInfo.data.tvLength;
        List<PgcAlbumInfo.DataEntity.PlayListEntity> playListEntities = videoInfo.data.playInfo;
        VideoInfo.DataEntity.LogoInfoEntity logoInfo = videoInfo.data.logoInfo;
        VideoInfo.DataEntity baseinfo = videoInfo.data;
        boolean containsPreference = false;
        int preference = getCurrentDefinitionValue();
        SohuPlayitemBuilder builder = new SohuPlayitemBuilder();
        for (int i = 0; i < playListEntities.size(); i++) {
            String playlist;
            // With play params 0 the server URL is used as is; otherwise it is routed through the
            // local stream server URL.
            if (Util.getPlayParams(getContext()) == 0)
                playlist = playListEntities.get(i).url;
            else
                playlist = mBaseUrl + ":" + mPort + "/" + mBaseUrlFlag + playListEntities.get(i).url;
            // With no player the current definition is -1 and the method returns inside the loop
            // before any fee or playback handling.
            if (preference == -1) {
                return;
            }
            if (playListEntities.get(i).versionId == getCurrentDefinitionValue()) {
                containsPreference = true;
                tvVerLogo = playListEntities.get(i).hasLogo;
            }
            int playerType = DefinitionHelper.getPlayerDefinitionByServerDefinition(playListEntities.get(i).versionId);
            playerSdkPlayInfo.setPlayUrl(playerType, playlist);
        }
        builder.setPlayUrl(playerSdkPlayInfo);
        // When the current definition is not offered, the logo flag comes from the fallback chain
        // in chosevLogoInfoByDefinition.
        if (!containsPreference) {
            chosevLogoInfoByDefinition(playListEntities, preference);
        }
        logo = logoInfo.logo;
        logoleft = logoInfo.logoleft;
        // The logo is shown only when both the video's logo info and the chosen definition report
        // a logo.
        if (logo != 0 && tvVerLogo != 0) {
            mShowLogo = true;
        } else {
            mShowLogo = false;
        }
        // Any tvStype other than 1 is treated as a trailer.
        isTrailer = baseinfo.tvStype == 1 ? false : true;
        mCateId = baseinfo.categoryId;
        mCateCode = baseinfo.categoryCode;
        mSortOrder = videoInfo.extend.sortOrder;
        mEpisodeType = videoInfo.data.episodeType;
        // The episode count comes from different extend fields depending on the full-screen-only
        // mode, the early flag and category code 100.
        if(mAlwayFullScreen){
            if(videoInfo.data.tvIsEarly == 0){
                mVideoCount = videoInfo.extend.maxVideoOrder + videoInfo.extend.trailerAppendCount;
            }else{
                mVideoCount = videoInfo.data.unpaidVideoCount;
            }
        }else{
            if(videoInfo.data.categoryCode == 100){
                mVideoCount = videoInfo.extend.maxVideoOrder + videoInfo.extend.trailerCount;
            }else{
                mVideoCount = videoInfo.extend.maxVideoOrder + videoInfo.extend.trailerAppendCount;
            }
        }

        // The video order and the menu's album id depend on whether the trailer belongs to another
        // playlist and on the tvIsIntrest setting.
        if (isTrailer) {
            if (baseinfo.playlistId != mAid) {
                if (mCateCode == 100) {
                    mVideoOrder = baseinfo.videoOrder + videoInfo.extend.maxVideoOrder;
                } else {
                    mVideoOrder = baseinfo.tvFormalOrder;
                }
                mMenuWindowLayout.episodeLayoutUpdate(mAid, mVid, mVideoType, mCateCode, mSortOrder, mEpisodeType, false, mVideoCount, mVideoOrder);
            } else if (mTvIsIntrestEnabled && mTvIsIntrest == 0) {
                mVideoOrder = baseinfo.videoOrder;
                mMenuWindowLayout.episodeLayoutUpdate(mAid, mVid, mVideoType, mCateCode, mSortOrder, mEpisodeType, false, mVideoCount, mVideoOrder);
            } else {
                mVideoOrder = baseinfo.videoOrder;
                mMenuWindowLayout.episodeLayoutUpdate(baseinfo.playlistId, mVid, mVideoType, mCateCode, mSortOrder, 1, true, mVideoCount, mVideoOrder);
            }
        } else {
            mVideoOrder = baseinfo.videoOrder;
            mMenuWindowLayout.episodeLayoutUpdate(baseinfo.playlistId, mVid, mVideoType, mCateCode, mSortOrder, mEpisodeType, false, mVideoCount, mVideoOrder);
        }

        // The host receives episode type and order from the menu after it was updated above.
        if (mScalePlayerCallback != null) {
            mScalePlayerCallback.onPrepared(mMenuWindowLayout.getEpisodeType(), mMenuWindowLayout.getEpisodeVideoOrder(), "", "", false);
        }
        mControllerTitle.setText(baseinfo.tvName);
        // fee 2 marks album try-watch content and tvSetIsFee 1 a paid episode; fee 2 is checked
        // first.
        if (baseinfo.fee == 2) {
            mIsFee = FEE_ALBUM;
        } else if (baseinfo.tvSetIsFee == 1) {
            mIsFee = FEE_VIDEO;
        }
        mIsDRM = baseinfo.tvPlayType;
        // A logged-out user plays the album preview with the hint shown; a logged-in user asks for
        // a key first and playback continues in addMKey or onMKeyError.
        if (mIsFee == FEE_ALBUM) {
            if (!mHelper.getIsLogin()) {
                mPayHintView.setVisibility(View.VISIBLE);
                setPaySmallScreenHint(true);
                setDataSource();
            }else{
                mVideoPlayerPresenter.loadMKey(mHelper.getLoginPassport(), mHelper.getLoginToken(), mAid, mVid);
            }
        } else if (mIsFee == FEE_VIDEO) {
            // A logged-out user cannot play a paid episode: the cover stays, adverts are hidden
            // and the pay page opens unless it was already opened.
            if (!mHelper.getIsLogin()) {
                mPayHintView.setVisibility(View.INVISIBLE);
                mDefaultCover.setVisibility(View.VISIBLE);
                adContainer.setVisibility(View.GONE);
                mShowTryOrPayInSmallScreenHint = true;
                // startPayActvity is set whenever the pay page was already opened. It stops a
                // later arrival (the second load, the return from the pay page) from opening it again.
                if(startPayActvity){
                    setPaySmallScreenHint(true);
                    showPayHintText();
                }else{
                    initPayActivityCallback(2);
                    ActivityLauncher.startPayActivity(getContext(), "playerPage");
                }
            }else {
                // A logged-in user requests a key; the outcome arrives in addMKey or onMKeyError.
                mVideoPlayerPresenter.loadMKey(mHelper.getLoginPassport(), mHelper.getLoginToken(), mAid, mVid);
            }
        } else {
            setDataSource();
        }

    }

    /**
     * Picks the logo flag of the requested definition; if absent it retries along a fixed chain of
     * definition values, ending with the first entry's flag after 263. A value outside the chain
     * or an empty list leaves tvVerLogo unchanged.
     */
    public void chosevLogoInfoByDefinition(List<PgcAlbumInfo.DataEntity.PlayListEntity> playListEntities, int definitionValue) {
        for (PgcAlbumInfo.DataEntity.PlayListEntity playinfo : playListEntities) {
            if (playinfo.versionId == definitionValue) {
                tvVerLogo = playinfo.hasLogo;
                return;
            }
        }
        if (playListEntities.size() > 0) {
            if (definitionValue == 31) {
                chosevLogoInfoByDefinition(playListEntities, 21);
            } else if (definitionValue == 21) {
                chosevLogoInfoByDefinition(playListEntities, 1);
            } else if (definitionValue == 1) {
                chosevLogoInfoByDefinition(playListEntities, 2);
            } else if (definitionValue == 2) {
                chosevLogoInfoByDefinition(playListEntities, 51);
            } else if (definitionValue == 51) {
                chosevLogoInfoByDefinition(playListEntities, 32);
            } else if (definitionValue == 32) {
                chosevLogoInfoByDefinition(playListEntities, 267);
            } else if (definitionValue == 267) {
                chosevLogoInfoByDefinition(playListEntities, 265);
            } else if (definitionValue == 265) {
                chosevLogoInfoByDefinition(playListEntities, 261);
            } else if (definitionValue == 261) {
                chosevLogoInfoByDefinition(playListEntities, 263);
            } else if (definitionValue == 263) {
                tvVerLogo = playListEntities.get(0).hasLogo;
            }
        }
    }

    /**
     * Takes album data for non-type-0 videos: category, length, order, episode count and logo,
     * then tells the host; missing data shows the error hint.
     */
    @Override
    public void addAlbumData(AlbumInfo albumInfo) {
        mIsDRM = 0;
        mAlbumInfo = albumInfo;
        if (albumInfo.data == null) {
            onError();
            return;
        }
        mCateCode = albumInfo.data.cateCode;
        tvVerLogo = 0;
        mVideoLength = albumInfo.data.tvLength;
        mVideoOrder = albumInfo.data.videoOrder;
        if (TextUtils.isEmpty(albumInfo.data.latestVideoCount)) {
            mVideoCount = 0;
        } else {
            // A non-numeric count makes Integer.parseInt throw NumberFormatException.
            mVideoCount = Integer.parseInt(albumInfo.data.latestVideoCount);
        }
        mMenuWindowLayout.episodeLayoutUpdate(mAid, mVid, mVideoType, mCateCode, 0, 0, false, mVideoCount, mVideoOrder);

        if (mScalePlayerCallback != null) {
            mScalePlayerCallback.onPrepared(mMenuWindowLayout.getEpisodeType(),
                    mMenuWindowLayout.getEpisodeVideoOrder(), albumInfo.data.tvName, albumInfo.data.tvDesc, true);
        }

        AlbumInfo.DataEntity baseinfo = albumInfo.data;

        // Here the logo depends only on the logo info; the definition's logo flag is not checked.
        if (baseinfo != null) {
                mControllerTitle.setText(baseinfo.tvName);
                logo = baseinfo.logoInfo.logo;
                logoleft = baseinfo.logoInfo.logoleft;
                if (logo == 0) {
                    mShowLogo = false;
                } else {
                    mShowLogo = true;
                }
        } else {
            onError();
        }
    }

    @Override
    public void addRecommendData(VideoDetailRecommend videoDetailRecommend) {

    }

    /**
     * Rebuilds the URLs from each playlist entry's m3u8 URL, rewritten for the local server when
     * needed, and starts playback.
     */
    @Override
    public void addPgcPlayList(List<PgcAlbumInfo.DataEntity.PlayListEntity> pgcPlayList) {
        playerSdkPlayInfo = new PlayerSdkPlayInfo();

        for (int i = 0; i < pgcPlayList.size(); i++) {
            String playlist = Util.getPlayParams(getContext()) == 0 ? pgcPlayList.get(i).m3u8Url : mBaseUrl + ":" + mPort + "/" + mBaseUrlFlag + pgcPlayList.get(i).m3u8Url;
            int playerType = DefinitionHelper.getPlayerDefinitionByServerDefinition(pgcPlayList.get(i).versionId);
            playerSdkPlayInfo.setPlayUrl(playerType, playlist);
        }
        setDataSource();
    }

    @Override
    public void addAlbumVideosData(List<EpisodeVideos.Video> list) {

    }

    @Override
    public void likeSuccess() {

    }

    /**
     * Appends "&mkey=" plus the key to the stored URLs before starting; ignored when the play info
     * has been cleared.
     */
    @Override
    public void addMKey(PermissionCheck mVipCheckResult) {
        if(playerSdkPlayInfo != null){
            mKey = mVipCheckResult.data.mkey;
            String appen = "&mkey=" + mKey;
            playerSdkPlayInfo.expandUrl(appen);
            setDataSource();
        }
    }

    /**
     * Without a key an album plays as a preview with the hint shown, while a paid episode shows
     * the hint and opens the pay page only if it was not opened yet, then clears startPayActvity.
     */
    @Override
    public void onMKeyError() {
        if (TextUtils.isEmpty(mPayHintView.getText())) {
            setPaySmallScreenHint(true);
        }
        if(mIsFee == FEE_ALBUM){
            mProgressBar.setVisibility(View.GONE);
            mPayHintView.setVisibility(View.VISIBLE);
            setDataSource();
        }else if(mIsFee == FEE_VIDEO){
            mPayHintView.setVisibility(View.VISIBLE);
            mShowTryOrPayInSmallScreenHint = true;
            if(!startPayActvity){
                initPayActivityCallback(2);
                ActivityLauncher.startPayActivity(getContext());
            }
            startPayActvity = false;
        }
    }

    /**
     * Drops the presenter and shows the offline hint instead of playing.
     */
    @Override
    public void onUrlError() {
        AppLogger.w("onUrlError");
        if (mVideoPlayerPresenter != null) {
            mVideoPlayerPresenter.onDestory();
            mVideoPlayerPresenter = null;
        }
        mHintText.setText(R.string.scale_player_video_offline);
        mHintText.setVisibility(View.VISIBLE);
    }

    @Override
    public void addTagListData(List<ListAlbumModel> videoDetailSaidIds) {

    }

    /**
     * Opens the menu with the current definition selected, shows the focus border and schedules
     * auto-close after 10 s.
     */
    private void showMenuWindow() {
        if (mMenuWindowLayout != null) {
            ShowOrHidePauseView(true);
            RequestManager.getInstance().onEvent("6_player_menu", "100001", String.valueOf(mAid), String.valueOf(mVid), null, null, null);
            mMenuWindowLayout.setDefinitionSelectPos(getCurrentDefinitionValue());
            mMenuWindowLayout.setVisibility(VISIBLE);
            mFocusBorderView.setVisibility(VISIBLE);
            // Focus is set after the menu becomes visible; the episode order is capped at the
            // episode count, so order 45 with 40 episodes focuses 40.
            mMenuWindowLayout.post(new Runnable() {
                @Override
                public void run() {
                    AppLogger.d("mVideoOrder=" + mVideoOrder);
                    AppLogger.d("mVideoCount=" + mVideoCount);
                    int defaultFocus = mVideoOrder;
                    if (mVideoOrder > mVideoCount) {
                        defaultFocus = mVideoCount;
                    }
                    mMenuWindowLayout.setDefaultFocus(defaultFocus);
                }
            });
            mHandler.removeMessages(MSG_HIDE_MENU);
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_MENU, HIDE_MENU_DELAY);
        }
    }

    /**
     * Hides the menu only if it is visible.
     */
    private void hideMenuWindow() {
        if (mMenuWindowLayout != null) {
            if (mMenuWindowLayout.getVisibility() == VISIBLE) {
                mMenuWindowLayout.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Feeds the menu the definitions from album data for non-type-0 videos and from video data for
     * type 0.
     */
    private void updateDefinitionLayoutInMenuWindow() {
        if (mMenuWindowLayout != null) {
            if (mVideoType != 0) {
                if (mAlbumInfo != null && mAlbumInfo.data != null && mAlbumInfo.data.playList != null){
                    mMenuWindowLayout.definitionLayoutUpdate(mAlbumInfo.data.playList, getCurrentDefinitionValue());
                }
            } else {
                if(mVideoInfo != null && mVideoInfo.data != null && mVideoInfo.data.playInfo != null){
                    mMenuWindowLayout.definitionLayoutUpdate(mVideoInfo.data.playInfo, getCurrentDefinitionValue());
                }

            }
        }
    }

    /**
     * Returns -1 when no player exists; callers treat that as no current definition.
     */
    private int getCurrentDefinitionValue() {
        if (mValsaRoPlayer == null) {
            return -1;
        } else {
            return DefinitionHelper.getServerDefinitionByPlayerDefinition(mValsaRoPlayer.getCurrentDefinition(), 1);
        }
    }

    /**
     * The position indexes the same list that updateDefinitionLayoutInMenuWindow gave the menu;
     * returns early when that list is missing.
     */
    public void changeDefinition(int position) {
        final int definitionValue;
        PgcAlbumInfo.DataEntity.PlayListEntity definitionInfo;
        if (mVideoType != 0) {
            if(mAlbumInfo == null || mAlbumInfo.data == null || mAlbumInfo.data.playList == null){
                return;
            }
            definitionInfo = mAlbumInfo.data.playList.get(position);
        } else {
            if(mVideoInfo == null || mVideoInfo.data == null || mVideoInfo.data.playInfo == null){
                return;
            }
            definitionInfo = mVideoInfo.data.playInfo.get(position);
        }
        // The server version id is converted to the player's definition before switching, and the
        // logo follows the new definition's flag.
        definitionValue = DefinitionHelper.getPlayerDefinitionByServerDefinition(definitionInfo.versionId, 4);
        mValsaRoPlayer.changeDefinition(definitionValue);

        tvVerLogo = definitionInfo.hasLogo;
        if (logo != 0 && tvVerLogo != 0) {
            mShowLogo = true;
            if (mFullScreen) {
                imageCoverFullscreen.setVisibility(View.VISIBLE);
                imageCover.setVisibility(INVISIBLE);
            } else {
                imageCover.setVisibility(View.VISIBLE);
                imageCoverFullscreen.setVisibility(INVISIBLE);
            }
        } else {
            mShowLogo = false;
            imageCover.setVisibility(INVISIBLE);
            imageCoverFullscreen.setVisibility(INVISIBLE);
        }

        if (mMenuWindowLayout != null && mMenuWindowLayout.getVisibility() == View.VISIBLE) {
            mMenuWindowLayout.setVisibility(GONE);
        }
        RequestManager.getInstance().onEvent("6_player_menu", "6_player_menu_definition", String.valueOf(mAid), String.valueOf(mVid),
                String.valueOf(definitionInfo.versionId), null, null);
    }
    /**
     * Broadcasts the history so the package variant checked in saveHistory can show it; media id
     * is the album for type 0 and the vid otherwise.
     */
    private void sendBroadCastToXiaoMi() {
        Intent intent = new Intent();
        intent.setAction("com.cybenia.tv.vod.xiaomi.action.HISTORY");
        intent.putExtra("tv_length", mDuration);
        intent.putExtra("watch_time", mCurrent);
        if(mVideoType == 0){
            intent.putExtra("media_id", mAid);
        }else{
            intent.putExtra("media_id", mVid);
        }
        // For a descending menu the order is counted from the end: 40 episodes at order 5 are sent
        // as 35.
        if(mMenuWindowLayout.getEpisodeSortOrder() == 0){ // 降序
            intent.putExtra("video_order", mVideoCount - mVideoOrder);
        }else{
            intent.putExtra("video_order", mVideoOrder);
        }
        intent.putExtra("video_count", mVideoCount);
        getContext().sendBroadcast(intent);
    }

    /**
     * Default stat callback, attached in initPlayer and detached in stopPlayer.
     */
    private final PlayStatCallback statCallback = new PlayStatAdapter();

    /**
     * Clears the old result and starts a new lookup; a -1 from the menu means the current episode
     * is last, so only the album id is stored.
     */
    private void getNextEpisodeInfo(){
        AppLogger.d("getNextEpisodeInfo");
        mNextEpisodeInfo.clear();
        mNextEpisodeRequestId++;
        // The menu returns the next episode's order, or -1 when none follows.
        final int nextVideoOrder = mMenuWindowLayout.isLastEpisode(mVideoOrder);
        if(nextVideoOrder == -1) {
            AppLogger.d("getNextEpisodeInfo return for last episode from menu layout aid = " + mAid);
            mNextEpisodeInfo.add(mAid);
        }else if(mVideoType == 0){
            getVrsData(nextVideoOrder);
        }else{
            getPgcData(nextVideoOrder);
        }
    }
    /**
     * Computes which page of the episode list holds the next episode. Ascending with page size 10,
     * order 25 gives page 3 and order 30 gives page 3; descending with 40 episodes, order 25 gives
     * (40 - 25) / 10 + 1 = 2.
     */
    private void getVrsData(int videoOrder){
        final int order = mMenuWindowLayout.getEpisodeSortOrder();
        final int length = mMenuWindowLayout.getPageSize();
        int page;
        if(order == 1){
            if(videoOrder % length == 0){
                page = videoOrder/length;
            }else {
                page = videoOrder/length + 1;
            }
        }else {
            page = (mMenuWindowLayout.getEpisodeTotalCount() - videoOrder)/length + 1;
        }

        final int requestId = mNextEpisodeRequestId;
        NetworkApi.getVrsEpisdoeVideosData(mAid, 0, order, Util.getPartnerNo(getContext()), page, length, new DisposableObserver<VrsEpisodeVideos>() {
            @Override
            public void onNext(VrsEpisodeVideos vrsEpisodeVideos) {
                // Responses from an older request, null results and nonzero status are ignored;
                // errors leave the list empty.
                if(requestId != mNextEpisodeRequestId || vrsEpisodeVideos == null || vrsEpisodeVideos.status !=0) return;
                EpisodeVideos episodeVideos = VrsEpisodeVideos.vrsConvert2Videos(vrsEpisodeVideos.data);
                if(episodeVideos == null){
                    return;
                }
                afterGetVrsData(episodeVideos);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }
    /**
     * Finds the next order in the page and stores its id, vid, type and order; a null video list
     * or last episode stores the album id, and no match stores -1.
     */
    private void afterGetVrsData(EpisodeVideos episodeVideos){
        if(episodeVideos.videos == null) {
            mNextEpisodeInfo.add(mAid);
            return;
        }
        int videoOrder = mMenuWindowLayout.isLastEpisode(mVideoOrder);
        if(videoOrder == -1){
            mNextEpisodeInfo.add(mAid);
            return;
        }
        int videoOrderTemp;
        for (int j = 0; j < episodeVideos.videos.size(); ++j) {
            // Category 100, tvStype 1 or menu episode type 1 compare videoOrder; other videos
            // compare tvFormalOrder.
            if(mCateCode == 100 || episodeVideos.videos.get(j).tvStype == 1 || mMenuWindowLayout.getEpisodeType() == 1){
                videoOrderTemp = episodeVideos.videos.get(j).videoOrder;
            }else{
                videoOrderTemp = episodeVideos.videos.get(j).tvFormalOrder;
            }
            if (videoOrderTemp == videoOrder) {
                mNextEpisodeInfo.add(episodeVideos.videos.get(j).id);
                mNextEpisodeInfo.add(episodeVideos.videos.get(j).tvVerId);
                mNextEpisodeInfo.add(mVideoType);
                mNextEpisodeInfo.add(videoOrderTemp);
                break;
            }
        }
        // -1 tells onComplete the next episode was not in the fetched page.
        if(mNextEpisodeInfo.size() == 0){
            mNextEpisodeInfo.add(-1);
        }
    }

    /**
     * Requests a page of 3 episodes counted from the end (40 episodes, order 25 gives page 6).
     */
    private void getPgcData(int videoOrder){
        int page = (mMenuWindowLayout.getEpisodeTotalCount() - videoOrder)/3 + 1;
        int order = 0;
        // Category code 9999998 is fetched ascending instead (order 25 gives page 9).
        if(mCateCode == 9999998){
            order = 1;
            page = (videoOrder - 1)/3 + 1;
        }
        final int requestId = mNextEpisodeRequestId;
        NetworkApi.getPgcEpisdoeVideosData(mAid, page, 3, order, new DisposableObserver<PgcEpisodeVideos>() {
            @Override
            public void onNext(PgcEpisodeVideos pgcEpisodeVideos) {
                if(requestId != mNextEpisodeRequestId || pgcEpisodeVideos == null || pgcEpisodeVideos.status != 0){
                    return;
                }
                EpisodeVideos episodeVideos = PgcEpisodeVideos.pgcConvert2Videos(pgcEpisodeVideos.data);
                if(episodeVideos == null || episodeVideos.videos == null){
                    return;
                }
                afterGetPgcData(episodeVideos);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }
    /**
     * Picks the next episode by its offset within the page using the menu's page size: ascending
     * order 25 with size 10 gives index 4. At the last episode only the current vid is stored.
     */
    private void afterGetPgcData(EpisodeVideos episodeVideos){
        if(episodeVideos.videos == null) return;
        int videoOrder = mMenuWindowLayout.isLastEpisode(mVideoOrder);
        int order = mMenuWindowLayout.getEpisodeSortOrder();
        int length = mMenuWindowLayout.getPageSize();
        if(videoOrder != -1){
            int nextIndex;
            if(order == 1){
                nextIndex = (videoOrder - 1)%length;
            }else{
                nextIndex = (mMenuWindowLayout.getEpisodeTotalCount() - videoOrder)%length;
            }
            mNextEpisodeInfo.add(episodeVideos.videos.get(nextIndex).id);
            mNextEpisodeInfo.add(episodeVideos.videos.get(nextIndex).tvVerId);
            mNextEpisodeInfo.add(mVideoType);
            mNextEpisodeInfo.add(episodeVideos.videos.get(nextIndex).videoOrder);
        }else{
            AppLogger.d("getNextEpisodeInfo in afterGetPgcData return for out of episode video index");
            mNextEpisodeInfo.add(mVid);
        }
    }

}
