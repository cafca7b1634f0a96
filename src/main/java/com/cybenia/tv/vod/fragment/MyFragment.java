/*
 * Shows the home screen's personal-centre page: a user tile plus six feature tiles (collection,
 * about, membership, TV helper, play history, feedback), each opening another screen when clicked.
 * Login state, nickname, avatar, VIP status and like rank are read from
 * LoginUserInformationHelper, which is set up in onCreate, and are drawn first when onCreateView
 * calls initUI. Later changes arrive as EventBus events or as server responses, and these send
 * messages to mHandler instead of touching views themselves. The handler then redraws the user and
 * membership tiles on its own thread.
 */
package com.cybenia.tv.vod.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.account.common.Listener;
import com.cybenia.tv.vod.account.login.Login;
import com.cybenia.tv.vod.account.user.UserApi;
import com.cybenia.tv.vod.account.user.UserUtil;
import com.cybenia.tv.vod.lib.api.NetworkApi;
import com.cybenia.tv.vod.lib.db.greendao.DaoSessionInstance;
import com.cybenia.tv.vod.lib.db.greendao.User;
import com.cybenia.tv.vod.lib.db.greendao.UserDao;
import com.cybenia.tv.vod.lib.log.AppLogger;
import com.cybenia.tv.vod.lib.log.Logger;
import com.cybenia.tv.vod.lib.model.Ticket;
import com.cybenia.tv.vod.lib.push.event.LoginSuccessEvent;
import com.cybenia.tv.vod.lib.push.event.LogoutEvent;
import com.cybenia.tv.vod.lib.push.event.RefreshUserEvent;
import com.cybenia.tv.vod.lib.push.event.RegisterEvent;
import com.cybenia.tv.vod.lib.push.event.ScanSuccessEvent;
import com.cybenia.tv.vod.lib.push.event.TicketEvent;
import com.cybenia.tv.vod.lib.push.event.UserLikeRankingEvent;
import com.cybenia.tv.vod.lib.utils.LoginUserInformationHelper;
import com.cybenia.tv.vod.lib.utils.NetworkUtils;
import com.cybenia.tv.vod.lib.utils.ToastUtils;
import com.cybenia.tv.vod.lib.utils.Util;
import com.cybenia.tv.vod.model.HomeRecommend;
import com.cybenia.tv.vod.ui.ScaleFocusChangeListener;
import com.cybenia.tv.vod.utils.ActivityLauncher;
import com.cybenia.tv.vod.utils.FormatUtils;
import com.cybenia.tv.vod.view.FocusBorderView;

import io.reactivex.observers.DisposableObserver;

import org.greenrobot.eventbus.Subscribe;

/*
 *    1.个人中心
 */
public class MyFragment extends HomeBaseFragment implements View.OnClickListener {
    private final static String TAG = MyFragment.class.getSimpleName();
    private static final int MSG_REFRESH_USER_INFO = 1;
    private static final int MSG_REFRESH_USER_LIKE_RANK = 2;
    private static final int MSG_REFRESH_USER_TICKET_NUMBER = 3;
    private static final int MSG_SAVE_USER_INFO_TO_DB = 4;
    private ViewGroup userVG;
    private ViewGroup collectionVG;
    private ViewGroup aboutVG;
    private ViewGroup membershipVG;
    private ViewGroup ticketVG;
    private ViewGroup areaVG;
    private ViewGroup screenVG;
    private FocusBorderView mFocusBorderView;
    private LoginUserInformationHelper mHelper;
    private HomeRecommend.HomeRecommendItem mHomeRecommendItem;
    private boolean mIsScanSuccess;
    private Context mContext;
    private User mUser;
    private UserDao mUserDao;
    private ScaleFocusChangeListener mScaledFocusChange;
    /**
     * Created without a Looper, so it binds to the looper of the thread that constructs the
     * fragment. Every UI refresh in this class is routed through it, so event handlers and network
     * callbacks can ask for a redraw without touching views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int msgId = msg.what;
            // A message can still be queued after the fragment has left its activity, and such
            // messages are dropped here rather than redrawing views that no longer belong to a
            // screen.
            if (getActivity() == null) return;
            switch (msgId) {
                case MSG_REFRESH_USER_INFO:
                    initUser();
                    initMemeberShip();
                    break;
                case MSG_REFRESH_USER_LIKE_RANK:
                    initUserLikeRank();
                    break;
                case MSG_SAVE_USER_INFO_TO_DB:
                    // Writes mUser into the table behind mUserDao, replacing any row that has the
                    // same key.
                    mUserDao.insertOrReplace(mUser);
                    break;
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onCreate reads mContext to get the helper and DAO, so it must be stored here first;
        // Android calls onAttach before onCreate.
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the application context, so the helper does not keep this fragment's activity
        // alive.
        mHelper = LoginUserInformationHelper.getHelper(mContext.getApplicationContext());
        mUserDao = DaoSessionInstance.getDaoSession(mContext).getUserDao();
        mScaledFocusChange = new ScaleFocusChangeListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_my, container, false);
        userVG = (ViewGroup) mRootView.findViewById(R.id.include_my_user);
        collectionVG = (ViewGroup) mRootView.findViewById(R.id.include_my_message);
        aboutVG = (ViewGroup) mRootView.findViewById(R.id.include_my_about);
        membershipVG = (ViewGroup) mRootView.findViewById(R.id.include_my_membership);
        ticketVG = (ViewGroup) mRootView.findViewById(R.id.include_my_ticket);
        areaVG = (ViewGroup) mRootView.findViewById(R.id.include_my_area);
        screenVG = (ViewGroup) mRootView.findViewById(R.id.include_my_screen);
        mFocusBorderView = (FocusBorderView) mRootView.findViewById(R.id.fragment_item_focus);
        mScaledFocusChange.setFocusBorderView(mFocusBorderView);
        // Attaches the username TextView to the user tile as its tag, so code that holds the tile
        // can reach its label.
        userVG.setTag(userVG.findViewById(R.id.tv_my_username));
        // The user tile gets its own focus listener with a 1.03 scale; the other six tiles share
        // mScaledFocusChange and its default scale. Both listeners draw on the same focus border
        // view.
        ScaleFocusChangeListener userScaledListen = new ScaleFocusChangeListener();
        userScaledListen.setScale(1.03f);
        userScaledListen.setFocusBorderView(mFocusBorderView);
        userVG.setOnFocusChangeListener(userScaledListen);
        collectionVG.setOnFocusChangeListener(mScaledFocusChange);
        aboutVG.setOnFocusChangeListener(mScaledFocusChange);
        membershipVG.setOnFocusChangeListener(mScaledFocusChange);
        ticketVG.setOnFocusChangeListener(mScaledFocusChange);
        areaVG.setOnFocusChangeListener(mScaledFocusChange);
        screenVG.setOnFocusChangeListener(mScaledFocusChange);
        userVG.setOnClickListener(this);
        collectionVG.setOnClickListener(this);
        aboutVG.setOnClickListener(this);
        membershipVG.setOnClickListener(this);
        ticketVG.setOnClickListener(this);
        screenVG.setOnClickListener(this);
        areaVG.setOnClickListener(this);
        // Must come after the findViewById calls above, because initUI and its helpers fill in
        // those tile fields.
        initUI();

        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On each resume, a logged-in account that is not single-purchase is re-fetched from the
        // server, so VIP state changed elsewhere shows up when the page returns.
        if (mHelper.getIsLogin() && !mHelper.getIsSinglePurchase()) {
            refreshUser();
        }
    }

    @Override
    public void onClick(View v) {
        // Every tile except About needs a network connection. When offline, the network dialog
        // opens and the click stops here, so none of the branches below run.
        if (!v.equals(aboutVG) && !NetworkUtils.isConnected(getContext())) {
            ActivityLauncher.startNetworkDialogActivity(getContext());
            return;
        } else if (v.equals(userVG)) {
            if (mHelper.getIsLogin()) {
                // The user tile opens the user list screen with argument 1 when logged in, and the
                // login screen otherwise. The click is reported with the key "info" in both cases.
                ActivityLauncher.startListUserRelatedActivity(getActivity(), 1);
            } else {
                ActivityLauncher.startLoginActivity(getActivity());
            }
            RequestManager.getInstance().onClickMy(mChannelId, "info");
        } else if (v.equals(collectionVG)) {
            ActivityLauncher.startListUserRelatedActivity(getActivity(), 3);
            RequestManager.getInstance().onClickMy(mChannelId, "collection");
        } else if (v.equals(aboutVG)) {
            ActivityLauncher.startAboutActivity(getActivity());
            RequestManager.getInstance().onClickMy(mChannelId, "about");
        } else if (v.equals(membershipVG)) {
            ActivityLauncher.startPayActivity(getActivity());
            RequestManager.getInstance().onClickMy(mChannelId, "huiyuan");
        } else if (v.equals(ticketVG)) {
            ActivityLauncher.startTvHelperActivity(getActivity());
            RequestManager.getInstance().onClickMy(mChannelId, "zhushou");
        } else if (v.equals(areaVG)) {
            try {
                // The history tile passes 2, uses getContext() rather than getActivity(), catches
                // any launch exception and sends no click report.
                ActivityLauncher.startListUserRelatedActivity(getContext(), 2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v.equals(screenVG)) {
            ActivityLauncher.startFeedbackActivity(getActivity());
            RequestManager.getInstance().onClickMy(mChannelId, "feedback");
        }
    }

    @Override
    protected boolean isEventBusAvailable() {
        // Returning true has the base class register this fragment with EventBus, so the
        // @Subscribe methods below receive events.
        return true;
    }

    @Subscribe
    public void onEventMainThread(ScanSuccessEvent event) {
        if (event != null) {
            // Only sets a flag; nothing else on this page changes when a scan succeeds.
            mIsScanSuccess = true;
        }
    }

    @Subscribe
    public void onEventMainThread(LoginSuccessEvent event) {
        if (event != null) {
            // Login, refresh, logout and register events all send the same message. The user and
            // membership tiles are then redrawn from the helper's current state, whether the user
            // is now logged in or not.
            mHandler.sendEmptyMessage(MSG_REFRESH_USER_INFO);
        }
    }

    @Subscribe
    public void onEventMainThread(RefreshUserEvent event) {
        if (event != null) {
            mHandler.sendEmptyMessage(MSG_REFRESH_USER_INFO);
        }
    }

    @Subscribe
    public void onEventMainThread(UserLikeRankingEvent event) {
        if (event != null) {
            // Only the like-rank number is redrawn; the rest of the user tile stays as it is.
            mHandler.sendEmptyMessage(MSG_REFRESH_USER_LIKE_RANK);
        }
    }

    @Subscribe
    public void onEventMainThread(TicketEvent event) {
        if (event != null) {
            mHandler.sendEmptyMessage(MSG_REFRESH_USER_TICKET_NUMBER);
        }
    }

    @Subscribe
    public void onEventMainThread(LogoutEvent event) {
        if (event != null) {
            mHandler.sendEmptyMessage(MSG_REFRESH_USER_INFO);
        }
    }

    @Subscribe
    public void onEventMainThread(RegisterEvent event) {
        if (event != null) {
            mHandler.sendEmptyMessage(MSG_REFRESH_USER_INFO);
        }
    }

    private void initUI() {
        // Stops when the fragment is no longer attached, because the helpers below read resources
        // and the activity.
        if (getActivity() == null)
            return;
        initMessageUI(collectionVG, R.drawable.my_message_bg, R.drawable.my_collection, "收藏");
        initMessageUI(aboutVG, R.drawable.my_about_bg, R.drawable.my_about, "关于我们");
        initMessageUI(membershipVG, R.drawable.my_membership_bg, R.drawable.my_membership, "影院会员");
        initMessageUI(ticketVG, R.drawable.my_ticket_bg, R.drawable.ic_my_tv_assistant, "电视助手");
        initMessageUI(areaVG, R.drawable.my_area_bg, R.drawable.my_history, "播放历史");
        initMessageUI(screenVG, R.drawable.my_welfare_bg, R.drawable.my_feedback, "问题反馈");
        initUser();
        initUserLikeRank();
        initMemeberShip();
        // When this page is at the first content position, the base class's showActivityContent is
        // given the collection tile.
        if (mPosition == mFirstContentPos) {
            showActivityContent(collectionVG);
        }
    }

    //init collection、about、membership、ticket、area、screen
    private void initMessageUI(ViewGroup viewGroup, int bgRes, int messageIconRes, String messageTypeStr) {
        ImageView messageBgIV = (ImageView) viewGroup.findViewById(R.id.iv_message_bg);
        ImageView messageIconIV = (ImageView) viewGroup.findViewById(R.id.iv_message_icon);
        TextView messageTitleTV = (TextView) viewGroup.findViewById(R.id.tv_message_type);
        messageBgIV.setBackgroundResource(bgRes);
        // An icon id of 0 leaves the icon view as the layout set it.
        if (messageIconRes != 0) {
            messageIconIV.setImageResource(messageIconRes);
        }
        messageTitleTV.setText(messageTypeStr);
    }

    private void initUser() {
        ViewGroup userLoginVG = (ViewGroup) userVG.findViewById(R.id.rl_my_user_info);
        TextView userNoLoginTV = (TextView) userVG.findViewById(R.id.tv_my_no_login);
        SimpleDraweeView myAvatar = (SimpleDraweeView) userVG.findViewById(R.id.iv_my_avatar);
        // When logged in, the info block is shown and the "not logged in" text is hidden; when
        // logged out, the opposite.
        if (mHelper.getIsLogin()) {
            initUserData(myAvatar, userLoginVG);
            userLoginVG.setVisibility(View.VISIBLE);
            userNoLoginTV.setVisibility(View.GONE);
        } else {
            userLoginVG.setVisibility(View.GONE);
            userNoLoginTV.setVisibility(View.VISIBLE);
            String uri = "res://" + mContext.getResources().getResourcePackageName(R.drawable.default_avatar) + "/"
                    + R.drawable.default_avatar;
            myAvatar.setImageURI(uri);
            // Clearing the tag matters: after the next login initUserData compares the tag with
            // the avatar URL, and a stale URL left here would skip loading the new image.
            myAvatar.setTag("");

        }
    }

    private void initUserData(SimpleDraweeView myAvatar, ViewGroup userLoginVG) {
        TextView myUserName = (TextView) userLoginVG.findViewById(R.id.tv_my_username);
        String userName = mHelper.getNickName();
        String avatar = mHelper.getLoginPhoto();
        if (avatar != null && !avatar.trim().equals("")) {
            // The tag holds the URL that is currently shown. The image is reloaded only when the
            // URL differs, so repeated refreshes with the same avatar don't fetch it again.
            String tag = (String) myAvatar.getTag();
            if (tag == null || !TextUtils.equals(tag, avatar)) {
                myAvatar.setImageURI(avatar);
                myAvatar.setTag(avatar);
            }
        }
        // A null or blank nickname leaves whatever text the view already shows.
        if (userName != null && !userName.trim().equals("")) {
            myUserName.setText(userName);
        }
        if (mHelper.isVip()) {
            Drawable queenDrawable = mContext.getResources().getDrawable(R.drawable.my_member_queen);
            // setCompoundDrawables draws nothing for a drawable without bounds, so bounds are set
            // to its minimum size before the crown is placed left of the name.
            queenDrawable.setBounds(0, 0, queenDrawable.getMinimumWidth(), queenDrawable.getMinimumHeight());
            myUserName.setCompoundDrawables(queenDrawable, null, null, null);
        } else {
            // Non-VIP users get all four compound drawables cleared, which removes a crown left
            // from an earlier VIP state.
            myUserName.setCompoundDrawables(null, null, null, null);
        }
    }

    private void initUserLikeRank() {
        TextView userLikeRank = (TextView) userVG.findViewById(R.id.tv_agree_rank);
        long likeRank = mHelper.getUserLikeRank();
        // The long rank is turned into text by string concatenation; for example, 42 becomes "42".
        userLikeRank.setText(likeRank + "");
    }

    /**
     * Copies the VIP status, time and expiry both into the helper's stored login data and onto the
     * given User entity. Saving that entity to the database is a separate step, done by
     * MSG_SAVE_USER_INFO_TO_DB.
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

    private void initMemeberShip() {
        TextView messageType = (TextView) membershipVG.findViewById(R.id.tv_message_type);

        if (mHelper.getIsLogin()) {
            if (mHelper.isVip()) {
                StringBuilder stringBuilder = new StringBuilder();
                // The stored VIP time is turned into a Long and formatted as a date, then followed
                // by a fixed expiry-and-renew suffix.
                stringBuilder.append(FormatUtils.formatDate(Long.valueOf(mHelper.getVipTime())));
                stringBuilder.append("到期  续费");
                SpannableString styledText = new SpannableString(stringBuilder.toString());
                // The style covers only the last two characters, which are the renew word. For a
                // 10-character date the text is 16 characters long (date, 2 characters, two
                // spaces, 2 characters), so the span runs from 14 to 16. SPAN_EXCLUSIVE_INCLUSIVE
                // also styles text that is later added at the end.
                styledText.setSpan(new TextAppearanceSpan(getActivity(), R.style.my__membership_style), stringBuilder.toString().length() - 2,
                        stringBuilder.toString().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                // The size is given in pixels from a dimension resource, which avoids scaling it a
                // second time by density.
                messageType.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.x30));
                messageType.setText(styledText, TextView.BufferType.SPANNABLE);

            } else {
                // Logged-out users and users without VIP both see the same "open membership"
                // label.
                messageType.setText("开通会员");
            }
        } else {
            messageType.setText("开通会员");
        }
    }

    private void initTicket() {
        TextView messageTypeTV = (TextView) ticketVG.findViewById(R.id.tv_message_type);
        TextView loginStatusTV = (TextView) ticketVG.findViewById(R.id.tv_message_login_status);
        if (mHelper.getIsLogin()) {
            // When logged in, the label shows the stored ticket count and the login hint is
            // hidden; when logged out, the hint is shown.
            messageTypeTV.setText("观影券  " + mHelper.getUserTicketNumber());
            loginStatusTV.setVisibility(View.GONE);
        } else {
            messageTypeTV.setText("观影券");
            loginStatusTV.setText("登录后使用观影券");
            loginStatusTV.setVisibility(View.VISIBLE);
        }
    }

    private void refreshUser() {
        UserApi.refreshUser(getActivity(), new Listener<Login>() {
            @Override
            public void onSuccess(Login response) {
                AppLogger.d("refreshUser(): onSuccess");
                // A null response is ignored without a toast or a log entry beyond the one above.
                if (response == null)
                    return;
                Login.LoginData data = response.getData();
                String message = response.getMessage();
                // Only status 200 with non-null data counts as success. UserUtil.handleLoginData
                // handles the data, and then the handler redraws the user and membership tiles
                // from the helper. Any other status shows the server's message as a toast.
                if (response.getStatus() == 200 && data != null) {
                    UserUtil.handleLoginData(getActivity(), "", response);
                    mHandler.sendEmptyMessage(MSG_REFRESH_USER_INFO);
                } else {
                    ToastUtils.showToast2(mContext, message);
                }

            }

            @Override
            public void onError(Throwable e) {
                // A failed request is only logged, so the page keeps showing the values it already
                // has.
                AppLogger.d("refreshUser(): onError() = " + e.toString());
            }
        });
    }

    private void getUserTicket() {
        // Asks the server for the ticket count of the logged-in account, using the stored passport
        // and token.
        NetworkApi.getUserTicket(mHelper.getLoginPassport(), mHelper.getLoginToken(),
                new DisposableObserver<Ticket>() {
                    @Override
                    public void onNext(Ticket response) {
                        Logger.d(TAG, "getUserTicket(): response = " + response);
                        if (response == null)
                            return;
                        int status = response.getStatus();
                        String message = response.getMessage();
                        Ticket.TicketData data = response.getData();
                        if (status == 200 && data != null) {
                            String number = data.getNumber();
                            // Surrounding whitespace is trimmed, so " 3 " becomes "3". A missing
                            // number or the literal text "null" ends processing without storing
                            // anything.
                            if (number != null) {
                                number = number.trim();
                            }
                            if (number == null || number.equals("null")) {
                                return;
                            }
                            // Util.getTicketNumber converts the trimmed text before it is stored
                            // in the helper, and a ticket refresh message is then sent to the
                            // handler.
                            mHelper.putUserTicketNumber(Util.getTicketNumber(number));
                            mHandler.sendEmptyMessage(MSG_REFRESH_USER_TICKET_NUMBER);
                        } else {
                            ToastUtils.showToast2(mContext, message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(TAG, "getUserTicket(): onError() = " + e.toString());
                    }

                    @Override
                    public void onComplete() {
                        Logger.d(TAG, "getUserTicket(): onComplete()");
                    }
                });
    }

}
