/*
 * Runs the login screen of a TV app: a vertical list of login modes on one side and, beside it,
 * one fragment per mode in a shared container. Picking a list entry arrives as a
 * LoginLoadFragmentEvent, which swaps the visible fragment and records an analytics event. While
 * the user is not logged in, a delayed Handler message polls the carousel login endpoint at an
 * interval the server's config supplies. A LoginSuccessEvent starts a play-history sync, whose
 * completion event routes the user to payment if needed and closes the screen. dispatchKeyEvent
 * steers D-pad focus between the list and the form fields, using the last focused view.
 */
package com.cybenia.tv.vod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.account.common.Listener;
import com.cybenia.tv.vod.account.login.CarouselLogin;
import com.cybenia.tv.vod.account.login.ConfigInfo;
import com.cybenia.tv.vod.account.login.LoginApi;
import com.cybenia.tv.vod.account.payment.PayApi;
import com.cybenia.tv.vod.account.payment.PermissionCheck;
import com.cybenia.tv.vod.adapter.LoginListAdapter;
import com.cybenia.tv.vod.fragment.BaseLoginFragment;
import com.cybenia.tv.vod.fragment.InputLoginFragment;
import com.cybenia.tv.vod.fragment.RegisterFragment;
import com.cybenia.tv.vod.fragment.SohuLoginFragment;
import com.cybenia.tv.vod.fragment.WechatLoginFragment;
import com.cybenia.tv.vod.lib.db.greendao.DaoSessionInstance;
import com.cybenia.tv.vod.lib.db.greendao.PlayHistory;
import com.cybenia.tv.vod.lib.db.greendao.User;
import com.cybenia.tv.vod.lib.db.greendao.UserDao;
import com.cybenia.tv.vod.lib.log.Logger;
import com.cybenia.tv.vod.lib.push.base.BaseMessageData;
import com.cybenia.tv.vod.lib.push.event.LoginLoadFragmentEvent;
import com.cybenia.tv.vod.lib.push.event.LoginSuccessEvent;
import com.cybenia.tv.vod.lib.push.event.RegisterEvent;
import com.cybenia.tv.vod.lib.push.event.SyncPlayHistoryEvent;
import com.cybenia.tv.vod.lib.service.PlayHistoryService;
import com.cybenia.tv.vod.lib.utils.LoginUserInformationHelper;
import com.cybenia.tv.vod.lib.utils.PostHelper;
import com.cybenia.tv.vod.lib.utils.ToastUtils;
import com.cybenia.tv.vod.model.DividerItemDecoration;
import com.cybenia.tv.vod.utils.ActivityLauncher;
import com.cybenia.tv.vod.view.CustomLinearLayoutManager;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class LoginActivity extends BaseFragmentActivity {
    private static final String TAG = LoginActivity.class.getSimpleName();

    /**
     * What codes for MyHandler; MSG_CAROUSEL_USER_INFO reschedules itself, so removeMessages on it
     * stops the polling loop.
     */
    private static final int MSG_CAROUSEL_USER_INFO = 1;
    private static final int MSG_SAVE_USER_INFO_TO_DB = 2;

    private LoginUserInformationHelper mHelper;
    /**
     * Polling interval taken from the config response and passed to sendEmptyMessageDelayed, so it
     * is in milliseconds; it stays 0 until getCfgInfo succeeds.
     */
    private int mCarouselTime;
    /**
     * Row written by MSG_SAVE_USER_INFO_TO_DB through insertOrReplace, which overwrites any row
     * with the same key.
     */
    private User mUser;
    private UserDao mUserDao;

    private FragmentManager mFragmentMgr;
    /**
     * Reassigned for each fragment switch; a transaction can be committed only once, so each
     * switch begins a new one.
     */
    private FragmentTransaction mFragmentTransaction;

    private RegisterFragment mRegisterFragment;
    private InputLoginFragment mInputLoginFragment;
    private BaseLoginFragment mSohuLoginFragment, mWechatLoginFragment;

    private RecyclerView mListView;
    private LoginListAdapter mListAdapter;
    private CustomLinearLayoutManager mListLayoutMgr;

    private LinearLayout mSyncPlayHistoryContainer;
    /**
     * Index of the selected login mode (0 to 3) from the last LoginLoadFragmentEvent;
     * dispatchKeyEvent reads it to block or allow D-pad moves.
     */
    private int mCurrentPosition;
    /**
     * View that held focus before the last handled D-pad move, used to send focus back when the
     * user reverses direction.
     */
    private View mPreviousFocusedView;
    private String mVideoName = "";
    /**
     * Launch extras; 0 means absent, and enterPayPage does nothing when both are 0.
     */
    private int mAId, mVId;
    private String mPageSource = "";
    /**
     * False means every successful login or registration opens the pay activity; true means
     * payment opens only when launched from the video detail page.
     */
    private boolean mIsNormalLogin = true;
    /**
     * True while mode 0 is shown; it makes quitQrcode run once when the user leaves mode 0 rather
     * than on every later switch.
     */
    private boolean mIsQrcodeVisible = true;

    private MyHandler mHandler;
    /**
     * Checked in the async config callback, so a response that arrives after onPause does not
     * restart polling.
     */
    private boolean mIsResumed;

    /**
     * Static and holding only a WeakReference, so delayed messages in the queue do not keep a
     * finished activity alive; messages arriving after it is collected are dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<LoginActivity> activityReference;

        public MyHandler(LoginActivity ref) {
            this.activityReference = new WeakReference<LoginActivity>(ref);
        }

        @Override
        public void handleMessage(Message msg) {
            final LoginActivity ref = activityReference.get();
            if (ref == null) {
                return;
            }
            int what = msg.what;
            switch (what) {
                case MSG_CAROUSEL_USER_INFO:
                    // Type 2 with empty credentials and zero ids is the polling form of the
                    // carousel request; the response is only logged.
                    ref.getUserInfo(2, "", "", 0, 0, 0);

                    // Reads login state after firing the request; removing first keeps at most one
                    // poll pending. With an interval of 3000 the request repeats every 3 seconds
                    // until the helper reports a login.
                    if (!ref.mHelper.getIsLogin()) {
                        ref.mHandler.removeMessages(MSG_CAROUSEL_USER_INFO);
                        ref.mHandler.sendEmptyMessageDelayed(MSG_CAROUSEL_USER_INFO, ref.mCarouselTime);
                    }
                    break;
                case MSG_SAVE_USER_INFO_TO_DB:
                    ref.mUserDao.insertOrReplace(ref.mUser);
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(TAG, "onCreate()");
        setContentView(R.layout.activity_login);

        initView();
        // initData fills the list adapter and the launch extras before the helper and handler
        // exist, so neither may use mHelper or mHandler.
        initData();

        mHelper = LoginUserInformationHelper.getHelper(getApplicationContext());
        mUserDao = DaoSessionInstance.getDaoSession(this).getUserDao();
        mHandler = new MyHandler(this);

        RequestManager.getInstance().onEvent("6_login", "100001", null, null, null, null, null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.d(TAG, "onStart()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.d(TAG, "onResume()");
        mIsResumed = true;

        // Polling restarts on every resume unless already logged in, because onPause drops the
        // pending poll.
        if (!mHelper.getIsLogin()) {
            getCfgInfo();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.d(TAG, "onPause()");
        mIsResumed = false;

        // Stops polling while the screen is not in the foreground.
        mHandler.removeMessages(MSG_CAROUSEL_USER_INFO);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.d(TAG, "onStop()");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.d(TAG, "onDestroy()");

        mHandler.removeMessages(MSG_CAROUSEL_USER_INFO);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.d(TAG, "onRestart()");
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Logger.d(TAG, "dispatchKeyEvent()");
        // Only key-down events are redirected; everything unhandled, including key-up, falls
        // through to the default dispatch at the end.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                View focusedView = getCurrentFocus();
                // Nothing lies to the left of the root_view view, so the press is consumed.
                if (focusedView.getId() == R.id.root_view) {
                    return true;
                }

                // The captcha button uses default focus search so focus can move left to its
                // neighbouring field inside the form.
                if (focusedView.getId() == R.id.get_captcha) {
                    mPreviousFocusedView = focusedView;
                    return super.dispatchKeyEvent(event);
                }

                // From any other field, Left jumps straight to the list item the adapter reports
                // as focused, remembering the field so Right can return to it.
                if (mListAdapter != null && mListAdapter.getFocusedView() != null) {
                    mListAdapter.getFocusedView().requestFocus();
                    mPreviousFocusedView = focusedView;
                    return true;
                }

                mPreviousFocusedView = focusedView;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // Mode 0 offers no target to the right of the list, so Right is consumed.
                if (mCurrentPosition == 0) {
                    return true;
                }

                View focusedView = getCurrentFocus();
                // Coming back from root_view restores the field the user left, and stores
                // root_view so the next Left-Right pair alternates between the two.
                if (focusedView.getId() == R.id.root_view && mPreviousFocusedView != null
                        && mPreviousFocusedView.getId() != R.id.root_view) {
                    mPreviousFocusedView.requestFocus();
                    mPreviousFocusedView = focusedView;
                    return true;
                }

                // Right edge of the login and register forms: these fields consume Right so focus
                // cannot leave the form sideways.
                if (focusedView.getId() == R.id.login_user_name_btn
                        || focusedView.getId() == R.id.login_pwd_btn
                        || focusedView.getId() == R.id.login_btn
                        || focusedView.getId() == R.id.register_user_name_btn
                        || focusedView.getId() == R.id.get_captcha
                        || focusedView.getId() == R.id.register_pwd_btn
                        || focusedView.getId() == R.id.register_btn) {

                    return true;
                }

                mPreviousFocusedView = focusedView;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                View focusedView = getCurrentFocus();
                // Top field of the register form; Up is consumed.
                if (focusedView.getId() == R.id.register_user_name_btn) {
                    return true;
                }

                if (focusedView.getId() == R.id.register_pwd_btn) {
                    // From the register password field, Up returns to the remembered view unless
                    // that was root_view or the register button, where default search picks the
                    // field above instead.
                    if (mPreviousFocusedView != null && mPreviousFocusedView.getId() != R.id.root_view
                            && mPreviousFocusedView.getId() != R.id.register_btn) {
                        mPreviousFocusedView.requestFocus();
                        mPreviousFocusedView = focusedView;
                        return true;
                    }

                    return super.dispatchKeyEvent(event);
                }

                // Remembered before the register-button check, so a later Down from the field
                // above can come back here.
                mPreviousFocusedView = focusedView;

                if (focusedView.getId() == R.id.register_btn) {
                    return super.dispatchKeyEvent(event);
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                View focusedView = getCurrentFocus();

                // In register mode, Down from root_view uses default search to enter the list or
                // form.
                if (mCurrentPosition == 2 && focusedView.getId() == R.id.root_view) {
                    return super.dispatchKeyEvent(event);
                }

                if (focusedView.getId() == R.id.register_user_name_btn) {
                    // Down from the register user-name field returns to the remembered view if it
                    // is a form field; otherwise default search moves on.
                    if (mPreviousFocusedView != null
                            && mPreviousFocusedView.getId() != R.id.root_view) {
                        mPreviousFocusedView.requestFocus();
                        mPreviousFocusedView = focusedView;
                        return true;
                    }

                    return super.dispatchKeyEvent(event);
                }

                mPreviousFocusedView = focusedView;

                if (focusedView.getId() == R.id.register_pwd_btn) {
                    return super.dispatchKeyEvent(event);
                }

                // Register button is the bottom of the form; Down is consumed.
                if (focusedView.getId() == R.id.register_btn) {
                    return true;
                }
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Logger.d(TAG, "onKeyUp()");
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Tells the server to drop the pending QR session before the screen closes; the reply
            // is not awaited.
            quitQrcode();
            finish();
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected boolean isEventBusAvailable() {
        return true;
    }

    @Subscribe
    public void onEventMainThread(LoginSuccessEvent event) {
        if (event != null) {
            // Shows the sync indicator while the play history is fetched; syncPlayHistory always
            // posts SyncPlayHistoryEvent, which hides it.
            mSyncPlayHistoryContainer.setVisibility(View.VISIBLE);
            syncPlayHistory();
        }
    }

    @Subscribe
    public void onEventMainThread(SyncPlayHistoryEvent event) {
        if (event != null) {
            mSyncPlayHistoryContainer.setVisibility(View.GONE);
            if (mIsNormalLogin) {
                // After login, payment opens only for non-VIP users who came from the video detail
                // page, and enterPayPage also needs an aid or vid.
                if (mPageSource.equals("videoDetailPage") && !mHelper.isVip()) {
                    enterPayPage();
                }
            } else {
                ActivityLauncher.startPayActivity(LoginActivity.this);
            }
            // Toast and finish run for every sync result, so the screen closes even when the
            // history fetch failed.
            ToastUtils.showToast2(LoginActivity.this,
                    getApplicationContext().getResources().getString(R.string.txt_activity_input_login_success_tip));
            finish();
        }
    }

    @Subscribe
    public void onEventMainThread(RegisterEvent event) {
        if (event != null) {
            if (mIsNormalLogin) {
                // Unlike login, registration skips the VIP check, since a new account is routed to
                // payment whenever it came from the video detail page.
                if (mPageSource.equals("videoDetailPage")) {
                    enterPayPage();
                }
            } else {
                ActivityLauncher.startPayActivity(LoginActivity.this);
            }
            finish();
        }
    }

    @Subscribe
    public void onEventMainThread(LoginLoadFragmentEvent event) {
        Logger.d(TAG, "onEventMainThread()");
        if (event != null) {
            // Handles a list event that arrives before initFragment has assigned the manager.
            if (mFragmentMgr == null) {
                mFragmentMgr = getSupportFragmentManager();
            }
            mFragmentTransaction = mFragmentMgr.beginTransaction();
            int currentPosition = event.getCurrentPosition();
            mCurrentPosition = currentPosition;

            // Leaving mode 0 quits the QR session once; returning to mode 0 only resets the flag,
            // as the fragment's update call below refreshes it.
            if (currentPosition != 0) {
                if (mIsQrcodeVisible) {
                    quitQrcode();
                    mIsQrcodeVisible = false;
                }
            } else {
                if (!mIsQrcodeVisible) {
                    mIsQrcodeVisible = true;
                }
            }

            switch (currentPosition) {
                // The mode-0 fragment comes from the layout, so it is only shown and refreshed,
                // never added.
                case 0:
                    if (mSohuLoginFragment != null) {
                        ((SohuLoginFragment) mSohuLoginFragment).update();
                        mFragmentTransaction.show(mSohuLoginFragment);
                    }

                    if (mWechatLoginFragment != null) {
                        mFragmentTransaction.hide(mWechatLoginFragment);
                    }

                    if (mInputLoginFragment != null) {
                        mFragmentTransaction.hide(mInputLoginFragment);
                    }

                    if (mRegisterFragment != null) {
                        mFragmentTransaction.hide(mRegisterFragment);
                    }

                    mFragmentTransaction.commit();

                    RequestManager.getInstance().onEvent("6_login_sohu", "100001", null, null, null, null, null);
                    break;
                case 1:
                    if (mSohuLoginFragment != null) {
                        mFragmentTransaction.hide(mSohuLoginFragment);
                    }

                    if (mWechatLoginFragment != null) {
                        mFragmentTransaction.hide(mWechatLoginFragment);
                    }

                    // Created and added on first selection only; afterwards the same instance is
                    // shown again, keeping any text the user entered.
                    if (mInputLoginFragment == null) {
                        mInputLoginFragment = new InputLoginFragment();
                        mFragmentTransaction.add(R.id.fragment_container, mInputLoginFragment);
                    }

                    mFragmentTransaction.show(mInputLoginFragment);

                    if (mRegisterFragment != null) {
                        mFragmentTransaction.hide(mRegisterFragment);
                    }

                    mFragmentTransaction.commit();

                    RequestManager.getInstance().onEvent("6_tv_login", "100001", null, null, null, null, null);
                    break;
                case 2:
                    if (mSohuLoginFragment != null) {
                        mFragmentTransaction.hide(mSohuLoginFragment);
                    }

                    if (mWechatLoginFragment != null) {
                        mFragmentTransaction.hide(mWechatLoginFragment);
                    }

                    if (mInputLoginFragment != null) {
                        mFragmentTransaction.hide(mInputLoginFragment);
                    }

                    if (mRegisterFragment == null) {
                        mRegisterFragment = new RegisterFragment();
                        mFragmentTransaction.add(R.id.fragment_container, mRegisterFragment);
                    }

                    mFragmentTransaction.show(mRegisterFragment);
                    mFragmentTransaction.commit();

                    RequestManager.getInstance().onEvent("6_register", "100001", null, null, null, null, null);
                    break;
                case 3:
                    if (mSohuLoginFragment != null) {
                        mFragmentTransaction.hide(mSohuLoginFragment);
                    }

                    // Added on first selection; later selections call update on the existing
                    // instance to refresh it.
                    if (mWechatLoginFragment == null) {
                        mWechatLoginFragment = new WechatLoginFragment();
                        mFragmentTransaction.add(R.id.fragment_container, mWechatLoginFragment);
                    } else {
                        ((WechatLoginFragment) mWechatLoginFragment).update();
                    }

                    mFragmentTransaction.show(mWechatLoginFragment);

                    if (mInputLoginFragment != null) {
                        mFragmentTransaction.hide(mInputLoginFragment);
                    }

                    if (mRegisterFragment != null) {
                        mFragmentTransaction.hide(mRegisterFragment);
                    }

                    mFragmentTransaction.commit();

                    RequestManager.getInstance().onEvent("6_login_weixin", "100001", null, null, null, null, null);
                    break;
                default:
                    break;
            }
        }
    }

    private void initView() {
        Logger.d(TAG, "initView()");
        mListView = (RecyclerView) findViewById(R.id.list);
        mSyncPlayHistoryContainer = (LinearLayout) findViewById(R.id.sync_play_history_container);

        initFragment();
    }

    private void initFragment() {
        mFragmentMgr = getSupportFragmentManager();
        mFragmentTransaction = mFragmentMgr.beginTransaction();

        // Declared in the activity layout under scan_login_fragment1, so it is looked up rather
        // than created, and it is the fragment visible at start.
        mSohuLoginFragment = (SohuLoginFragment) mFragmentMgr.findFragmentById(R.id.scan_login_fragment1);
        mFragmentTransaction.show(mSohuLoginFragment).commit();
    }

    private void initData() {
        Logger.d(TAG, "initData()");
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                mAId = bundle.getInt("aid", 0);
                mVId = bundle.getInt("vid", 0);
                // getString with a default never returns null for these keys, so
                // mPageSource.equals is called on a non-null value.
                mVideoName = bundle.getString("album_title", "");
                mPageSource = bundle.getString("page_source", "");
                mIsNormalLogin = bundle.getBoolean("is_normal_login", true);
            }
        }

        initListData();
    }

    private void initListData() {
        if (mListAdapter == null) {
            mListAdapter = new LoginListAdapter(LoginActivity.this);
        }

        if (mListLayoutMgr == null) {
            mListLayoutMgr = new CustomLinearLayoutManager(this);
        }

        mListLayoutMgr.setOrientation(CustomLinearLayoutManager.VERTICAL);

        mListView.addItemDecoration(new DividerItemDecoration(0, 0, 0,
                getResources().getDimensionPixelSize(R.dimen.y36)));
        mListView.setAdapter(mListAdapter);
        // FOCUS_AFTER_DESCENDANTS lets list items take focus first; the RecyclerView itself is
        // focused only if no item can be.
        mListView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        mListView.setHasFixedSize(true);
        mListView.setItemAnimator(new DefaultItemAnimator());
        mListView.setLayoutManager(mListLayoutMgr);
    }

    private void enterPayPage() {
        // With neither id there is no video to buy, so payment is not started.
        if (mAId == 0 && mVId == 0) {
            return;
        }

        loadKey();
    }

    private void quitQrcode() {
        LoginApi.getQrcodeQuit(new Listener<BaseMessageData>() {
            @Override
            public void onSuccess(BaseMessageData response) {
                Logger.d(TAG, "getQrcodeQuit(): response = " + response);
                if (response != null) {
                    String message = response.getMessage();
                    int status = response.getStatus();
                    // Only a non-200 status is shown, using the server's own message; success and
                    // transport errors stay silent.
                    if (status != 200) {
                        ToastUtils.showToast2(LoginActivity.this, message);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.d(TAG, "getQrcodeQuit(): onError() = " + e.toString());
            }
        });
    }

    private void loadKey() {
        // Any successful permission response opens the pay activity for this video; the
        // PermissionCheck contents are not inspected, and an error only logs.
        PayApi.getFilmCheckPermission(mHelper.getLoginPassport(), mHelper.getLoginToken(),
                mAId, mVId, 0L, new Listener<PermissionCheck>() {
                    @Override
                    public void onSuccess(PermissionCheck permissionCheck) {
                        ActivityLauncher.startPayActivity(LoginActivity.this, mAId, mVId, mVideoName);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(TAG, "getFilmCheckPermission(): onError() = " + e.toString());
                    }
                });
    }

    private void getCfgInfo() {
        LoginApi.getCfgInfo(new Listener<ConfigInfo>() {
            @Override
            public void onSuccess(ConfigInfo configInfo) {
                Logger.d(TAG, "getCfgInfo(): response = " + configInfo);
                if (configInfo != null) {
                    ConfigInfo.DataEntity dataEntity = configInfo.getData();
                    String message = configInfo.getMessage();
                    int status = configInfo.getStatus();
                    // A bad status or missing data shows the server message and leaves polling
                    // stopped.
                    if (status != 200 || dataEntity == null) {
                        ToastUtils.showToast2(LoginActivity.this, message);
                        return;
                    }

                    mCarouselTime = dataEntity.getRtime();
                    if (mIsResumed) {
                        mHandler.sendEmptyMessageDelayed(MSG_CAROUSEL_USER_INFO, mCarouselTime);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.d(TAG, "getCfgInfo(): onError() = " + e.toString());
            }
        });
    }

    private void getUserInfo(int type, String passport, String token, long aid, long vid,
                             long tvid) {
        LoginApi.getCarouselLogin(this, type, passport, token, aid, vid, tvid,
                new Listener<CarouselLogin>() {
                    @Override
                    public void onSuccess(CarouselLogin carouselLogin) {
                        Logger.d(TAG, "getCarouselLogin success");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(TAG, "getCarouselLogin(): onError() = " + e.toString());
                    }
                });
    }


    /**
     * Writes the VIP grade, time and expiry both to the shared login helper (when present) and to
     * the given User object, keeping the two in step.
     */
    private void saveUserInfo(User sohuUser, int vipStatus, String vipTime, String vipExpireIn) {
        if (mHelper != null) {
            mHelper.putUserGrade(vipStatus);
            mHelper.putVipTime(vipTime);
            mHelper.putVipExpireIn(vipExpireIn);
        }

        sohuUser.setVipStatus(vipStatus);
        sohuUser.setVipTime(vipTime);
        sohuUser.setVipExpireIn(vipExpireIn);
    }

    private void syncPlayHistory() {
        // Both callbacks post the same event, so the login flow in onEventMainThread continues
        // whether or not the fetch succeeded.
        new PlayHistoryService(LoginActivity.this).getAllPlayHistory(new PlayHistoryService.PlayHistoryListener() {
            @Override
            public void onSuccess(List<PlayHistory> playHistoryList) {
                PostHelper.postSyncPlayHistoryEvent();
            }

            @Override
            public void onFail(String error, List<PlayHistory> playHistoryList) {
                PostHelper.postSyncPlayHistoryEvent();
            }
        });
    }

}
