/*
 * Runs a phone-number registration screen. onCreateView inflates the layout, and initView then
 * setListener wire this fragment as click and focus listener for the inputs and buttons. onClick
 * routes each button press through the check methods before calling RegisterApi, and every press
 * is also logged as an event. onFocusChange shows or hides one highlight image per focused
 * control. The mContext captured in onAttach is shared by every toast and resource lookup, so
 * these paths only work while the fragment is attached.
 */
package com.cybenia.tv.vod.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.account.common.Listener;
import com.cybenia.tv.vod.account.login.Login;
import com.cybenia.tv.vod.account.register.Captcha;
import com.cybenia.tv.vod.account.register.RegisterApi;
import com.cybenia.tv.vod.lib.base.BaseFragment;
import com.cybenia.tv.vod.lib.db.greendao.DaoSessionInstance;
import com.cybenia.tv.vod.lib.db.greendao.User;
import com.cybenia.tv.vod.lib.db.greendao.UserDao;
import com.cybenia.tv.vod.lib.log.Logger;
import com.cybenia.tv.vod.lib.utils.LoginUserInformationHelper;
import com.cybenia.tv.vod.lib.utils.PostHelper;
import com.cybenia.tv.vod.lib.utils.StringUtils;
import com.cybenia.tv.vod.lib.utils.ToastUtils;
import com.cybenia.tv.vod.lib.utils.UserUtils;
import com.cybenia.tv.vod.lib.utils.Util;

/**
 * Registration form that checks each field locally before any network request.
 */
public class RegisterFragment extends BaseFragment implements OnClickListener, OnFocusChangeListener {
    private final static String TAG = RegisterFragment.class.getSimpleName();
    private View mView;
    private Context mContext;
    private EditText mUserName;
    private EditText mPassword;
    private EditText mCaptcha;
    private TextView mGetCaptcha;
    private TextView mRegister;
    /**
     * Highlight images, one per control: 1 for the phone field, 2 for the captcha field, 3 for the
     * get-captcha button, 4 for the password field.
     */
    private ImageView mFocusView1;
    private ImageView mFocusView2;
    private ImageView mFocusView3;
    private ImageView mFocusView4;
    /**
     * Both lengths are compared against the trimmed text, so surrounding spaces do not count
     * toward them.
     */
    private static final int CAPTCHA_LENGTH = 6;// 验证码长度
    private static final int PHONE_LENGTH = 11;// 手机号长度
    private static final int MSG_SAVE_USER_INFO_TO_DB = 1;

    /*
     * Database variables
     */
    private User mUser;
    private UserDao mUserDao;
    private LoginUserInformationHelper mHelper;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Logger.d(TAG, "onAttach()");
        // Kept for toasts, resources and system services; onActivityCreated also depends on it
        // being set here first.
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(TAG, "onCreate()");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.d(TAG, "onCreateView()");
        // Inflating with a null parent and attachToRoot false returns the layout root unattached;
        // the fragment manager adds it to the container itself.
        mView = inflater.inflate(R.layout.fragment_register, null, false);
        initView();
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.d(TAG, "onActivityCreated()");
        initData();

        // Obtained here rather than in onAttach, after onCreateView has run; both need the
        // mContext set in onAttach.
        mHelper = LoginUserInformationHelper.getHelper(mContext.getApplicationContext());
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
        // Dropping the root reference lets the next onCreateView inflate and wire a fresh
        // hierarchy.
        if (mView != null) {
            mView = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.get_captcha:
                // The captcha request needs only a valid phone number, but the click is logged
                // whether or not validation passes.
                if (checkPassport()) {
                    getCaptcha();
                }
                RequestManager.getInstance().onEvent("6_register", "6_reigister_captcha_btn_click", null, null, null,
                        null, null);
                break;
            case R.id.register_btn:
                // The && chain short-circuits, so only the first failing check shows its toast.
                // For example, an empty phone field stops here without touching the captcha or
                // password fields.
                if (checkPassport() && checkCaptcha() && checkPassword()) {
                    register();
                }
                RequestManager.getInstance().onEvent("6_register", "6_reigister_btn_click", null, null, null, null,
                        null);
                break;
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            if (view == mUserName) {
                mFocusView1.setVisibility(View.VISIBLE);
            } else if (view == mCaptcha) {
                mFocusView2.setVisibility(View.VISIBLE);
            } else if (view == mGetCaptcha) {
                // The get-captcha button is the first non-text control after the phone and captcha
                // fields, so focus arriving here hides any open keyboard that would otherwise
                // cover the screen.
                mFocusView3.setVisibility(View.VISIBLE);

                // 当输入法在显示的时候，获取焦点的时候调用hideSoftInputFromWindow来隐藏输入法
                InputMethodManager imm = (InputMethodManager) mContext
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // isActive() with no argument reports whether any view is currently served by the
                // input method.
                boolean isOpen = imm.isActive();
                if (isOpen) {
                    imm.hideSoftInputFromWindow(mGetCaptcha.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }

            } else if (view == mPassword){
                mFocusView4.setVisibility(View.VISIBLE);
            }
        } else {
            // mRegister also sends focus changes here but matches no branch, so it never toggles a
            // highlight image.
            if (view == mUserName) {
                mFocusView1.setVisibility(View.GONE);
            } else if (view == mCaptcha) {
                mFocusView2.setVisibility(View.GONE);
            } else if (view == mGetCaptcha) {
                mFocusView3.setVisibility(View.GONE);
            } else if (view == mPassword){
                mFocusView4.setVisibility(View.GONE);
            }
        }
    }

    private void initView() {
        mGetCaptcha = (TextView) mView.findViewById(R.id.get_captcha);
        mRegister = (TextView) mView.findViewById(R.id.register_btn);
        mUserName = (EditText) mView.findViewById(R.id.register_user_name_btn);
        mCaptcha = (EditText) mView.findViewById(R.id.captcha_btn);
        mPassword = (EditText) mView.findViewById(R.id.register_pwd_btn);

        mFocusView1 = (ImageView) mView.findViewById(R.id.focus_view1);
        mFocusView2 = (ImageView) mView.findViewById(R.id.focus_view2);
        mFocusView3 = (ImageView) mView.findViewById(R.id.focus_view3);
        mFocusView4 = (ImageView) mView.findViewById(R.id.focus_view4);

        setListener();
    }

    private void setListener() {
        mGetCaptcha.setOnClickListener(this);
        mRegister.setOnClickListener(this);

        mUserName.setOnFocusChangeListener(this);
        mCaptcha.setOnFocusChangeListener(this);
        mPassword.setOnFocusChangeListener(this);
        mGetCaptcha.setOnFocusChangeListener(this);
        mRegister.setOnFocusChangeListener(this);

        // Moves focus from the captcha field to the password field on the keyboard's Next action
        // or on an Enter key-down.
        mCaptcha.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_NEXT || (actionId == EditorInfo.IME_NULL && keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    mPassword.requestFocus();
                }
                // Returning true consumes every editor action, including ones other than Next or
                // Enter, so none of them fall back to default handling.
                return true;
            }
        });
    }

    private void initData() {

    }

    /**
     * 检查手机号是否位数正确或合法
     * @return
     */
    private boolean checkPassport() {
        // Checks run in order: empty, then non-numeric, then length. For example, a 10-digit
        // "1380013800" passes the first two and fails only the 11-digit length check, so only the
        // length tip is shown.
        boolean result = false;
        String passport = mUserName.getText().toString().trim();
        if (StringUtils.isEmptyStr(passport)) {// 用户名为空
            ToastUtils.showToast2(mContext, mContext.getApplicationContext().getResources()
                    .getString(R.string.txt_activity_register_user_name_blank_tip));
        } else if (!UserUtils.isNumber(passport)) {// 用户名不合法
            ToastUtils.showToast2(mContext, mContext.getApplicationContext().getResources()
                    .getString(R.string.txt_activity_register_user_name_invalid_tip));
        } else if (passport.length() != PHONE_LENGTH) {
            ToastUtils.showToast2(mContext, mContext.getApplicationContext().getResources()
                    .getString(R.string.txt_activity_register_user_name_length_incorrect));
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 检查验证码是否位数正确或合法
     * @return
     */
    private boolean checkCaptcha() {
        boolean result = false;
        // Trimmed first, so input made only of spaces counts as blank rather than invalid.
        String captcha = mCaptcha.getText().toString().trim();
        if (StringUtils.isEmptyStr(captcha)) {// 验证码为空
            ToastUtils.showToast2(mContext, mContext.getApplicationContext().getResources()
                    .getString(R.string.txt_activity_register_captcha_blank_tip));
        } else if (!UserUtils.isNumber(captcha)) {// 验证码不合法
            ToastUtils.showToast2(mContext, mContext.getApplicationContext().getResources()
                    .getString(R.string.txt_activity_register_captcha_invalid_tip));
        } else if (captcha.length()!= CAPTCHA_LENGTH) { // 必须为6位数字组成
            ToastUtils.showToast2(mContext, mContext.getApplicationContext().getResources()
                    .getString(R.string.txt_activity_register_captcha_length_incorrect));
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 检查密码是否为空
     * @return
     */
    private boolean checkPassword() {
        // Trimming here only affects the emptiness test: "   " is rejected, but register() sends
        // the untrimmed text, so "abc " keeps its trailing space.
        String password = mPassword.getText().toString().trim();
        boolean result = true;
        if (StringUtils.isEmptyStr(password)) {// 密码为空
            ToastUtils.showToast2(mContext,mContext.getApplicationContext().getResources()
                    .getString(R.string.txt_activity_input_login_password_blank_tip));
            result = false;
        }
        return result;
    }

    /**
     * 获取验证码
     */
    private void getCaptcha() {
        // Sends the trimmed phone number that checkPassport has just validated.
        RegisterApi.getMessageCaptcha(
                mUserName.getText().toString().trim(), 1,
                new Listener<Captcha>() {
                    @Override
                    public void onSuccess(Captcha captcha) {
                        Logger.d(TAG, "getCaptcha(): captcha = " + captcha);
                        if (captcha != null) {
                            String message = captcha.getMessage();
                            int status = captcha.getStatus();
                            // Status 0 shows the local success tip; any other status shows the
                            // server-supplied message. A null Captcha shows nothing.
                            if (status == 0) {
                                String successTip = mContext.getApplicationContext().getResources().getString(R.string.txt_activity_register_get_captcha_tip);
                                ToastUtils.showToast2(mContext, successTip);
                            } else {
                                ToastUtils.showToast2(mContext, message);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged, so no toast tells the user the request failed.
                        Logger.d(TAG, "getCaptcha(): onError() = " + e.toString());
                    }
                });
    }

    /**
     * 注册
     */
    private void register() {
        final String userPassword = mPassword.getText().toString();
        Util.encode(userPassword);
        // Phone and captcha are trimmed to match what the checks validated, while the password is
        // passed exactly as typed.
        RegisterApi.register(getActivity(), mUserName.getText().toString().trim(),
                userPassword, mCaptcha.getText().toString().trim(),
                new Listener<Login>() {
                    @Override
                    public void onSuccess(Login login) {
                        // Success only broadcasts the register event through PostHelper and leaves
                        // this fragment showing.
                        PostHelper.postRegisterEvent();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or server errors all share this fixed failure toast.
                        ToastUtils.showToast2(mContext, "注册失败");
                        Logger.d(TAG, "getRegister(): onError() = " + e.toString());
                    }
                });
    }
}
