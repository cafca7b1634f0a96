/*
 * Shows the pay screen for a video. It reads the entry mode and the album and video ids from the
 * launching intent, then shows the VIP QR code, the single-title QR code or both, along with a
 * promo poster and the user's login and membership state. While the screen is resumed, MyHandler
 * polls the server at a configured interval. Each poll may detect a scan, a new login, a VIP
 * purchase or renewal, or a single-title purchase, and then saves the user to preferences and the
 * database and posts EventBus events. The activity subscribes to those same events, so a poll
 * result returns as an event that updates the QR area or the user panel, or closes the screen.
 */
package com.cybenia.tv.vod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.account.common.Listener;
import com.cybenia.tv.vod.account.login.CarouselLogin;
import com.cybenia.tv.vod.account.login.ConfigInfo;
import com.cybenia.tv.vod.account.login.Login;
import com.cybenia.tv.vod.account.login.LoginApi;
import com.cybenia.tv.vod.account.payment.PayApi;
import com.cybenia.tv.vod.account.payment.PermissionCheck;
import com.cybenia.tv.vod.account.user.UserApi;
import com.cybenia.tv.vod.lib.api.NetworkApi;
import com.cybenia.tv.vod.lib.db.greendao.DaoSessionInstance;
import com.cybenia.tv.vod.lib.db.greendao.PlayHistory;
import com.cybenia.tv.vod.lib.db.greendao.User;
import com.cybenia.tv.vod.lib.db.greendao.UserDao;
import com.cybenia.tv.vod.lib.log.Logger;
import com.cybenia.tv.vod.lib.model.FilmCommodities;
import com.cybenia.tv.vod.lib.model.PayPoster;
import com.cybenia.tv.vod.lib.model.VideoDetailFilmCommodities;
import com.cybenia.tv.vod.lib.push.base.BaseMessageData;
import com.cybenia.tv.vod.lib.push.event.LoginSuccessEvent;
import com.cybenia.tv.vod.lib.push.event.PayEvent;
import com.cybenia.tv.vod.lib.push.event.RefreshUserEvent;
import com.cybenia.tv.vod.lib.push.event.ScanSuccessEvent;
import com.cybenia.tv.vod.lib.push.event.SyncPlayHistoryEvent;
import com.cybenia.tv.vod.lib.push.event.TicketEvent;
import com.cybenia.tv.vod.lib.service.PlayHistoryService;
import com.cybenia.tv.vod.lib.utils.DeviceConstant;
import com.cybenia.tv.vod.lib.utils.LoginUserInformationHelper;
import com.cybenia.tv.vod.lib.utils.PostHelper;
import com.cybenia.tv.vod.lib.utils.ToastUtils;
import com.cybenia.tv.vod.lib.utils.UrlWrapper;
import com.cybenia.tv.vod.lib.utils.Util;
import com.cybenia.tv.vod.utils.ActivityLauncher;
import com.cybenia.tv.vod.utils.FrescoUtils;
import com.cybenia.tv.vod.utils.NormalLoadPictrue;

import io.reactivex.observers.DisposableObserver;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 播放器付费界面
 */
public class PayActivity extends BaseActivity {
    private static final String TAG = PayActivity.class.getSimpleName();

    /**
     * Entry modes read from the "pay_type" extra: 0 shows only the VIP QR code, 1 only the
     * single-title purchase, 2 both, and 3 sends logged-in VIP users to ticket use. Any other
     * value falls into the VIP layout through the switch default in initData.
     */
    private static final int ENTER_TYPE_VIP = 0;
    private static final int ENTER_TYPE_SINGLE = 1;
    private static final int ENTER_TYPE_VIP_AND_SINGLE = 2;
    private static final int ENTER_TYPE_TICKET = 3;

    /**
     * What codes for MyHandler. The ScanSuccessEvent subscriber sends 10 and 15 as literals, so
     * these constants must keep those values.
     */
    private static final int MEM_MSG_SCAN_SUCCESS = 10;
    private static final int MSG_SCAN_FAILURE = 11;
    private static final int MSG_LOGIN_SUCCESS = 12;
    private static final int MSG_CAROUSEL_USER_INFO = 13;
    private static final int MSG_SAVE_USER_INFO_TO_DB = 14;
    private static final int SINGLE_MSG_SCAN_SUCCESS = 15;

    /**
     * Width and height in pixels requested for both QR code images.
     */
    private static final int QRCODE_PICTURE_SIZE = 420;

    /**
     * Request types for getUserInfo; every call in this class passes TYPE_MULTI.
     * getSinglePurchasePrice also compares TYPE_MULTI with the privilege amount of the first
     * commodity to decide whether to show a price.
     */
    private static final int TYPE_DEFAULT = 0;
    private static final int TYPE_SINGLE = 1;
    private static final int TYPE_MULTI = 2;

    /**
     * One of the ENTER_TYPE_* values. initData may downgrade a single-purchase mode to
     * ENTER_TYPE_VIP when no ids were supplied.
     */
    private int mEnterPayType = 0;
    /**
     * Album and video ids of the title for sale. When both are 0 there is no specific title, and
     * single purchase is turned off.
     */
    private int mAId;
    private int mVId;
    private String mVideoName = "";
    private String mVideoPoster = "";
    /**
     * Caller tag from the "page_source" extra. The SyncPlayHistoryEvent subscriber only closes the
     * screen for "playerPage", "videoDetailPage" or a boot-activity entry.
     */
    private String mPageSource = "";

    /**
     * Target pixel sizes, read once in initView and passed to Fresco so that downloaded images are
     * resized to fit their views.
     */
    private int mWidthPayOperationImage;
    private int mHeightPayOperationImage;
    private int mWidthUser;
    private int mHeightUser;
    private int mWidthSinglePoster;
    private int mHeightSinglePoster;

    private SimpleDraweeView mUserAvatar;
    private SimpleDraweeView mPayOperationImage;
    private SimpleDraweeView mSinglePoster;
    private TextView mUnloginTips;
    private TextView mUserName;
    private TextView mUserLoginType;
    private TextView mMemType;
    private TextView mTicket;
    private TextView mTicketDesc;

    private View mSingleContentLayout;
    private View mVipContentLayout;
    private View mPayDownLayout;

    private ImageView mQrCodeScanSuccessImage;
    private ImageView mQrCodeImage;
    private ImageView mPayTipImage;

    private TextView mQrCodeScanSuccessTip1;
    private TextView mQrCodeScanSuccessTip2;
    private TextView mPayTipText;
    private TextView mPayTipText2;
    private TextView mSinglePayTipText;
    private TextView mSinglePayTipText2;
    private ImageView mSinglePayTipImage;

    private TextView mSingleQrCodeScanSuccessTip1;
    private TextView mSingleQrCodeScanSuccessTip2;
    private TextView mSingleVideoName;
    private TextView mSinglePrice;
    private ImageView mSingleQrCodeImage;
    private ImageView mSingleQrCodeScanSuccessImage;

    private RelativeLayout mUserContainer;
    private RelativeLayout mSingleContainer;

    /**
     * True when a title id was supplied. The true value is mirrored into the helper so that a
     * later poll can report a single purchase.
     */
    private boolean mIsSinglePurchase;
    /**
     * Set when a ScanSuccessEvent arrives and cleared by the MSG_SCAN_FAILURE handler message.
     */
    private boolean mIsScanSuccess;
    /**
     * Login state captured at the end of onCreate. The rest of the class reads
     * mHelper.getIsLogin() directly for the current state.
     */
    private boolean mIsLogin;
    /**
     * Comes from the "is_from_bootactivity" extra. When set, leaving this screen through back, a
     * payment or a VIP login first starts the home activity.
     */
    boolean mIsFromBootActivity;

    /**
     * Shared store of login, VIP, ticket and single-purchase state; every panel and request in
     * this class reads from it.
     */
    private LoginUserInformationHelper mHelper;
    private MyHandler mHandler;
    /**
     * Poll interval in milliseconds. It is taken from the config response's rtime and reused for
     * every rescheduling.
     */
    private int mCarouselTime;
    /**
     * User entity from the latest poll. MSG_SAVE_USER_INFO_TO_DB writes whatever this field holds
     * at the moment the message runs, not at the moment it was sent.
     */
    private User mUser;
    private UserDao mUserDao;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        mHelper = LoginUserInformationHelper.getHelper(getApplicationContext());
        mUserDao = DaoSessionInstance.getDaoSession(this).getUserDao();
        initView();
        initData();
        mHandler = new MyHandler(this);
        RequestManager.getInstance().onEvent("5_pay", "100001", null, null, null, null, null);
        mIsLogin = mHelper.getIsLogin();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getCfgInfo();
    }

    @Override
    protected void onPause() {
        // Removing the pending poll stops MyHandler's self-rescheduling loop while the screen is
        // not in front.
        super.onPause();
        mHandler.removeMessages(MSG_CAROUSEL_USER_INFO);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pending poll is also dropped here, so this activity has no poll left queued after
        // destruction.
        mHandler.removeMessages(MSG_CAROUSEL_USER_INFO);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mIsFromBootActivity) {
                ActivityLauncher.startHomeActivity(this);
            } else {
                if (!mHelper.getIsLogin()) {
                    quitQrcode();
                }
            }
            result = true;
            finish();
        } else {
            result = super.onKeyUp(keyCode, event);
        }
        return result;
    }

    @Override
    protected boolean isEventBusAvailable() {
        return true;
    }

    @Subscribe
    public void onEventMainThread(TicketEvent ticketEvent) {
        if (ticketEvent != null) {
            displayUserInfo();
        }
    }

    @Subscribe
    public void onEventMainThread(ScanSuccessEvent scanSuccessEvent) {
        if (scanSuccessEvent != null) {
            if (scanSuccessEvent.getType() == 0) {
                mHandler.sendEmptyMessage(10);
            } else {
                mHandler.sendEmptyMessage(15);
            }
            mIsScanSuccess = true;

        }
    }

    @Subscribe
    public void onEventMainThread(LoginSuccessEvent loginSuccessEvent) {
        if (loginSuccessEvent != null) {
            mHandler.sendEmptyMessage(12);
            syncPlayHistory();
        }
    }

    @Subscribe
    public void onEventMainThread(SyncPlayHistoryEvent syncPlayHistoryEvent) {
        if (syncPlayHistoryEvent != null) {
            ToastUtils.showToast2(this, getApplicationContext().getResources().getString(R.string.txt_activity_input_login_success_tip));
            if (mPageSource.equals("playerPage") || mPageSource.equals("videoDetailPage") || mIsFromBootActivity) {
                if (mHelper.isVip()) {
                    if (mEnterPayType != ENTER_TYPE_SINGLE) {
                        finish();
                    }

                    if (mIsFromBootActivity) {
                        ActivityLauncher.startHomeActivity(this);
                    }
                }
            }
        }
    }

    @Subscribe
    public void onEventMainThread(RefreshUserEvent refreshUserEvent) {
        if (refreshUserEvent != null && refreshUserEvent.getPageIndex() == 2) {
            if (mEnterPayType != ENTER_TYPE_SINGLE) {
                finish();
            }
        }
    }

    @Subscribe
    public void onEventMainThread(PayEvent payEvent) {
        if (payEvent != null) {
            if (mIsFromBootActivity) {
                ActivityLauncher.startHomeActivity(this);
            }
            if (!(mEnterPayType == ENTER_TYPE_SINGLE && payEvent.getType() == 0)) {
                finish();
            }
        }
    }

    private void initView() {
        // Reads the dimension resources once so that later image loads can resize to the view
        // sizes.
        mWidthUser = getResources().getDimensionPixelSize(R.dimen.x74);
        mHeightUser = getResources().getDimensionPixelSize(R.dimen.y74);
        mWidthPayOperationImage = getResources().getDimensionPixelSize(R.dimen.x1168);
        mHeightPayOperationImage = getResources().getDimensionPixelSize(R.dimen.y700);
        mWidthSinglePoster = getResources().getDimensionPixelSize(R.dimen.x380);
        mHeightSinglePoster = getResources().getDimensionPixelSize(R.dimen.y565);

        mUserContainer = (RelativeLayout) findViewById(R.id.user_container);
        mSingleContainer = (RelativeLayout) findViewById(R.id.single_purchase_container);
        mUserAvatar = (SimpleDraweeView) findViewById(R.id.user_avatar);
        mPayOperationImage = (SimpleDraweeView) findViewById(R.id.operation_image);
        mSinglePoster= (SimpleDraweeView) findViewById(R.id.single_poster);
        mUnloginTips = (TextView) findViewById(R.id.unlogin_tips);
        mUserName = (TextView) findViewById(R.id.user_name);
        mUserLoginType = (TextView) findViewById(R.id.user_login_type);
        mMemType = (TextView) findViewById(R.id.mem_type);
        mTicket = (TextView) findViewById(R.id.ticket);
        mTicketDesc = (TextView) findViewById(R.id.ticket_desc);
        mPayTipText = (TextView) findViewById(R.id.pay_tip_txt);
        mPayTipText2 = (TextView) findViewById(R.id.pay_tip_txt2);
        mQrCodeScanSuccessTip1 = (TextView) findViewById(R.id.qrcode_scan_success_txt_tip1);
        mQrCodeScanSuccessTip2 = (TextView) findViewById(R.id.qrcode_scan_success_txt_tip2);

        mSinglePayTipText = (TextView) findViewById(R.id.single_pay_tip_txt);
        mSinglePayTipText2 = (TextView) findViewById(R.id.single_pay_tip_txt2);
        mSingleQrCodeScanSuccessTip1 = (TextView) findViewById(R.id.single_qrcode_scan_success_txt_tip1);
        mSingleQrCodeScanSuccessTip2 = (TextView) findViewById(R.id.single_qrcode_scan_success_txt_tip2);
        mSingleVideoName = (TextView) findViewById(R.id.single_video_name);
        mSinglePrice = (TextView) findViewById(R.id.single_price);

        mQrCodeImage = (ImageView) findViewById(R.id.qrcode_image);
        mSingleQrCodeImage = (ImageView) findViewById(R.id.single_qrcode_image);
        mQrCodeScanSuccessImage = (ImageView) findViewById(R.id.qrcode_scan_success_image);
        mSingleQrCodeScanSuccessImage = (ImageView) findViewById(R.id.single_qrcode_scan_success_image);
        mPayTipImage = (ImageView) findViewById(R.id.pay_tip_image);
        mSinglePayTipImage = (ImageView) findViewById(R.id.single_pay_tip_image);

        mVipContentLayout = findViewById(R.id.vip_content_layout);
        mSingleContentLayout = findViewById(R.id.single_content_layout);
        mPayDownLayout = findViewById(R.id.pay_down_layout);

        // For this partner number, both the VIP and single tip texts switch to the title4 string,
        // and both tip icons switch to ic_wechat2.
        if (Util.getPartnerNo(this) == 80151042) {
            mPayTipText2.setText(getApplicationContext().getResources().getString(R.string.txt_activity_pay_qrcode_title4));
            mSinglePayTipText2.setText(getApplicationContext().getResources().getString(R.string.txt_activity_pay_qrcode_title4));
            mPayTipImage.setImageResource(R.drawable.ic_wechat2);
            mSinglePayTipImage.setImageResource(R.drawable.ic_wechat2);
        }
    }

    /**
     * Redraws the user panel from the helper, so it can run again whenever login, VIP or ticket
     * state changes. When logged out, it hides the user container and shows a hint whose wording
     * depends on the entry mode. When logged in, it shows the avatar, nickname, login type,
     * membership label and ticket count, with colours and messages chosen by VIP status.
     */
    private void displayUserInfo() {
        //logon status
        if (mHelper.getIsLogin()) {
            String url = mHelper.getLoginPhoto();
            // The avatar loads only for a non-blank URL. Otherwise the view keeps whatever it
            // already showed.
            if (url != null && !url.trim().equals("")) {
                FrescoUtils.setAndResizeImage(mUserAvatar, url, mWidthUser, mHeightUser);
            }

            mUserName.setText(mHelper.getNickName());
            mUserContainer.setVisibility(View.VISIBLE);
            mUnloginTips.setVisibility(View.GONE);
        } else {
            mUserContainer.setVisibility(View.INVISIBLE);
            mUnloginTips.setVisibility(View.VISIBLE);

            if (mEnterPayType == ENTER_TYPE_VIP_AND_SINGLE) {
                mUnloginTips.setText("超级会员，登录后免费看；非会员用户，请直接购买超级会员，或选择单片购买。");
            } else if (mEnterPayType == ENTER_TYPE_SINGLE) {
                mUnloginTips.setText("请选择单片购买。");
            } else {
                mUnloginTips.setText("超级会员，登录后免费看；非会员用户，请直接购买超级会员。");
            }
        }

        // A VIP user gets the renew title above the VIP QR code. This step does not depend on the
        // login check above it.
        if (mHelper.isVip()) {
            mPayTipText.setText(getApplicationContext().getResources().getString(R.string.txt_activity_pay_qrcode_title2));
        }

        //login status
        if (mHelper.getIsLogin()) {
            mUserLoginType.setText(mHelper.getUtype());
            if (mHelper.isVip()) {
                mMemType.setText("  " + getApplicationContext().getResources().getString(R.string.txt_activity_has_login_vip));
                mMemType.setTextColor(getApplicationContext().getResources().getColor(R.color.pay_vip_user_color));
                mTicketDesc.setText("，续费会员，立即赠券！");
            } else {
                // A non-VIP user with tickets gets the frozen-tickets message. An empty count, or
                // the zero text "0张", gets the open-membership message.
                if (!TextUtils.isEmpty(mHelper.getUserTicketNumber()) && !TextUtils.equals(mHelper.getUserTicketNumber(), "0张")) {
                    mTicketDesc.setText("已冻结，续费后解冻！并赠送新券。");
                } else {
                    mTicketDesc.setText("，开通会员，立即赠券！");
                }
                mMemType.setText("  " + getApplicationContext().getResources().getString(R.string.txt_activity_has_login_common_user));
                mMemType.setTextColor(getApplicationContext().getResources().getColor(R.color.pay_normal_user_color));
            }
            mTicket.setText("  观影券" + mHelper.getUserTicketNumber());
        }
    }

    /**
     * Reads the launch extras, settles the entry mode, chooses the visible layouts, loads the QR
     * codes and starts the poster, price and permission requests. When extras are missing, the ids
     * stay 0, the strings stay empty and the mode stays VIP.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mIsFromBootActivity = intent.getBooleanExtra("is_from_bootactivity", false);
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                mAId = bundle.getInt("aid", 0);
                mVId = bundle.getInt("vid", 0);
                mPageSource = bundle.getString("page_source", "");
                mVideoName = bundle.getString("album_title", "");
                mVideoPoster = bundle.getString("album_poster", "");
                mEnterPayType = bundle.getInt("pay_type", 0);
            }
        }
        // A single-purchase mode without any id has nothing to sell, so it falls back to VIP only.
        // For example, pay_type 2 with aid 0 and vid 0 becomes mode 0, and the single layout is
        // hidden.
        if (mEnterPayType == ENTER_TYPE_SINGLE || mEnterPayType == ENTER_TYPE_VIP_AND_SINGLE) {
            if (mAId == 0 && mVId == 0) {
                mEnterPayType = ENTER_TYPE_VIP;
            }
        }

        // The default branch covers VIP, ticket and unknown modes. It is the only branch that
        // hides mPayDownLayout.
        switch (mEnterPayType) {
            case ENTER_TYPE_SINGLE:
                mSingleContentLayout.setVisibility(View.VISIBLE);
                mVipContentLayout.setVisibility(View.GONE);
                break;
            case ENTER_TYPE_VIP_AND_SINGLE:
                mSingleContentLayout.setVisibility(View.VISIBLE);
                mVipContentLayout.setVisibility(View.VISIBLE);
                break;
            default:
                mSingleContentLayout.setVisibility(View.GONE);
                mVipContentLayout.setVisibility(View.VISIBLE);
                mPayDownLayout.setVisibility(View.GONE);
                break;
        }

        // Only true is written to the helper. The poll in getUserInfo reads the stored flag and
        // resets it to false after it reports a single purchase.
        if (mAId == 0 && mVId == 0) {
            mIsSinglePurchase = false;
        } else {
            mIsSinglePurchase = true;
            mHelper.putIsSinglePurchase(mIsSinglePurchase);
        }

        // Runs after the mode is final, because the logged-out hint depends on the mode.
        displayUserInfo();

        if (mEnterPayType == ENTER_TYPE_VIP_AND_SINGLE || mEnterPayType == ENTER_TYPE_SINGLE) {
            mSinglePayTipText.setText(getApplicationContext().getResources().getString(R.string.txt_activity_pay_qrcode_title5));
        }

        // The VIP QR URL is built in every mode but loaded only in mode 2 and in the default
        // modes. Both URLs embed the device GID and the current passport and token; the
        // single-title URL also carries aid and vid. Each image loads only for a non-blank URL,
        // and each load logs a QR display event.
        String qrCodeImageUrl = UrlWrapper.getScanPrepayQrCodeUrl(QRCODE_PICTURE_SIZE, QRCODE_PICTURE_SIZE,
                DeviceConstant.getInstance().getGID(), mHelper.getLoginPassport(), mHelper.getLoginToken());
        if (mEnterPayType == ENTER_TYPE_VIP_AND_SINGLE) {
            String singleQrCodeImageUrl = UrlWrapper.getScanPrepayQrCodeUrlForSingleAlbum(QRCODE_PICTURE_SIZE, QRCODE_PICTURE_SIZE,
                    DeviceConstant.getInstance().getGID(), mHelper.getLoginPassport(), mHelper.getLoginToken(), mAId, mVId);
            if (qrCodeImageUrl != null && !qrCodeImageUrl.trim().equals("")) {
                NormalLoadPictrue normalLoadPictrue = new NormalLoadPictrue(this);
                normalLoadPictrue.getPicture(qrCodeImageUrl, mQrCodeImage);
                RequestManager.getInstance().onEvent("5_pay", "5_pay_vipQR", null, null, null, null, null);
            }
            if (singleQrCodeImageUrl != null && !singleQrCodeImageUrl.trim().equals("")) {
                NormalLoadPictrue normalLoadPictrue = new NormalLoadPictrue(this);
                normalLoadPictrue.getPicture(singleQrCodeImageUrl, mSingleQrCodeImage);
                RequestManager.getInstance().onEvent("5_pay", "5_pay_singleQR", null, null, null, null, null);
            }
        } else if (mEnterPayType == ENTER_TYPE_SINGLE) {
            String singleQrCodeImageUrl = UrlWrapper.getScanPrepayQrCodeUrlForSingleAlbum(QRCODE_PICTURE_SIZE, QRCODE_PICTURE_SIZE,
                    DeviceConstant.getInstance().getGID(), mHelper.getLoginPassport(), mHelper.getLoginToken(), mAId, mVId);
            if (singleQrCodeImageUrl != null && !singleQrCodeImageUrl.trim().equals("")) {
                NormalLoadPictrue normalLoadPictrue = new NormalLoadPictrue(this);
                normalLoadPictrue.getPicture(singleQrCodeImageUrl, mSingleQrCodeImage);
                RequestManager.getInstance().onEvent("5_pay", "5_pay_singleQR", null, null, null, null, null);
            }
        } else {
            if (qrCodeImageUrl != null && !qrCodeImageUrl.trim().equals("")) {
                NormalLoadPictrue normalLoadPictrue = new NormalLoadPictrue(this);
                normalLoadPictrue.getPicture(qrCodeImageUrl, mQrCodeImage);
                RequestManager.getInstance().onEvent("5_pay", "5_pay_vipQR", null, null, null, null, null);
            }
        }

        // Single modes show the poster area and the single-title box. The price comes from
        // getSinglePurchasePrice, which a permission check precedes for logged-in users.
        if (mEnterPayType == ENTER_TYPE_VIP_AND_SINGLE || mEnterPayType == ENTER_TYPE_SINGLE) {
            mPayOperationImage.setVisibility(View.VISIBLE);
            getPoster();

            mSingleContainer.setVisibility(View.VISIBLE);

            // A blank name leaves the title text the layout already has.
            if (!mVideoName.trim().equals("")) {
                mSingleVideoName.setText(mVideoName);
            }

            if (mAId == 0 && mVId == 0) {
                String price = "6" + getApplicationContext().getResources().getString(R.string.txt_activity_pay_unit);
                mSinglePrice.setText(price);
            } else {
                if (mHelper.getIsLogin()) {
                    loadKey();
                }

                getSinglePurchasePrice();
            }
        } else if (mEnterPayType == ENTER_TYPE_TICKET){
            getPoster();
            enterTicketUseActivity();
        } else {
            mPayOperationImage.setVisibility(View.VISIBLE);
            mSingleContainer.setVisibility(View.GONE);
            getPoster();
        }
    }

    /**
     * Tells the server to abandon the QR code login. Only a response whose status is not 200 shows
     * its message as a toast; errors are just logged.
     */
    private void quitQrcode() {
        LoginApi.getQrcodeQuit(new Listener<BaseMessageData>() {
            @Override
            public void onSuccess(BaseMessageData baseMessageData) {
                Logger.d(TAG, "getQrcodeQuit(): response = " + baseMessageData);
                if (baseMessageData != null) {
                    String msg = baseMessageData.getMessage();
                    int status = baseMessageData.getStatus();
                    if (status != 200) {
                        ToastUtils.showToast2(PayActivity.this, msg);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Logger.d(TAG, "getQrcodeQuit(): onError() = " + throwable.toString());
            }
        });

    }

    /**
     * Fetches the promo image for the "payment_page" slot. Success here is status 0, unlike the
     * 200 that the other requests in this class check. A non-zero status or missing data shows the
     * message as a toast and leaves the image unchanged. A blank image URL or a network error
     * shows the built-in default instead.
     */
    private void getPoster() {
        NetworkApi.getPayPoster("payment_page", new DisposableObserver<PayPoster>() {
            @Override
            public void onNext(PayPoster payPoster) {
                Logger.d(TAG, "getPayPoster(): response = " + payPoster);
                if (payPoster != null) {
                    PayPoster.DataEntity dataEntity = payPoster.getData();
                    String msg = payPoster.getMessage();
                    int status = payPoster.getStatus();
                    if (status != 0 || dataEntity == null) {
                        ToastUtils.showToast2(PayActivity.this, msg);
                    } else {
                        String imageUrl = dataEntity.getItem_pic();
                        Logger.d(TAG, "item_pic = " + imageUrl);
                        if (imageUrl == null || imageUrl.trim().equals("")) {
                            setDefaultOperation();
                        } else {
                            FrescoUtils.setAndResizeImage(mPayOperationImage, imageUrl, mWidthPayOperationImage, mHeightPayOperationImage);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.d(TAG, "getPayPoster(): onError() = " + e.toString());
                setDefaultOperation();
            }

            @Override
            public void onComplete() {
                Logger.d(TAG, "getPayPoster(): onComplete()");
            }
        });
    }

    /**
     * Requests the title's commodities using the current login. Only the first commodity is used,
     * and only when its privilege amount equals TYPE_MULTI (2); in that case the price and the
     * title poster are shown. A status other than 200, or missing data, shows the message. An
     * empty list, or any other amount, changes nothing.
     */
    private void getSinglePurchasePrice() {
        NetworkApi.getCommodities(mHelper.getIsLogin(), mAId, mVId, mHelper.getLoginPassport(), mHelper.getLoginToken(), new DisposableObserver<FilmCommodities>() {
            @Override
            public void onNext(FilmCommodities filmCommodities) {
                Logger.d(TAG, "getCommodities(): response = " + filmCommodities);
                if (filmCommodities != null) {
                    FilmCommodities.DataEntity dataEntity = filmCommodities.getData();
                    String msg = filmCommodities.getMessage();
                    int status = filmCommodities.getStatus();
                    if (status != 200 || dataEntity == null) {
                        ToastUtils.showToast2(PayActivity.this, msg);
                    } else {
                        List<FilmCommodities.DataEntity.CateComoditiesEntity> cateComoditiesEntityList = dataEntity.getCate_comodities();
                        if (cateComoditiesEntityList != null && cateComoditiesEntityList.size() > 0) {
                            FilmCommodities.DataEntity.CateComoditiesEntity cateComoditiesEntity = cateComoditiesEntityList.get(0);
                            if (cateComoditiesEntity.getPrivilegeAmount() == TYPE_MULTI) {
                                // The price is an integer in hundredths of the displayed unit,
                                // shown without trailing zeros. For example, 600 gives "6". 650
                                // gives 650/10 = 65, then 65/10.0f = 6.5, shown as "6.5". 655
                                // gives "6.55".
                                int n = cateComoditiesEntity.getPrice();
                                String price;
                                if (n % 100 == 0) {
                                    price = "" + n / 100;
                                } else {
                                    if (n % 10 == 0) {
                                        price = "" + n / 10 / 10.0f;
                                    } else {
                                        price = "" + n / 100.0f;
                                    }
                                }
                                price = price + getApplicationContext().getResources().getString(R.string.txt_activity_pay_unit);
                                mSinglePrice.setText(price);
                                if (!mVideoPoster.trim().equals("")) {
                                    FrescoUtils.setAndResizeImage(mSinglePoster, mVideoPoster, mWidthSinglePoster, mHeightSinglePoster);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.d(TAG, "getCommodities(): onError() = " + e.toString());
            }

            @Override
            public void onComplete() {
                Logger.d(TAG, "getCommodities(): onComplete()");
            }
        });
    }

    /**
     * Runs the film permission check for the title with the current passport and token. The result
     * is only logged, so nothing on this screen depends on it.
     */
    private void loadKey() {
        PayApi.getFilmCheckPermission(mHelper.getLoginPassport(), mHelper.getLoginToken(), mAId, mVId, 0L, new Listener<PermissionCheck>() {
            @Override
            public void onSuccess(PermissionCheck permissionCheck) {
                Logger.d(TAG, "getFilmCheckPermission(): onSuccess = " + permissionCheck);
            }

            @Override
            public void onError(Throwable throwable) {
                Logger.d(TAG, "getFilmCheckPermission(): onError() = " + throwable.toString());
            }
        });
    }

    /**
     * Loads the poll interval. With status 200 and data, it stores rtime and schedules the first
     * MSG_CAROUSEL_USER_INFO that many milliseconds ahead. Otherwise it shows the message as a
     * toast, or only logs an error, and no poll starts until the next resume.
     */
    private void getCfgInfo() {
        LoginApi.getCfgInfo(new Listener<ConfigInfo>() {
            @Override
            public void onSuccess(ConfigInfo configInfo) {
                Logger.d(TAG, "getCfgInfo(): response = " + configInfo);
                if (configInfo != null) {
                    ConfigInfo.DataEntity dataEntity = configInfo.getData();
                    String msg = configInfo.getMessage();
                    int status = configInfo.getStatus();
                    if (status != 200 || dataEntity == null) {
                        ToastUtils.showToast2(PayActivity.this, msg);
                    } else {
                        mCarouselTime = dataEntity.getRtime();
                        mHandler.sendEmptyMessageDelayed(MSG_CAROUSEL_USER_INFO, mCarouselTime);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Logger.d(TAG, "getCfgInfo(): onError() = " + throwable.toString());
            }
        });
    }

    /**
     * Makes one poll of login and payment state. A scan result with renew or tpay equal to "ok"
     * posts scan event 0 or 1. The user info then decides VIP state. Finally, a state info of 1
     * with no VIP change in this poll reports a single-title purchase, provided the helper flag is
     * still set. Errors are ignored; the next scheduled poll simply tries again.
     */
    private void getUserInfo(int type, String loginPassport, String loginToken, long aid, long vid, long tvid) {
        PayApi.getCarouselLogin(this, type, loginPassport, loginToken, aid, vid, tvid, new Listener<CarouselLogin>() {
            @Override
            public void onSuccess(CarouselLogin carouselLogin) {
                Logger.d(TAG, "getCarouselLogin(): response = " + carouselLogin);
                boolean isVipMem = false;
                if (carouselLogin != null) {
                    CarouselLogin.DataEntity dataEntity = carouselLogin.getData();
                    int status = carouselLogin.getStatus();
                    if (status == 200 && dataEntity != null) {
                        CarouselLogin.DataEntity.ScanResult scanResult = dataEntity.getScanResult();
                        if (scanResult != null) {
                            if (scanResult.getRenew() != null && scanResult.getRenew().equalsIgnoreCase("ok")) {
                                PostHelper.postScanSuccessEvent(0);
                            }

                            if (scanResult.getTpay() != null && scanResult.getTpay().equalsIgnoreCase("ok")) {
                                PostHelper.postScanSuccessEvent(1);
                            }
                        }
                        CarouselLogin.DataEntity.UserInfoEntity userInfoEntity = dataEntity.getUserInfo();
                        if (userInfoEntity != null) {
                            List<Login.LoginData.Privilege> privileges = userInfoEntity.getPrivileges();
                            User user = userInfoEntity.getSohuUser();
                            // vipTime: represents the validTime of vip.
                            if (privileges != null && privileges.size() > 0) {
                                for (int i = 0; i < privileges.size(); i++) {
                                    Login.LoginData.Privilege onePrivilege = privileges.get(i);
                                    long id = onePrivilege.getId();
                                    long expireIn = onePrivilege.getExpireIn();
                                    // Only a privilege with id 3 and a positive expiry counts as
                                    // VIP. An unchanged time means this VIP state is already
                                    // stored, so nothing repeats on later polls. The toast says
                                    // renewal when the helper already marks the user as VIP, and
                                    // new membership otherwise.
                                    if (id == 3 && expireIn > 0) {
                                        if (!onePrivilege.getTime().equals(mHelper.getVipTime())) {
                                            if (mHelper.getIsLogin()) {
                                                isVipMem = true;
                                                if (mHelper.isVip()) {
                                                    ToastUtils.showToast2(PayActivity.this, getApplicationContext().getResources().getString(R.string.txt_activity_pay_renew_success_tip));
                                                } else {
                                                    ToastUtils.showToast2(PayActivity.this, getApplicationContext().getResources().getString(R.string.txt_activity_pay_member_success_tip));
                                                }
                                            }
                                            // Stores VIP status 1 in preferences and on the
                                            // entity, then saves the entity through the handler. A
                                            // user not yet logged in gets a login event. A
                                            // logged-in user gets the refresh event (page 2) and
                                            // the VIP pay event (type 0), which close most entry
                                            // modes. The loop stops at the first matching
                                            // privilege.
                                            saveUserInfo(user, 1, onePrivilege.getTime(), String.valueOf(expireIn));
                                            mUser = user;
                                            mHelper.putSohuUserInformation(user);
                                            mHandler.sendEmptyMessage(MSG_SAVE_USER_INFO_TO_DB);
                                            if (!mHelper.getIsLogin()) {
                                                //new login is success
                                                PostHelper.postLoginSuccessEvent();
                                            } else {
                                                //user is payed
                                                PostHelper.postRefreshUserEvent(2);
                                                PostHelper.postPayEvent(0);
                                            }
                                            UserApi.getUserTicket(PayActivity.this);
                                            UserApi.getUserLikeRank(PayActivity.this);
                                            loadCommodityData();
                                            break;
                                        }
                                    } else {
                                        // When there is no VIP privilege, the user is saved as
                                        // non-VIP once the loop reaches the last entry. This
                                        // happens only if the stored VIP time is already "0", the
                                        // value saveNotVipInfo stores. For example, privileges [id
                                        // 1] with a stored time of "0" saves non-VIP; with a real
                                        // stored time, nothing is written.
                                        if (i == privileges.size() - 1 && mHelper.getVipTime().equals("0")) {
                                            saveNotVipInfo(user);
                                        }
                                    }
                                }
                            } else {
                                // An empty or missing privilege list always saves the user as
                                // non-VIP.
                                saveNotVipInfo(user);
                            }
                        }
                        // isVipMem stops a VIP purchase found in this same poll from also being
                        // reported as a single purchase.
                        int statusInfo = dataEntity.getStateInfo();
                        if (statusInfo == 1 && !isVipMem) {
                            // The helper flag, set by initData when a title id was given, makes
                            // the single-purchase success fire once. It is cleared before the
                            // toast and the type 1 pay event.
                            if (mHelper.getIsSinglePurchase()) {
                                mHelper.putIsSinglePurchase(false);
                                loadKey();
                                ToastUtils.showToast2(PayActivity.this, getApplicationContext().getResources().getString(R.string.txt_activity_pay_single_purchase_success_tip));
                                PostHelper.postPayEvent(1);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
            }
        });
    }

    /**
     * Fallback artwork for the poster area: a background plus the default icon, inset by fixed
     * pixel padding of 140 horizontally and 112 vertically.
     */
    private void setDefaultOperation() {
        mPayOperationImage.setBackgroundResource(R.drawable.bg_pay_operation);
        mPayOperationImage.setPadding(140, 112, 140, 112);
        mPayOperationImage.setImageResource(R.drawable.ic_pay_operation_default);
    }

    /**
     * Acts only in ticket mode for a logged-in VIP user. It opens the ticket use screen with the
     * title's name, poster and ids, then closes this screen. initData calls it, and so does
     * loadCommodityData when the title is not already bought.
     */
    private void enterTicketUseActivity() {
        if (mHelper.getIsLogin() && mHelper.isVip() && mEnterPayType == ENTER_TYPE_TICKET) {
            ActivityLauncher.startTicketUseActivity(this, mVideoName, mVideoPoster, mAId, mVId);
            finish();
        }
    }

    /**
     * Writes VIP status, time and expiry to the helper preferences and to the given entity. The
     * entity is not saved here; callers follow up with MSG_SAVE_USER_INFO_TO_DB. The entity must
     * be non-null, while a null helper only skips the preference writes.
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

    /**
     * Sets the text with the characters from start (inclusive) to end (exclusive) at the x80
     * dimension size. Because the span is exclusive at both ends, it does not grow when text is
     * inserted at its edges.
     */
    private void setTextSize(TextView textView, String text, int start, int end) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        CharacterStyle cs = new AbsoluteSizeSpan(getApplicationContext().getResources().getDimensionPixelSize(R.dimen.x80));
        ssb.setSpan(cs, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ssb);
    }

    /**
     * Loads all play history and posts SyncPlayHistoryEvent whether the load succeeds or fails, so
     * the handling after login always continues.
     */
    private void syncPlayHistory() {
        PlayHistoryService playHistoryService = new PlayHistoryService(this);
        playHistoryService.getAllPlayHistory(new PlayHistoryService.PlayHistoryListener() {
            @Override
            public void onSuccess(List<PlayHistory> playHistoryList) {
                PostHelper.postSyncPlayHistoryEvent();
            }

            @Override
            public void onFail(String msg, List<PlayHistory> playHistoryList) {
                PostHelper.postSyncPlayHistoryEvent();
            }
        });
    }

    /**
     * Stores the user as non-VIP, with time and expiry both "0"; getUserInfo later compares
     * against that "0" time. Unlike the VIP path, it posts only the login event, never refresh or
     * pay events. It also updates the logging SDK with the passport and the user grade.
     */
    private void saveNotVipInfo(User user) {
        saveUserInfo(user, 0, "0", "0");
        if (!mHelper.getIsLogin()) {
            //new login is success
            PostHelper.postLoginSuccessEvent();
        }
        mUser = user;
        mHelper.putSohuUserInformation(user);
        mHandler.sendEmptyMessage(MSG_SAVE_USER_INFO_TO_DB);
        UserApi.getUserTicket(PayActivity.this);
        UserApi.getUserLikeRank(PayActivity.this);

        RequestManager.getInstance().updatePasspost(mHelper.getLoginPassport(), mHelper.getUserGrade() + "");
    }

    /**
     * After a VIP change, asks whether the title is already bought. The commodities URL template
     * is filled with aid and vid, and the passport and token are appended when logged in. Missing
     * user info, zero expiry, a buy status other than 1, or buy type 3 leads to the ticket path;
     * otherwise the screen closes. Errors are only logged.
     */
    private void loadCommodityData() {
        StringBuffer sb = new StringBuffer();
        String url = UrlWrapper.getCommoditiesUrl();
        sb.append(String.format(url, mAId, mVId));
        if (mHelper.getIsLogin()) {
            sb.append("&passport=" + mHelper.getLoginPassport());
            sb.append("&token=" + mHelper.getLoginToken());
        }
        PayApi.postVideoDetailFilmCommodities(sb.toString(), new Listener<VideoDetailFilmCommodities>() {
            @Override
            public void onSuccess(VideoDetailFilmCommodities videoDetailFilmCommodities) {
                Logger.d(TAG, "postVideoDetailFilmCommodities(): response = " + videoDetailFilmCommodities);
                if (videoDetailFilmCommodities == null || videoDetailFilmCommodities.data == null
                        || videoDetailFilmCommodities.data.user_info == null || videoDetailFilmCommodities.data.user_info.expire_in == 0
                        || videoDetailFilmCommodities.data.user_info.buy_status != 1 || videoDetailFilmCommodities.data.user_info.buy_type == 3) {
                    enterTicketUseActivity();
                } else {
                    finish();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Logger.d(TAG, "postVideoDetailFilmCommodities(): onError() = " + throwable.toString());
            }
        });
    }

    /**
     * Created in onCreate with the no-argument constructor, so its messages run on the main
     * thread. Each message first checks the weak reference. Fields are read through that
     * reference, though some branches also use the enclosing activity directly.
     */
    private class MyHandler extends Handler {

        private WeakReference<PayActivity> activityReference;

        public MyHandler(PayActivity ref) {
            activityReference = new WeakReference<PayActivity>(ref);
        }

        @Override
        public void handleMessage(Message msg) {
            // Once the activity has been collected, every message does nothing, which also ends
            // the polling loop.
            PayActivity ref = activityReference.get();
            if (ref != null) {
                switch (msg.what) {
                    case MEM_MSG_SCAN_SUCCESS:
                        // Scan feedback for the VIP code: dims the code to 20% opacity and shows
                        // the success icon and the first tip.
                        if (ref.mQrCodeImage != null) {
                            ref.mQrCodeImage.setAlpha(0.2f);
                        }
                        if (ref.mQrCodeScanSuccessImage != null) {
                            ref.mQrCodeScanSuccessImage.setVisibility(View.VISIBLE);
                        }
                        if (ref.mQrCodeScanSuccessTip1 != null) {
                            ref.mQrCodeScanSuccessTip1.setVisibility(View.VISIBLE);
                        }
                        break;
                    // Hides the VIP success icon and both tips, and clears mIsScanSuccess.
                    case MSG_SCAN_FAILURE:
                        if (ref.mQrCodeScanSuccessImage != null) {
                            ref.mQrCodeScanSuccessImage.setVisibility(View.GONE);
                        }
                        if (ref.mQrCodeScanSuccessTip1 != null) {
                            ref.mQrCodeScanSuccessTip1.setVisibility(View.GONE);
                        }
                        if (ref.mQrCodeScanSuccessTip2 != null) {
                            ref.mQrCodeScanSuccessTip2.setVisibility(View.GONE);
                        }
                        ref.mIsScanSuccess = false;
                        break;
                    // After login, shows the second tip, redraws the user panel and sets the QR
                    // title for the current mode. It then makes the user container visible and
                    // hides the logged-out hint.
                    case MSG_LOGIN_SUCCESS:
                        if (ref.mQrCodeScanSuccessTip2 != null) {
                            ref.mQrCodeScanSuccessTip2.setVisibility(View.VISIBLE);
                        }

                        displayUserInfo();

                        if (mEnterPayType == ENTER_TYPE_SINGLE || mEnterPayType == ENTER_TYPE_VIP_AND_SINGLE) {
                            mSinglePayTipText.setText(getApplicationContext().getResources().getString(R.string.txt_activity_pay_qrcode_title5));
                        } else {
                            if (mHelper.isVip()) {
                                mPayTipText.setText(getApplicationContext().getResources().getString(R.string.txt_activity_pay_qrcode_title2));
                            }
                        }

                        ref.mUnloginTips.setVisibility(View.GONE);
                        ref.mUserContainer.setVisibility(View.VISIBLE);
                        break;
                    // One poll cycle. Logged-in users in single modes send the title ids, so the
                    // server can report a single purchase; every other case sends 0 ids. Any
                    // pending poll is removed before the next is queued, which keeps at most one
                    // in the queue. For example, an rtime of 3000 polls about every 3 seconds
                    // until onPause.
                    case MSG_CAROUSEL_USER_INFO:
                        if (ref.mHelper.getIsLogin()) {
                            if (ref.mEnterPayType == ENTER_TYPE_VIP_AND_SINGLE || ref.mEnterPayType == ENTER_TYPE_SINGLE) {
                                getUserInfo(TYPE_MULTI, ref.mHelper.getLoginPassport(), ref.mHelper.getLoginToken(), ref.mAId, ref.mVId, 0);
                            } else {
                                getUserInfo(TYPE_MULTI, ref.mHelper.getLoginPassport(), ref.mHelper.getLoginToken(), 0, 0, 0);
                            }
                        } else {
                            getUserInfo(TYPE_MULTI, ref.mHelper.getLoginPassport(), ref.mHelper.getLoginToken(), 0, 0, 0);
                        }
                        mHandler.removeMessages(MSG_CAROUSEL_USER_INFO);
                        mHandler.sendEmptyMessageDelayed(MSG_CAROUSEL_USER_INFO, ref.mCarouselTime);
                        break;
                    // insertOrReplace replaces a row with the same primary key, so repeated polls
                    // for one user update that row rather than adding new ones.
                    case MSG_SAVE_USER_INFO_TO_DB:
                        ref.mUserDao.insertOrReplace(ref.mUser);
                        break;
                    // The same feedback as message 10, applied to the single-title QR code.
                    case SINGLE_MSG_SCAN_SUCCESS:
                        if (ref.mSingleQrCodeImage != null) {
                            ref.mSingleQrCodeImage.setAlpha(0.2f);
                        }
                        if (ref.mSingleQrCodeScanSuccessImage != null) {
                            ref.mSingleQrCodeScanSuccessImage.setVisibility(View.VISIBLE);
                        }
                        if (ref.mSingleQrCodeScanSuccessTip1 != null) {
                            ref.mSingleQrCodeScanSuccessTip1.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }
        }
    }
}
