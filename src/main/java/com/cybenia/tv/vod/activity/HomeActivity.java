/*
 * Runs the home screen of a TV video app: a top bar, a weather badge, a row of tabs bound to a
 * ViewPager of pages, a desktop-manager button and a carousel player fragment that can go full
 * screen. onCreate wires the views, loads the tab list from the network into initUI, and starts
 * the user refresh and update check. onResume refreshes user info and weather. Remote-control keys
 * pass through dispatchKeyEvent, onKeyDown and onKeyUp, which first hand everything to
 * CarouselPlayerHelper while the carousel is full screen and otherwise steer focus between
 * content, tabs, top bar and desktop manager using the saved lastViewBefore* views. Event-bus
 * callbacks post messages to UserHandler so that user-view refreshes and tab rebuilds run through
 * the main-thread handler.
 */
package com.cybenia.tv.vod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.account.common.Listener;
import com.cybenia.tv.vod.account.login.Login;
import com.cybenia.tv.vod.account.user.UserApi;
import com.cybenia.tv.vod.account.user.UserUtil;
import com.cybenia.tv.vod.adapter.HomeTabAdapter;
import com.cybenia.tv.vod.app.SohuAppUtil;
import com.cybenia.tv.vod.data.HomeData;
import com.cybenia.tv.vod.fragment.CarouselPlayerFragmentNew;
import com.cybenia.tv.vod.lib.api.NetworkApi;
import com.cybenia.tv.vod.lib.db.greendao.DaoSessionInstance;
import com.cybenia.tv.vod.lib.db.greendao.PushMessageData;
import com.cybenia.tv.vod.lib.db.greendao.PushMessageDataDao;
import com.cybenia.tv.vod.lib.db.greendao.User;
import com.cybenia.tv.vod.lib.db.greendao.UserDao;
import com.cybenia.tv.vod.lib.log.AppLogger;
import com.cybenia.tv.vod.lib.log.Logger;
import com.cybenia.tv.vod.lib.model.AboutInfo;
import com.cybenia.tv.vod.lib.model.CarouselChannel;
import com.cybenia.tv.vod.lib.model.DeskManagerEvent;
import com.cybenia.tv.vod.model.HomeTab;
import com.cybenia.tv.vod.lib.model.PushAlbumCollection;
import com.cybenia.tv.vod.lib.model.PushAlbumSubscribe;
import com.cybenia.tv.vod.lib.model.UpdateInfo;
import com.cybenia.tv.vod.lib.model.WeatherInfo;
import com.cybenia.tv.vod.lib.push.event.AlbumCollectionEvent;
import com.cybenia.tv.vod.lib.push.event.AlbumSubscribeEvent;
import com.cybenia.tv.vod.lib.push.event.LoginSuccessEvent;
import com.cybenia.tv.vod.lib.push.event.LogoutEvent;
import com.cybenia.tv.vod.lib.push.event.RegisterEvent;
import com.cybenia.tv.vod.lib.utils.LoginUserInformationHelper;
import com.cybenia.tv.vod.lib.utils.PostHelper;
import com.cybenia.tv.vod.lib.utils.PrefUtil;
import com.cybenia.tv.vod.lib.utils.ToastUtils;
import com.cybenia.tv.vod.lib.utils.UrlWrapper;
import com.cybenia.tv.vod.lib.utils.Util;
import com.cybenia.tv.vod.lib.widgets.ViewPager;
import com.cybenia.tv.vod.presenter.UpdatePresenter;
import com.cybenia.tv.vod.presenter.UpdatePresenterImpl;
import com.cybenia.tv.vod.service.NetworkService;
import com.cybenia.tv.vod.ui.DrawOrderLinearLayout;
import com.cybenia.tv.vod.ui.DrawOrderRelativeLayout;
import com.cybenia.tv.vod.ui.ExitAppDialogNew;
import com.cybenia.tv.vod.utils.ActivityLauncher;
import com.cybenia.tv.vod.utils.TableManagerInfoHelper;
import com.cybenia.tv.vod.utils.UpdateHelper;
import com.cybenia.tv.vod.utils.WeatherInfoHelper;
import com.cybenia.tv.vod.utils.WeatherUtils;
import com.cybenia.tv.vod.view.AboutView;
import com.cybenia.tv.vod.view.SimplifyScaleScreenView;
import com.cybenia.tv.vod.widget.HomeCarouseVideoView;
import com.cybenia.tv.vod.widget.HomeNoLabelLayout;
import com.cybenia.tv.vod.widget.HomePictureView;
import com.cybenia.tv.vod.widget.HomeTabView;
import com.cybenia.tv.vod.widget.HomeWithLabelLayout;
import com.cybenia.tv.vod.widget.RecommendFragmentContentLayout;
import com.cybenia.tv.vod.widget.TopBar;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Also serves as the global focus listener for the pager's view tree, as the AboutView receiving
 * update-check callbacks, and as the TopBar focus controller answering onFocusDown.
 */
public class HomeActivity extends SkinBaseFragmentActivity implements
        ViewTreeObserver.OnGlobalFocusChangeListener, AboutView, TopBar.TopBarFocusController {
    /**
     * MSG_REFRESH_USER_INFO and MSG_REFRESH_TAB share one handler and must stay distinct; the
     * switch in UserHandler tells them apart only by these values.
     */
    private static final int MSG_REFRESH_USER_INFO = 1;
    private static final int MSG_SAVE_USER_INFO_TO_DB = 2;
    private static final int MSG_REFRESH_TAB = 1001;

    private static final String TAG = HomeActivity.class.getSimpleName();
    /**
     * Holds the activity through a WeakReference, so queued messages do not keep a destroyed
     * activity alive; a message arriving after the activity has been collected is dropped.
     */
    private static class UserHandler extends Handler {
        private WeakReference<HomeActivity> activityWeakReference;

        public UserHandler(HomeActivity homeActivity) {
            activityWeakReference = new WeakReference<>(homeActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            // A null result means the activity is gone, and every message type is then ignored.
            HomeActivity homeActivity = activityWeakReference.get();
            if (homeActivity != null) {
                switch (msg.what) {
                    case MSG_REFRESH_USER_INFO:
                        homeActivity.setAvert();
                        break;
                    case MSG_SAVE_USER_INFO_TO_DB:
                        // Writes whatever mUser currently holds through the greenDAO user table,
                        // replacing a row with the same key.
                        homeActivity.mUserDao.insertOrReplace(homeActivity.mUser);
                        break;
                    case MSG_REFRESH_TAB:
                        // Tab rebuilds requested by DeskManagerEvent run here, so setUI always
                        // executes on the handler's thread.
                        homeActivity.setUI();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private TopBar mTopBar;
    private RelativeLayout mRootView;
    private ImageView mDeskTopFocus;
    private ViewPager mPager;
    private HomeTabAdapter mAdapter;
    private LinearLayout mDesktopManager;
    private ImageView mDeskIcon;
    private TextView mDeskText;

    private PushMessageDataDao mMessageDao;
    private HomeTabView mHomeTabView;
    private ImageView mShadeImageView;

    private UserHandler mHandler;
    /**
     * Id of the server tab item with type 11, captured in initUI and passed to the desktop-manager
     * screen on click; stays 0 if the tab list never loads.
     */
    private int mDesktopManagerId;
    private TextView mErrorTV;
    /**
     * Created at the end of onCreate and dereferenced by every key and focus callback, so those
     * callbacks depend on onCreate having finished.
     */
    CarouselPlayerHelper mCarouselPlayerHelper;
    /**
     * lastViewBeforeDown is the content view focused just before DPAD_DOWN moved into the tab row,
     * restored when DPAD_UP is pressed on a tab; lastViewBeforeUp is the content view left when
     * DPAD_UP was redirected to the top bar, restored by onFocusDown; lastFocusedView is the view
     * focused at the last left or right press.
     */
    private View lastViewBeforeDown, lastFocusedView, lastViewBeforeUp;
    private User mUser;
    private UserDao mUserDao;
    /**
     * Time of the last key-down allowed through the repeat throttle in dispatchKeyEvent.
     */
    private long lastTimeMillis;
    private String mEnterChannelName;
    /**
     * Set to true whenever the tab pages are built or rebuilt; other code reads and clears it
     * through isFirst and setFirst.
     */
    private boolean mIsFirst;
    private LoginUserInformationHelper mHelper;

    private UpdatePresenter mUpdatePresenter;
    private UpdateHelper mUpdateHelper;
    private WeatherInfoHelper mWeatherInfoHelper;
    private RelativeLayout layout_home_weather_msg;
    private TextView tv_home_weather;
    private ImageView iv_home_weather;
    private TableManagerInfoHelper mTableManagerInfoHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // The optional channel name decides which tab initUI selects first, matched exactly
        // against tab names by getChannelNameIndex.
        mEnterChannelName = getIntent().getStringExtra("channel_name");//频道
        mIsFirst = true;
        mTableManagerInfoHelper = new TableManagerInfoHelper(this);
        printScreenInfo();
        mRootView = findViewById(R.id.root);
        mErrorTV = findViewById(R.id.error_tv);
        mDeskTopFocus = findViewById(R.id.deskTop_focus);
        /*init topbar*/
        mTopBar = findViewById(R.id.top_bar);
        mTopBar.setTopBarFocusListener(this);

        /*设置天气信息*/
        layout_home_weather_msg = findViewById(R.id.layout_home_weather_msg);
        tv_home_weather = findViewById(R.id.tv_home_weather);
        iv_home_weather = findViewById(R.id.iv_home_weather);
        ImageView iv_weather_msg_focused = findViewById(R.id.iv_weather_msg_focused);
        layout_home_weather_msg.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    iv_weather_msg_focused.setVisibility(View.VISIBLE);
                }else {
                    iv_weather_msg_focused.setVisibility(View.GONE);
                }
            }
        });
        // Right and up have nothing to move to from the weather badge, so those presses are
        // consumed and both the badge and its focus frame shake instead; every other key, and
        // every key-up, is left to normal handling.
        layout_home_weather_msg.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean consumed = false;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        consumed = true;
                        v.startAnimation(AnimationUtils.loadAnimation(HomeActivity.this, R.anim.shake_x));
                        iv_weather_msg_focused.startAnimation(AnimationUtils.loadAnimation(HomeActivity.this, R.anim.shake_x));
                    }else {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                            consumed = true;
                            v.startAnimation(AnimationUtils.loadAnimation(HomeActivity.this, R.anim.shake_y));
                            iv_weather_msg_focused.startAnimation(AnimationUtils.loadAnimation(HomeActivity.this, R.anim.shake_y));
                        }
                    }
                }
                return consumed;
            }
        });
        layout_home_weather_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.startWeatherLocationActivity(HomeActivity.this);
                // mWeatherInfoHelper is created in getWeatherInfo from onResume, so it exists by
                // the time the badge can be clicked.
                RequestManager.getInstance().onHomeWeatherClickEvent(mWeatherInfoHelper.getCityId());

            }
        });
        /* init viewpager */
        mPager = findViewById(R.id.pager);
        // FOCUS_AFTER_DESCENDANTS lets the pages' child views take focus before the pager itself.
        mPager.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        // Registering on the pager's view tree observer reports focus changes anywhere in the
        // window to onGlobalFocusChanged.
        mPager.getViewTreeObserver().addOnGlobalFocusChangeListener(this);
        mHomeTabView = findViewById(R.id.indicator);
        mShadeImageView = findViewById(R.id.iv_home_tab_shadow);
        mHomeTabView.setTabShadowIV(mShadeImageView);
        /* init deskTopManagerIcon */
        mDesktopManager = findViewById(R.id.deskTop);
        mDeskIcon = findViewById(R.id.desk_icon);
        mDeskText = findViewById(R.id.desk_text);
        // Pointing next-focus-right at itself keeps focus on the desktop manager when right is
        // pressed; dispatchKeyEvent adds a shake for that case.
        mDesktopManager.setNextFocusRightId(mDesktopManager.getId());
        mDesktopManager.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mDeskIcon.setSelected(hasFocus);
                mDeskText.setSelected(hasFocus);
                if (hasFocus) {
                    mDeskTopFocus.setVisibility(View.VISIBLE);
                } else {
                    mDeskTopFocus.setVisibility(View.GONE);
                }
            }
        });
        //桌面管理
        mDesktopManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.startTableManagerActivity(HomeActivity.this, mDesktopManagerId);
                //桌面管理点击曝光
                RequestManager.getInstance().onHomeDeskManagerClickEvent();
            }
        });
        // The handler and both DAOs must exist before refreshUser and the event callbacks can use
        // them.
        mHandler = new UserHandler(this);
        mHelper = LoginUserInformationHelper.getHelper(getApplicationContext());
        mUserDao = DaoSessionInstance.getDaoSession(this).getUserDao();
        mMessageDao = DaoSessionInstance.getDaoSession(this).getPushMessageDataDao();
        if (mHelper.getIsLogin()) {
            refreshUser();
        }
        getHomeTab();

        //iptv:80151058 do not show CheckVersion
        if (Util.getPartnerNo(this) != 80151058) {
            mUpdatePresenter = new UpdatePresenterImpl(this, this);
            mUpdateHelper = new UpdateHelper(this, mUpdatePresenter);
            mUpdatePresenter.getUpdateInfo();
        }

        //首页曝光
        RequestManager.getInstance().onHomeExposureEvent();

        Intent intent = new Intent(this, NetworkService.class);
        startService(intent);
        SohuAppUtil.clearLoginUserData(this);
        //重置定时关闭状态
        PrefUtil.putBoolean(this, "is_timing", false);
        PrefUtil.putLong(this, "timing", 0L);

        // Its constructor adds the carousel fragment to the carousel_play container, so this must
        // run after setContentView.
        mCarouselPlayerHelper = new CarouselPlayerHelper();
    }

    /**
     * Any visible full_screen view is hidden first, so it does not stay on screen while the
     * carousel is shown.
     */
    public void showCarouselPlayer(CarouselChannel.DataEntity.ResultEntity.LoopChannelsEntity content,
                                   String imageUrl, boolean needFocus) {
        if (findViewById(R.id.full_screen).getVisibility() == View.VISIBLE) {
            findViewById(R.id.full_screen).setVisibility(View.INVISIBLE);
        }
        mCarouselPlayerHelper.showCarouselPlayer(content, imageUrl, needFocus);
    }

    public void setCarouselFullScreen(View carouselView) {
        mCarouselPlayerHelper.setCarouselFullScreen(carouselView);
    }

    public void exchangeLoopChannel(long channelListId, int order, long loopChannelId) {
        mCarouselPlayerHelper.exchangeChannel(channelListId, order, loopChannelId);
    }

    public void hideCarouselPlayer() {
        mCarouselPlayerHelper.hideCarouselPlayer();
    }

    /**
     * Owns the single carousel fragment and tracks whether it is shown, whether it has played yet,
     * and which home view should get focus back when full screen ends.
     */
    class CarouselPlayerHelper {
        CarouselPlayerFragmentNew carouselPlayerFragmentNew;
        View toSmallScreenFocusView;
        /**
         * While true, the next show starts playback with restartPlay instead of a fragment show
         * transaction; it is cleared after that first show.
         */
        boolean firstShow = true;
        /**
         * Guards showCarouselPlayer and hideCarouselPlayer, so repeated calls in the same state do
         * nothing.
         */
        boolean showFrag;

        public CarouselPlayerHelper() {
            initFragment();
        }

        private void initFragment() {
            // Creates and attaches the fragment only once; commitAllowingStateLoss keeps the
            // commit from throwing if state was already saved.
            if (carouselPlayerFragmentNew == null) {
                carouselPlayerFragmentNew = CarouselPlayerFragmentNew.newInstance(false);
                getSupportFragmentManager().beginTransaction().replace(R.id.carousel_play, carouselPlayerFragmentNew)
                        .commitAllowingStateLoss();
            }
        }

        public boolean onDispatchKeyEvent(KeyEvent event) {
            AppLogger.d("dispatchKeyEvent to carouselPlayer");
            // The fragment's root view is given focus before the key is dispatched to it, so
            // full-screen key handling reaches the player instead of the home views.
            if (!carouselPlayerFragmentNew.getView().hasFocus()) {
                carouselPlayerFragmentNew.getView().requestFocus();
            }
            return carouselPlayerFragmentNew.getView().dispatchKeyEvent(event);
        }

        public boolean onKeyDown(int keyCode, KeyEvent event) {
            return carouselPlayerFragmentNew.onKeyDown(keyCode, event);
        }

        public boolean onKeyUp(int keyCode, KeyEvent event) {
            boolean handler = carouselPlayerFragmentNew.onKeyUp(keyCode, event);
            // If the player does not consume BACK, focus returns to the home view saved as
            // toSmallScreenFocusView and the key counts as handled; if no view is saved, the
            // result stays unhandled.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && !handler) {
                if (toSmallScreenFocusView != null) {
                    handler = true;
                    toSmallScreenFocusView.requestFocus();
                }
            }
            return handler;
        }

        /**
         * Forwards a channel switch to the fragment's full-screen mode; it does nothing before the
         * fragment exists.
         */
        public void exchangeChannel(long channelListId, int order, long loopChannelId) {
            if (carouselPlayerFragmentNew != null) {
                carouselPlayerFragmentNew.exchangeChannelInFullScreen(channelListId, order, loopChannelId);
            }
        }

        public void showCarouselPlayer(CarouselChannel.DataEntity.ResultEntity.LoopChannelsEntity content,
                                       String imageUrl, boolean needFocus) {
            AppLogger.d("showCarouselPlayer");
            // Show parameters are applied on every show, but the first show restarts playback
            // while later shows only reveal the hidden fragment.
            if (!showFrag) {
                findViewById(R.id.carousel_play).setVisibility(View.VISIBLE);
                if (carouselPlayerFragmentNew != null) {
                    carouselPlayerFragmentNew.setShowParams(content, imageUrl);
                    if (firstShow) {
                        carouselPlayerFragmentNew.restartPlay();
                        firstShow = false;
                    } else {
                        getSupportFragmentManager().beginTransaction().show(carouselPlayerFragmentNew)
                                .commitAllowingStateLoss();
                    }
                }
                // needFocus lets the caller put focus back on the last recorded home view as the
                // player appears.
                if (toSmallScreenFocusView != null && needFocus) {
                    toSmallScreenFocusView.requestFocus();
                }
                showFrag = true;
            }
        }

        public void setCarouselFullScreen(View carouselView) {
            // Full screen is entered only while the carousel container is visible, and the
            // triggering view is kept so BACK can return focus to it.
            if (carouselPlayerFragmentNew != null && findViewById(R.id.carousel_play).getVisibility() == View.VISIBLE) {
                toSmallScreenFocusView = carouselView;
                carouselPlayerFragmentNew.setFullScreen(true);
            }
        }

        public void hideCarouselPlayer() {
            AppLogger.d("hideCarouselPlayer");
            // showFrag is cleared even when the fragment stays visible because isVideoItemClick
            // returned true, so a later show call still runs.
            if (showFrag) {
                showFrag = false;
                if (carouselPlayerFragmentNew != null && !carouselPlayerFragmentNew.isVideoItemClick()) {
                    findViewById(R.id.carousel_play).setVisibility(View.INVISIBLE);
                    getSupportFragmentManager().beginTransaction().hide(carouselPlayerFragmentNew)
                            .commitAllowingStateLoss();
                }
            }
        }

        /**
         * Called from onGlobalFocusChanged on each focus change outside full screen, so the saved
         * view is the latest focused home view.
         */
        public void changeFocusView(View focusView) {
            toSmallScreenFocusView = focusView;
        }

        /**
         * True only while the fragment is visible and in full screen; the activity's key and focus
         * handlers use this as the switch for routing everything to the player.
         */
        public boolean onInterceptFocus() {
            return carouselPlayerFragmentNew != null && carouselPlayerFragmentNew.isVisible()
                    && carouselPlayerFragmentNew.isFullScreen();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // User info, the top-bar message badge and weather are refreshed each time the screen
        // returns to the foreground.
        getUserInfo();
        mTopBar.updateMessageView();
        getWeatherInfo();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so the channel name read next belongs
        // to this launch.
        setIntent(intent);
        mEnterChannelName = getIntent().getStringExtra("channel_name");//频道
        mHomeTabView.setTabFocusByName(mEnterChannelName);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initAboutUI(AboutInfo aboutInfo) {
    }

    /**
     * Called as an AboutView callback; mUpdateHelper exists only when the partner check in
     * onCreate created the update presenter.
     */
    @Override
    public void addUpdateEvent(UpdateInfo updateInfo) {
        mUpdateHelper.showUpdateDialog(this, updateInfo, false);
    }

    @Override
    public void updateDownloadProgress(int value) {
        mUpdateHelper.updateProgress(value);
    }

    @Override
    public void responseDownloadResult(boolean result, int updateStatus, int networkResponseCode) {
        mUpdateHelper.dealDownloadResult(this, result, updateStatus, networkResponseCode);
    }

    @Override
    public boolean onFocusDown() {
        // getChildViewIndex returns -1 for views outside the top bar; only when focus is inside it
        // and a content view was saved on the way up is focus sent back down to that view.
        View currentFocusView = getCurrentFocus();
        if (mTopBar.getChildViewIndex(currentFocusView) != -1 && lastViewBeforeUp != null) {
            lastViewBeforeUp.requestFocus();
            return true;
        }
        return false;
    }

    private void printScreenInfo() {
    }

    private void getHomeTab() {
        // A successful response goes straight to initUI, which also handles bad status or empty
        // data; a network error shows the error text.
        NetworkApi.getHomeTab(new DisposableObserver<HomeTab>() {

            @Override
            public void onNext(HomeTab response) {
                Logger.e(TAG, "getHomeTab, response = " + response);
                initUI(response);
            }

            @Override
            public void onError(Throwable e) {
                Logger.e(TAG, "getHomeTab error, error = " + e);
                setErrorTVVisible();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Decides whether setUI must rebuild the pager, comparing tabs position by position on type,
     * name, cateCode and ottCategoryId. An empty or null new list always returns false, so an
     * empty stored configuration never clears the tabs. A null or empty current list, or a
     * different size, returns true. Example: two lists of 5 whose only difference is the name at
     * index 2 return true at i = 2; the same tabs in a different order also return true.
     */
    private boolean isTabDataChange(List<HomeTab.TabItem> currenDataList, List<HomeTab.TabItem> newDataList) {
        boolean isChange = false;
        if (newDataList == null || newDataList.size() <= 0) {
            isChange = false;
        } else if (currenDataList == null || currenDataList.size() <= 0) {
            isChange = true;
        } else if (currenDataList.size() != newDataList.size()) {
            isChange = true;
        }else {
            for (int i = 0; i < newDataList.size(); i++) {
                //频道类型不同，或名称、分类不同
                if (newDataList.get(i).type!=currenDataList.get(i).type){
                    isChange=true;
                    return isChange;

                }else {
                    if (!TextUtils.equals(newDataList.get(i).name,currenDataList.get(i).name)||
                            newDataList.get(i).cateCode!=currenDataList.get(i).cateCode||
                            newDataList.get(i).ottCategoryId!=currenDataList.get(i).ottCategoryId){
                        isChange=true;
                        return isChange;
                    }
                }
            }
        }
        return isChange;
    }

    /**
     * Rebuilds the tab list from the forced and optional tab JSON stored by
     * TableManagerInfoHelper, in response to DeskManagerEvent. Forced tabs with locked == 1 are
     * kept in order, a locked type-1 tab is moved to the end, and stored optional tabs are placed
     * before it. Example: forced [C(type 2), R(type 3), H(type 1)], all locked, and optional [M]
     * give [C, R, M, H], with position 1 for the type-3 tab.
     */
    private void setUI() {
        List<HomeTab.TabItem> lockedList = new ArrayList<>();
        String forcedTabsStr = mTableManagerInfoHelper.getForcedTabs();
        String optionalTabsStr = mTableManagerInfoHelper.getOptionalTabs();
        List<HomeTab.TabItem> forcedTabs = null;
        List<HomeTab.TabItem> optionalTabs = null;
        HomeTab.TabItem mTabItem = null;
        Gson gson = new Gson();
        if (forcedTabsStr != null) {
            try {
                // Malformed JSON is only printed, leaving forcedTabs null, and then nothing below
                // changes.
                forcedTabs = gson.fromJson(forcedTabsStr, new TypeToken<List<HomeTab.TabItem>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        //whether to show optinalTabs
        if (optionalTabsStr != null) {
            try {
                optionalTabs = gson.fromJson(optionalTabsStr, new TypeToken<List<HomeTab.TabItem>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        // Nothing happens when no forced tabs are stored, even if optional tabs exist.
        if (forcedTabs != null && forcedTabs.size() > 0) {
            for (int i = 0; i < forcedTabs.size(); i++) {
                // Only locked forced tabs are used here; unlocked forced tabs are left out of the
                // rebuilt list.
                if (forcedTabs.get(i).locked == 1) {//1:锁定；0:不锁定
                    if (forcedTabs.get(i).type == 1) {
                        mTabItem = forcedTabs.get(i);
                    } else {
                        lockedList.add(forcedTabs.get(i));
                    }
                }
            }

            if (optionalTabs != null && optionalTabs.size() > 0) {
                lockedList.addAll(optionalTabs);
            }
            // The locked type-1 tab goes last whatever its position in the stored list.
            if (mTabItem != null) {
                lockedList.add(mTabItem);
            }
            // position is the index of the last type-3 tab, or 0 when there is none; the pager and
            // tab row open there after a rebuild.
            int position = 0;
            for (int i = 0; i < lockedList.size(); i++) {
                if (lockedList.get(i).name == null) {
                    // Tabs without a name get a fixed placeholder so the adapter and the name
                    // comparison always have text.
                    lockedList.get(i).name = "\u672a\u77e5";
                }
                if (lockedList.get(i).type == 3) {
                    position = i;
                }
            }
            // A rebuild happens only once initUI has created an adapter and the new list differs
            // from the adapter's current tabs.
            if (mAdapter != null) {
                List<HomeTab.TabItem> currentTabList = mAdapter.getTabItemList();
                if (isTabDataChange(currentTabList, lockedList)) {
                    //refresh tab
                    HomeData.getInstance().clearAllHomeFragmentData();
                    mIsFirst = true;
                    mAdapter = new HomeTabAdapter(getSupportFragmentManager(), lockedList);
                    // The offscreen limit equals the tab count, so every page is kept alive rather
                    // than recreated when swiped away.
                    mPager.setOffscreenPageLimit(lockedList.size());
                    mPager.setAdapter(mAdapter);
                    mPager.setCurrentItem(position);
                    mHomeTabView.setOnPageChangeListener(mAdapter);
                    mHomeTabView.setViewPager(mPager);
                    mHomeTabView.setCurrentItem(position);
                }
            }
        }
    }

    /**
     * Builds the first tab list from the server response, which must have status 0 and at least
     * one item. The type-11 item is not a tab and only supplies mDesktopManagerId. Locked items
     * keep their order, a locked type-1 item is moved to the end, and unlocked items are set
     * aside. Stored optional tabs, when present, take the place of the unlocked server items; the
     * server's unlocked items are used only when nothing is stored, and are dropped when only
     * forced tabs are stored. Example: server [A(locked), B(unlocked), H(type 1, locked), D(type
     * 11)] with nothing stored gives [A, B, H].
     */
    private void initUI(HomeTab response) {

        if (response != null && response.status == 0 && response.data != null && response.data.size() > 0) {

            List<HomeTab.TabItem> list = response.data;
            List<HomeTab.TabItem> lockedList = new ArrayList<>();
            List<HomeTab.TabItem> optionalList = new ArrayList<>();
            HomeTab.TabItem mTabItem = null;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).type == 11) {
                    mDesktopManagerId = (int) list.get(i).id;
                } else {
                    if (list.get(i).locked == 1) {//1:锁定；0:不锁定
                        if (list.get(i).type == 1) {
                            mTabItem = list.get(i);
                        } else {
                            lockedList.add(list.get(i));
                        }
                    } else {
                        optionalList.add(list.get(i));
                    }
                }
            }
            List<HomeTab.TabItem> forcedTabs = null;
            List<HomeTab.TabItem> optionalTabs = null;
            String forcedTabsStr = mTableManagerInfoHelper.getForcedTabs();
            String optionalTabsStr = mTableManagerInfoHelper.getOptionalTabs();
            Gson gson = new Gson();
            if (forcedTabsStr != null) {
                try {
                    forcedTabs = gson.fromJson(forcedTabsStr, new TypeToken<List<HomeTab.TabItem>>() {
                    }.getType());
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
            //whether to show optinalTabs
            if (optionalTabsStr != null) {
                try {
                    optionalTabs = gson.fromJson(optionalTabsStr, new TypeToken<List<HomeTab.TabItem>>() {
                    }.getType());

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
            // Stored optional tabs win over the server's unlocked items; with no stored optional
            // tabs, the server's unlocked items are used only when no forced tabs are stored
            // either.
            if (optionalTabs != null && optionalTabs.size() > 0) {
                lockedList.addAll(optionalTabs);
            } else {
                if (forcedTabs == null || forcedTabs.size() <= 0) {
                    lockedList.addAll(optionalList);
                }
            }
            if (mTabItem != null) {
                lockedList.add(mTabItem);
            }
            for (int i = 0; i < lockedList.size(); i++) {
                if (lockedList.get(i).name == null) {
                    lockedList.get(i).name = "\u672a\u77e5";
                }
            }
            // Clears page data left by a previous build before the new adapter creates its pages.
            HomeData.getInstance().clearAllHomeFragmentData();
            mAdapter = new HomeTabAdapter(getSupportFragmentManager(), lockedList);
            mPager.setOffscreenPageLimit(lockedList.size());
            mPager.setAdapter(mAdapter);
            mHomeTabView.setViewPager(mPager);

            // A channel name from the launch intent selects its tab and moves focus onto it;
            // otherwise the first non-carousel tab is selected: index 1 when the adapter has a
            // carousel, index 0 without one.
            int position = getChannelNameIndex(lockedList);
            if (position != -1) {
                mHomeTabView.setCurrentItem(position);
                mHomeTabView.setCurrentTabFocus();
            } else {
                int indicatorIndex = mAdapter.hasCarousel() ? 1 : 0;
                mHomeTabView.setCurrentItem(indicatorIndex);
            }
            // The listener is attached after the initial selection has been made.
            mHomeTabView.setOnPageChangeListener(mAdapter);
        } else {
            AppLogger.d("init ui error ");
            setErrorTVVisible();
        }
    }

    public int getCurrentTab() {
        AppLogger.d("getCurrentTab=" + mPager.getCurrentItem());
        // Returns -1 when the pager is not set.
        return mPager != null ? mPager.getCurrentItem() : -1;
    }

    /**
     * Returns the index of the first tab whose name equals mEnterChannelName exactly, or -1 when
     * the name is empty, the list is empty or nothing matches.
     */
    private int getChannelNameIndex(List<HomeTab.TabItem> lockedList) {
        int index = -1;
        if (!TextUtils.isEmpty(mEnterChannelName) && lockedList != null && lockedList.size() > 0) {
            try {
                for (int i = 0; i < lockedList.size(); i++) {
                    if (mEnterChannelName.equals(lockedList.get(i).name)) {
                        index = i;
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return index;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the carousel is full screen the player gets the key first, and the activity's
        // normal handling runs only if the player does not consume it.
        if (mCarouselPlayerHelper.onInterceptFocus()) {
            AppLogger.d("onKeyDown to carouselPlayer");
            boolean handled = mCarouselPlayerHelper.onKeyDown(keyCode, event);
            if (!handled) handled = super.onKeyDown(keyCode, event);
            return handled;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
            View currentFocusView = getCurrentFocus();
            // The next focus target is worked out from the root before the system moves focus. If
            // it is the desktop manager or a tab, the current content view is saved for a later
            // DPAD_UP and focus is handed to the tab row through setCurrentTabFocus, which decides
            // which tab gets it.
            View nextFocusView = FocusFinder.getInstance().findNextFocus(mRootView, currentFocusView,
                    View.FOCUS_DOWN);
            AppLogger.d("nextDownFocusedView = " + nextFocusView);
            if (nextFocusView != null &&
                    (nextFocusView.equals(mDesktopManager) || nextFocusView instanceof HomeTabView.TabView)) {
                lastViewBeforeDown = currentFocusView;
                mHomeTabView.setCurrentTabFocus();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (mCarouselPlayerHelper.onInterceptFocus()) {
            AppLogger.d("onKeyUp to carouselPlayer");
            boolean handled = mCarouselPlayerHelper.onKeyUp(keyCode, event);
            if (!handled) handled = super.onKeyUp(keyCode, event);
            return handled;
        }
        // BACK is always consumed here. On any tab other than the home tab (index 1 with a
        // carousel, 0 without) it moves to the home tab and forgets the saved content view; on the
        // home tab it opens the exit dialog, or closes it if already open. Example: with a
        // carousel and page 3 current, BACK selects tab 1.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            int index;
            if (mAdapter != null && mAdapter.hasCarousel()) {
                index = 1;
            } else {
                index = 0;
            }
            if (mPager.getCurrentItem() != index) {
                lastViewBeforeDown = null;
                mHomeTabView.setTabFocus(index);
            } else {
                // The dialog is built once, on the first BACK at the home tab, and reused
                // afterwards.
                if (mExitDialog == null) {
                    mExitDialog = new ExitAppDialogNew(this);
                    mExitDialog.setExitAppListener(new ExitAppDialogNew.ExitAppListener() {
                        @Override
                        public void exitApp() {
                            SohuAppUtil.exitApp(HomeActivity.this);
                        }
                    });
                }
                if (!mExitDialog.isShowing()) {
                    mExitDialog.show();
                } else {
                    mExitDialog.dismiss();
                }
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Checks run in a fixed order: a full-screen carousel takes every key, then a full-screen
        // scale view gets the first try, then the rest of this method applies.
        if (mCarouselPlayerHelper.onInterceptFocus()) {
            boolean handled = mCarouselPlayerHelper.onDispatchKeyEvent(event);
            if (!handled) handled = super.dispatchKeyEvent(event);
            return handled;
        }
        if (findViewById(R.id.full_screen) != null &&
                ((SimplifyScaleScreenView) findViewById(R.id.full_screen)).isFullScreen()) {
            boolean handled = ((SimplifyScaleScreenView) findViewById(R.id.full_screen)).dispatchKeyEvent(event);
            if (handled) {
                return true;
            }
        }
        // Until setContentVisible makes the tab row visible, every key except BACK is swallowed,
        // so focus cannot move around a home screen that is not yet shown.
        if (mHomeTabView.getVisibility() != View.VISIBLE) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                return super.dispatchKeyEvent(event);
            }
            return true;
        }

        // Repeat throttle: a held key's repeats arriving within 300 ms of the last recorded time
        // are dropped unless a tab has focus. lastTimeMillis changes only on the first press or
        // once a repeat gets through, so about one move per 300 ms passes. Example: press at 0 ms,
        // repeats at 50 to 250 ms dropped, the repeat at 300 ms passes and records 300.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getRepeatCount() == 0) {
                lastTimeMillis = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - lastTimeMillis < 300) {
                View currentFocusView = getCurrentFocus();
                if (currentFocusView == null || !(currentFocusView instanceof HomeTabView.TabView)) {
                    return true;
                }
            } else {
                lastTimeMillis = System.currentTimeMillis();
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                View currentFocusView = getCurrentFocus();
                lastFocusedView = currentFocusView;
                if (currentFocusView != null) {
                    // Right on a tab moves normally, except on the last page, where focus jumps to
                    // the desktop manager because no tab lies further right.
                    if (currentFocusView instanceof HomeTabView.TabView) {
                        lastViewBeforeDown = null;
                        if (mAdapter == null || mPager.getCurrentItem() != mAdapter.getCount() - 1) {
                            return super.dispatchKeyEvent(event);
                        } else {
                            mDesktopManager.requestFocus();
                            return true;
                        }
                    }
                }

                // Focus stays on the desktop manager because its next-focus-right is itself, so
                // only the shake marks the edge, and the key still goes on to normal dispatch.
                if (mDesktopManager.isFocused()) {
                    mDesktopManager.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_x));
                    mDeskTopFocus.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_x));
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                View currentFocusView = getCurrentFocus();
                lastFocusedView = currentFocusView;
                if (currentFocusView instanceof TextView) {
                    CharSequence focusText = ((TextView) currentFocusView).getText();
                    // When the loading-error text has focus, left is passed through untouched.
                    if (focusText.equals(getString(R.string.home_loading_error))) {
                        lastViewBeforeDown = null;
                        return super.dispatchKeyEvent(event);
                    }
                }

                lastViewBeforeDown = null;
                // The left-edge rules below apply only on page 0 when the adapter has a carousel;
                // in every other case left moves normally.
                if (mAdapter == null || !mAdapter.hasCarousel() || mPager.getCurrentItem() != 0) {
                    return super.dispatchKeyEvent(event);
                }

                if (currentFocusView instanceof HomeTabView.TabView) {
                    currentFocusView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_x));
                    return true;
                } else {
                    // A picture view with no picture view to its left, or the carousel video view,
                    // is treated as the left edge: it shakes and the key is consumed, so focus
                    // cannot leave the page that way.
                    View nextFocusView = FocusFinder.getInstance().findNextFocus(mRootView, currentFocusView, View.FOCUS_LEFT);
                    if (currentFocusView instanceof HomePictureView &&
                            !(nextFocusView instanceof HomePictureView)) {
                        currentFocusView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_x));
                        return true;
                    } else if (currentFocusView instanceof HomeCarouseVideoView) {
                        View focusBorderView = ((HomeCarouseVideoView) currentFocusView).getFocusBorderView();
                        if (focusBorderView != null) {
                            focusBorderView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_x));
                            return true;
                        }
                    }
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                View currentFocusView = getCurrentFocus();
                // Up from a tab goes back to the content view saved on the way down, if there is
                // one; otherwise focus moves normally.
                if (currentFocusView instanceof HomeTabView.TabView) {
                    if (lastViewBeforeDown != null) {
                        lastViewBeforeDown.requestFocus();
                        return true;
                    }
                } else if (currentFocusView != null) {
                    // Up from the weather badge is left to the badge's own key listener, which
                    // consumes it with a shake.
                    if (currentFocusView.getId() == R.id.layout_home_weather_msg) {
                        return super.dispatchKeyEvent(event);
                    }
                    View nextFocusView = FocusFinder.getInstance().findNextFocus(mRootView, currentFocusView, View.FOCUS_UP);
                    if (nextFocusView != null) {
                        lastViewBeforeUp = currentFocusView;
                        // If up would land on top-bar child 1 or later, or on the weather badge,
                        // focus goes to top-bar child 0 instead, and the current view is saved so
                        // onFocusDown can return to it.
                        if (mTopBar.getChildViewIndex(nextFocusView) >= 1 || nextFocusView.equals(layout_home_weather_msg)) {
                            mTopBar.focusChildView(0);
                            return true;
                        }
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        // While the carousel is full screen, focus changes are ignored, so the saved return view
        // stays the one that was focused before full screen.
        if (mCarouselPlayerHelper.onInterceptFocus()) {
            return;
        }
        AppLogger.d("oldFocus = " + oldFocus + ", newFocus = " + newFocus);
        if (newFocus != null) {
            // Every new focus outside full screen becomes the view the carousel returns focus to
            // after full screen ends.
            mCarouselPlayerHelper.changeFocusView(newFocus);
            ViewParent parent = newFocus.getParent();
            // Walks up from the new focus to the ViewPager or the top of the hierarchy,
            // invalidating each of the listed layout types on the way so they redraw after the
            // focus change.
            while (true) {
                if (parent == null || !(parent instanceof View)) {
                    break;
                } else {
                    if (parent instanceof HomeWithLabelLayout || parent instanceof HomeNoLabelLayout ||
                            parent instanceof DrawOrderRelativeLayout || parent instanceof DrawOrderLinearLayout
                            || parent instanceof RecommendFragmentContentLayout) {
                        ((View) parent).invalidate();
                        parent = parent.getParent();
                    } else if (parent instanceof ViewPager) {
                        break;
                    } else {
                        parent = parent.getParent();
                    }
                }
            }
        }
    }

    /**
     * Created lazily by the BACK handling in onKeyUp and then kept for reuse.
     */
    private ExitAppDialogNew mExitDialog;

    /**
     * Returns the view that had focus when left or right was last pressed, or null if neither has
     * been pressed yet.
     */
    public View getLastFocusedView() {
        return lastFocusedView;
    }

    @Override
    protected boolean isEventBusAvailable() {
        return true;
    }

    /**
     * Logout, login and registration all post the same refresh message, so the top-bar user views
     * are updated through the handler in each case.
     */
    @Subscribe
    public void onEventMainThread(LogoutEvent logoutEvent) {
        if (logoutEvent != null) {
            mHandler.sendEmptyMessage(MSG_REFRESH_USER_INFO);
        }
    }

    @Subscribe
    public void onEventMainThread(LoginSuccessEvent loginSuccessEvent) {
        if (loginSuccessEvent != null) {
            mHandler.sendEmptyMessage(MSG_REFRESH_USER_INFO);
        }
    }

    @Subscribe
    public void onEventMainThread(RegisterEvent registerEvent) {
        if (registerEvent != null) {
            mHandler.sendEmptyMessage(MSG_REFRESH_USER_INFO);
        }
    }

    @Subscribe
    public void onEventMainThread(DeskManagerEvent deskManagerEvent) {
        // Tab changes made in the desktop manager are applied through the handler, which calls
        // setUI.
        if (deskManagerEvent != null) {
            mHandler.sendEmptyMessage(MSG_REFRESH_TAB);
        }
    }

    @Subscribe
    public void onEventMainThread(AlbumSubscribeEvent albumSubscribeEvent) {
        if (albumSubscribeEvent != null && albumSubscribeEvent != null
                && albumSubscribeEvent.getPushAlbumSubscribe() != null) {
            PushAlbumSubscribe pushAlbumSubscribe = albumSubscribeEvent.getPushAlbumSubscribe();
            // The last stored push message is read as JSON; if it has the same msgId as the
            // incoming one, the push is treated as a duplicate and skipped.
            String lastMessageStr = Util.getNewMsgInfo(this, "");
            Gson gson = new Gson();
            PushMessageData lastMessageData = null;
            try {
                lastMessageData = gson.fromJson(lastMessageStr, PushMessageData.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (lastMessageData != null && pushAlbumSubscribe.getMsgId() == lastMessageData.getMsgId().longValue()) {
                //same msg, filter by msgId
            } else {
                PushMessageData pushMessageData = new PushMessageData();
                pushMessageData.setMsgId(pushAlbumSubscribe.getMsgId());
                pushMessageData.setAid(pushAlbumSubscribe.getAid());
                pushMessageData.setTitle(pushAlbumSubscribe.getTitle());
                pushMessageData.setCover(pushAlbumSubscribe.getCover());
                pushMessageData.setDesc(pushAlbumSubscribe.getDesc());
                pushMessageData.setExpire(pushAlbumSubscribe.getExpire());
                // A failed insert is only logged; the top-bar message event is still posted below.
                try {
                    mMessageDao.insert(pushMessageData);
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLogger.d("onEventMainThread(AlbumSubscribeEvent event) insert" + e);
                }
                PostHelper.postTopBarMessageEvent(pushMessageData);
            }
        }
    }

    @Subscribe
    public void onEventMainThread(AlbumCollectionEvent albumCollectionEvent) {
        if (albumCollectionEvent != null) {
            AppLogger.d("onEventMainThread(AlbumCollectionEvent event)");
            if (albumCollectionEvent != null && albumCollectionEvent.getPushAlbumCollection() != null) {
                PushAlbumCollection pushAlbumCollection = albumCollectionEvent.getPushAlbumCollection();
                // Same duplicate check and storage as the subscription handler, with the video id
                // also copied into the stored message.
                String lastMessageStr = Util.getNewMsgInfo(this, "");
                Gson gson = new Gson();
                PushMessageData lastMessageData = gson.fromJson(lastMessageStr, PushMessageData.class);
                if (lastMessageData != null && pushAlbumCollection.getMsgId() == lastMessageData.getMsgId().longValue()) {
                    AppLogger.d("onEventMainThread(AlbumCollectionEvent is same)");
                } else {
                    PushMessageData pushMessageData = new PushMessageData();
                    pushMessageData.setMsgId(pushAlbumCollection.getMsgId());
                    pushMessageData.setAid(pushAlbumCollection.getAid());
                    pushMessageData.setVid(pushAlbumCollection.getVid());
                    pushMessageData.setTitle(pushAlbumCollection.getTitle());
                    pushMessageData.setCover(pushAlbumCollection.getCover());
                    pushMessageData.setDesc(pushAlbumCollection.getDesc());
                    pushMessageData.setExpire(pushAlbumCollection.getExpire());
                    try {
                        mMessageDao.insert(pushMessageData);
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppLogger.d("onEventMainThread(AlbumCollectionEvent is same) insert" + e);
                    }
                    PostHelper.postTopBarMessageEvent(pushMessageData);
                }
            }
        }
    }

    /**
     * Renews the logged-in user's session. Status 200 with data stores the login and posts a
     * refresh event; 40100 shows the server message, clears the login state and posts a logout
     * event; any other status only shows the message. A null response and network errors change
     * nothing.
     */
    private void refreshUser() {
        UserApi.refreshUser(this, new Listener<Login>() {
            @Override
            public void onSuccess(Login login) {
                AppLogger.d("refreshUser(): onSuccess");
                if (login != null) {
                    Login.LoginData loginData = login.getData();
                    String message = login.getMessage();
                    int resultCode = login.getStatus();
                    if (resultCode == 200 && loginData != null) {
                        UserUtil.handleLoginData(HomeActivity.this, "", login);
                        PostHelper.postRefreshUserEvent(1);
                    } else if (resultCode == 40100) {
                        ToastUtils.showToast2(HomeActivity.this, message);
                        mHelper.clearLoginStatus();
                        PostHelper.postLogoutEvent();
                    } else {
                        ToastUtils.showToast2(HomeActivity.this, message);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                AppLogger.d("refreshUser(): onError() = " + throwable.toString());
            }
        });
    }

    /**
     * 设置头像接口
     */
    public void setAvert() {
        // Runs on MSG_REFRESH_USER_INFO, so every login, logout and registration event ends here.
        mTopBar.updateUserView();
        mTopBar.updateVipText();
        mTopBar.updateVipImage();
    }

    /**
     * The top bar is refreshed whether the request succeeds or fails, so stale user views are
     * redrawn either way; only success also posts the refresh event.
     */
    private void getUserInfo() {
        UserApi.getUserInfo(this, new Listener<Login>() {
            @Override
            public void onSuccess(Login login) {
                PostHelper.postRefreshUserEvent(1);
                mHandler.sendEmptyMessage(MSG_REFRESH_USER_INFO);
            }

            @Override
            public void onError(Throwable throwable) {
                AppLogger.d("getUserInfo(): onError() = " + throwable.toString());
                mHandler.sendEmptyMessage(MSG_REFRESH_USER_INFO);
            }
        });
    }

    /**
     * Reveals the header, tab row and desktop manager; after this, dispatchKeyEvent stops
     * swallowing non-BACK keys.
     */
    public void setContentVisible() {
        findViewById(R.id.time_view).setVisibility(View.VISIBLE);
        findViewById(R.id.cibn_logo).setVisibility(View.VISIBLE);
        mHomeTabView.setVisibility(View.VISIBLE);
        mDesktopManager.setVisibility(View.VISIBLE);
        Util.setFirstShowHome2(this, false);
    }

    /**
     * The text set here is the one the DPAD_LEFT handling compares against to let left pass
     * through.
     */
    public void setErrorTVVisible() {
        mTopBar.hideMessageView();
        mErrorTV.setText(getString(R.string.home_loading_error));
        mErrorTV.setVisibility(View.VISIBLE);
    }

    public boolean isFirst() {
        return mIsFirst;
    }

    public void setFirst(boolean isFirst) {
        mIsFirst = isFirst;
    }

    /**
     * 获取天气信息
     */
    private void getWeatherInfo() {
        // A cached city id is reused only when it is non-empty and the device's IPv4 address has
        // not changed since it was stored. Otherwise the new address is stored and the request is
        // sent without a city id, so requestWeatherInfo saves the city the server returns.
        // Example: after a network change the addresses differ, the city is looked up again and
        // replaces the cached one.
        if (mWeatherInfoHelper == null) {
            mWeatherInfoHelper = new WeatherInfoHelper(this);
        }
        String preIpAddress = mWeatherInfoHelper.getIpAddress();
        String currentIpAddress = Util.getIpv4Addr(this);
        String cityId = mWeatherInfoHelper.getCityId();
        if (!TextUtils.isEmpty(cityId) && !TextUtils.isEmpty(preIpAddress) && TextUtils.equals(preIpAddress, currentIpAddress)) {
            requestWeatherInfo(String.valueOf(cityId), currentIpAddress);
        } else {
            mWeatherInfoHelper.putIpAddress(currentIpAddress);
            requestWeatherInfo(null, currentIpAddress);
        }
    }

    /**
     * The first parameter carries the city id or null; when it is empty, the city name and id in
     * the response are cached for the next call from getWeatherInfo.
     */
    private void requestWeatherInfo(String isFirstRequest, String ip) {
        NetworkApi.requestWeatherInfo(UrlWrapper.getWeatherInfoUrl(isFirstRequest, ip), new Observer<WeatherInfo>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(WeatherInfo weatherInfo) {
                AppLogger.d("requestWeatherInfo()--onNext()");
                // The badge is shown only for a response with status 0 and data; otherwise, or on
                // error, it keeps its current state.
                if (weatherInfo != null && weatherInfo.getStatus() == 0 && weatherInfo.getData() != null) {
                    if(TextUtils.isEmpty(isFirstRequest)){
                        mWeatherInfoHelper.putCityName(weatherInfo.getData().getArea());
                        mWeatherInfoHelper.putCityId(weatherInfo.getData().getAreaId());
                    }
                    layout_home_weather_msg.setVisibility(View.VISIBLE);
                    tv_home_weather.setText(weatherInfo.getData().getTemperature() + "°");
                    // WeatherUtils maps the response's weather id to a drawable, which is set as
                    // the icon background.
                    iv_home_weather.setBackgroundResource(WeatherUtils.getWeatherIcon(weatherInfo.getData().getWeatherId()));
                    //首页天气图标曝光
                    RequestManager.getInstance().onHomeWeatherExposureEvent();
                }
            }

            @Override
            public void onError(Throwable e) {
                AppLogger.e("requestWeatherInfo()--onError(): " + e);
            }

            @Override
            public void onComplete() {
                AppLogger.d("requestWeatherInfo()--onComplete()");
            }
        });
    }
}
