/*
 * Login form for a username and a password. A login tap runs the checks, logs a click event, and,
 * if both checks pass, sends the username and the MD5 digest of the password through
 * LoginApi.login. Success posts a login event through PostHelper, and failure shows a toast. The
 * focus highlight images follow which input field has focus. The ticket, user-grade and Handler
 * helpers share mHelper, mUser and mUserDao, which depend on onActivityCreated having run.
 */
package com.cybenia.tv.vod.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.account.common.Listener;
import com.cybenia.tv.vod.account.login.Login;
import com.cybenia.tv.vod.account.login.LoginApi;
import com.cybenia.tv.vod.account.user.UserApi;
import com.cybenia.tv.vod.lib.api.NetworkApi;
import com.cybenia.tv.vod.lib.base.BaseFragment;
import com.cybenia.tv.vod.lib.db.greendao.DaoSessionInstance;
import com.cybenia.tv.vod.lib.db.greendao.User;
import com.cybenia.tv.vod.lib.db.greendao.UserDao;
import com.cybenia.tv.vod.lib.log.Logger;
import com.cybenia.tv.vod.lib.model.Ticket;
import com.cybenia.tv.vod.lib.utils.LoginUserInformationHelper;
import com.cybenia.tv.vod.lib.utils.MD5Utils;
import com.cybenia.tv.vod.lib.utils.PostHelper;
import com.cybenia.tv.vod.lib.utils.StringUtils;
import com.cybenia.tv.vod.lib.utils.ToastUtils;
import com.cybenia.tv.vod.lib.utils.UserUtils;
import com.cybenia.tv.vod.lib.utils.Util;

import io.reactivex.observers.DisposableObserver;

import java.lang.ref.WeakReference;

/**
 * 输入用户登录信息的页面
 */
public class InputLoginFragment extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener {
    private static final String TAG = InputLoginFragment.class.getSimpleName();
    /**
     * The what code handled by MyHandler for writing mUser to the database.
     */
    private static final int MSG_SAVE_USER_INFO_TO_DB = 1;

    private static final int PHONE_LENGTH = 11;

    /**
     * Stored in onAttach and used for toasts and string resources, so the checks need the fragment
     * to be attached.
     */
    private Context mContext;

    private MyHandler mHandler;

    private View mView;

    private TextView mLogin;

    private EditText mUserName;//用户名输入框
    private EditText mPassword;//密码输入框

    /**
     * Highlight images shown beside the username field (1) and the password field (2) while that
     * field has focus.
     */
    private ImageView mFocusView1, mFocusView2;

    private LoginUserInformationHelper mHelper;
    private User mUser;
    private UserDao mUserDao;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Logger.d(TAG, "onAttach()");
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(TAG, "onCreate()");
        mHandler = new MyHandler(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.d(TAG, "onCreateView()");
        // Inflated with no parent, so layout parameters from the container are not applied.
        mView = inflater.inflate(R.layout.fragment_input_login, null, false);
        initView();
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.d(TAG, "onActivityCreated()");
        // initData runs before mHelper and mUserDao are assigned, so it must not depend on them.
        initData();
        mHelper = LoginUserInformationHelper.getHelper(mContext.getApplicationContext());
        // The DAO is obtained here, so MyHandler can only write to the database after this point.
        mUserDao = DaoSessionInstance.getDaoSession(mContext).getUserDao();
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.d(TAG, "onStart()");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d(TAG, "onResume()");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.d(TAG, "onPause()");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.d(TAG, "onStop()");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.d(TAG, "onDestroyView()");
        // Drops the root view reference once the view hierarchy is gone.
        if (mView != null) {
            mView = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                // Because of short-circuiting, the password is checked only after the passport
                // passes, so at most one error toast appears per tap.
                if (checkPassport() && checkPassword()) {
                    login();
                }
                // The click event is logged on every tap, whether or not validation passed.
                RequestManager.getInstance();
                RequestManager.onEvent("6_tv_login", "6_tv_login_btn_click",
                        null, null, null, null, null);
                break;

            default:
                break;
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The login button also reports focus changes here, but it matches neither field, so it
        // changes no highlight.
        if (hasFocus) {
            if (view == mUserName) {
                mFocusView1.setVisibility(View.VISIBLE);
            } else if (view == mPassword) {
                mFocusView2.setVisibility(View.VISIBLE);
            }
        } else {
            if (view == mUserName) {
                mFocusView1.setVisibility(View.GONE);
            } else if (view == mPassword) {
                mFocusView2.setVisibility(View.GONE);
            }
        }
    }

    private boolean checkPassport() {
        boolean checkSuccess = false;
        // Validation uses the trimmed text. Blank input fails first. An all-digit entry must be
        // exactly 11 characters, so 10 digits fail. Any other entry must pass checkEmailUserName.
        String passport = mUserName.getText().toString().trim();
        if (StringUtils.isEmptyStr(passport)) {
            ToastUtils.showToast2(mContext, mContext.getApplicationContext().getResources().getString(R.string.txt_activity_input_login_user_name_blank_tip));
        } else if (UserUtils.isNumber(passport) && passport.length() != 11) {
            ToastUtils.showToast2(mContext, mContext.getApplicationContext().getResources()
                    .getString(R.string.txt_activity_register_user_name_length_incorrect));
        } else if (!UserUtils.isNumber(passport) && !UserUtils.checkEmailUserName(passport)) {
            ToastUtils.showToast2(mContext, mContext.getApplicationContext().getResources()
                    .getString(R.string.txt_activity_input_login_user_name_invalid_tip));
        } else {
            checkSuccess = true;
        }
        return checkSuccess;
    }

    private boolean checkPassword() {
        boolean isEmpty = false;
        // Only blank input is rejected: a trimmed value with at least one character returns true.
        String password = mPassword.getText().toString().trim();
        if (StringUtils.isEmptyStr(password)) {
            ToastUtils.showToast2(mContext, mContext.getApplicationContext().getResources().getString(R.string.txt_activity_input_login_password_blank_tip));
        } else {
            isEmpty = true;
        }
        return isEmpty;
    }

    private void initView() {
        mLogin = (TextView) mView.findViewById(R.id.login_btn);

        mUserName = (EditText) mView.findViewById(R.id.login_user_name_btn);
        mPassword = (EditText) mView.findViewById(R.id.login_pwd_btn);

        mFocusView1 = (ImageView) mView.findViewById(R.id.focus_view1);
        mFocusView2 = (ImageView) mView.findViewById(R.id.focus_view2);

        setListener();
    }

    private void setListener() {
        mLogin.setOnClickListener(this);

        mUserName.setOnFocusChangeListener(this);
        mPassword.setOnFocusChangeListener(this);
        mLogin.setOnFocusChangeListener(this);

        mUserName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_ACTION_NEXT is tested first, so the key event is read only for IME_NULL.
                // Returning true consumes every editor action on the username field, not only the
                // ones that move focus.
                if (actionId == EditorInfo.IME_ACTION_NEXT ||
                        ((actionId == EditorInfo.IME_NULL)
                                && (event.getAction() == KeyEvent.ACTION_DOWN)
                                && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                    mPassword.requestFocus();
                }
                return true;
            }
        });
    }

    private void initData() {
        setData(false);
    }

    private void setData(boolean success) {
        // With false, as initData passes, both fields keep their text. With true, each field is
        // set and its cursor is placed at the end of the new text.
        if (success) {
            String username = "";
            String password = "";
            mUserName.setText(username);
            mUserName.setSelection(username.length());
            mPassword.setText(password);
            mPassword.setSelection(password.length());
        }
    }

    private void login() {
        String pwd = mPassword.getText().toString();
        Util.encode(pwd);
        // The digest is computed from the raw, untrimmed password text.
        String md5Password = MD5Utils.crypt(pwd);
        LoginApi.login(getActivity(), mUserName.getText().toString(), md5Password,
                new Listener<Login>() {
                    @Override
                    public void onSuccess(Login response) {
                        Logger.d(TAG, "getLogin(): onSuccess");
                        PostHelper.postLoginSuccessEvent();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showToast2(mContext, "用户名或密码错误");
                        Logger.d(TAG, "getLogin(): onError() = " + e.toString());
                    }
                });
    }

    private void getUserLikeRank() {
        UserApi.getUserLikeRank(getActivity());
    }

    private void getUserTicket() {
        // Uses the passport and token stored in mHelper, so mHelper must already be set.
        NetworkApi.getUserTicket(mHelper.getLoginPassport(), mHelper.getLoginToken(),
                new DisposableObserver<Ticket>() {
                    @Override
                    public void onNext(Ticket response) {
                        Logger.d(TAG, "getUserTicket(): response = " + response);
                        if (response != null) {
                            int status = response.getStatus();
                            String message = response.getMessage();
                            Ticket.TicketData ticketData = response.getData();
                            // Only status 200 with data present is used. A null response is
                            // ignored. Any other status shows the server's message as a toast.
                            if (status == 200 && ticketData != null) {
                                String number = ticketData.getNumber();
                                // A null number, or one that trims to the text "null", is skipped.
                                // Otherwise the value from Util.getTicketNumber is stored and a
                                // ticket event is posted.
                                if (number != null && !number.trim().equals("null")) {
                                    mHelper.putUserTicketNumber(Util.getTicketNumber(number.trim()));
                                    PostHelper.postTicketEvent();
                                }
                            } else {
                                ToastUtils.showToast2(mContext, message);
                            }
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

    private void saveUserInfo(User sohuUser, int userGrade, String vipTime, String vipExpireIn) {
        // The preference values are written only when mHelper has been set in onActivityCreated.
        // The User object is updated in every case, so sohuUser must not be null.
        if (mHelper != null) {
            mHelper.putUserGrade(userGrade);
            mHelper.putVipTime(vipTime);
            mHelper.putVipExpireIn(vipExpireIn);
        }
        sohuUser.setVipStatus(userGrade);
        sohuUser.setVipTime(vipTime);
        sohuUser.setVipExpireIn(vipExpireIn);
    }

    /**
     * Holds the fragment weakly, so queued messages do not keep it reachable. A message that
     * arrives after the fragment is collected is dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<InputLoginFragment> reference;

        public MyHandler(InputLoginFragment fragment) {
            reference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            InputLoginFragment fragment = reference.get();
            if (fragment != null) {
                switch (msg.what) {
                    case MSG_SAVE_USER_INFO_TO_DB:
                        // Inserts or replaces mUser through mUserDao, so both must be set before
                        // this message is sent.
                        fragment.mUserDao.insertOrReplace(fragment.mUser);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
