/*
 * Shows the user's account panel inside ListUserRelatedActivity in one of three layouts: logged
 * out, ordinary member or VIP. On every resume it reads the cached login state from
 * LoginUserInformationHelper. When logged in, it shows a loading view, fetches fresh user info,
 * writes the ticket count and VIP fields back into the helper, and then one display method fills
 * the shared views from the helper. The two buttons open the pay or login screens, or log out
 * through NetworkApi. Network callbacks check mHelper, which onDestroy nulls, or isAdded before
 * touching views.
 */
package com.cybenia.tv.vod.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.account.common.Listener;
import com.cybenia.tv.vod.account.login.Login;
import com.cybenia.tv.vod.account.user.UserApi;
import com.cybenia.tv.vod.activity.ListUserRelatedActivity;
import com.cybenia.tv.vod.customview.LoadingView;
import com.cybenia.tv.vod.lib.api.NetworkApi;
import com.cybenia.tv.vod.lib.base.BaseFragment;
import com.cybenia.tv.vod.lib.log.AppLogger;
import com.cybenia.tv.vod.lib.model.Logout;
import com.cybenia.tv.vod.lib.utils.LoginUserInformationHelper;
import com.cybenia.tv.vod.lib.utils.PostHelper;
import com.cybenia.tv.vod.lib.utils.ToastUtils;
import com.cybenia.tv.vod.lib.utils.Util;
import com.cybenia.tv.vod.utils.ActivityLauncher;
import com.cybenia.tv.vod.utils.FormatUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Fragment whose views are bound once in onCreateView and refilled from mHelper each time data is
 * loaded. Only one of the three display methods runs per load, and each one sets every shared view
 * so that no state from an earlier layout is left behind.
 */
public class MyUserFragment extends BaseFragment {

    private RelativeLayout mMyUserView;
    private LoadingView mLoadingView;
    private TextView tv_my_nickname;
    private TextView tv_my_validation_title;
    private TextView tv_my_validation_ctn;
    private TextView tv_my_ticket_title;
    private TextView tv_my_ticket_ctn;

    private TextView tv_my_type;
    private TextView tv_my_privilege;
    private TextView tv_my_login_method;
    private ImageView iv_my_golden_vip;
    private TextView tv_my_freeze_ticket;

    private Button btn_my_buy;
    private Button btn_my_login;

    /**
     * Shared by every callback as the single source of the displayed values. It is assigned in
     * initData on each resume and nulled in onDestroy, so callbacks that arrive later return at
     * their null checks.
     */
    private LoginUserInformationHelper mHelper;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without attaching, because the container adds the returned view
        // itself.
        View myView = inflater.inflate(R.layout.fragment_my_user, container, false);
        initView(myView);
        // The exposure event is reported once per view creation, not on every resume.
        RequestManager.getInstance().onMyUserExposureEvent();
        return myView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data is reloaded on every resume, not only once. When the login or pay screen opened
        // from this fragment's buttons closes, the panel therefore shows the new state.
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHelper = null;
    }

    /**
     * Initialize view of my user
     */
    private void initView(View view) {
        mMyUserView = (RelativeLayout) view.findViewById(R.id.layout_my_user);
        mLoadingView = (LoadingView) view.findViewById(R.id.loading_view);
        tv_my_nickname = (TextView) view.findViewById(R.id.tv_my_nickname);
        tv_my_validation_title = (TextView) view.findViewById(R.id.tv_my_validation_title);
        tv_my_validation_ctn = (TextView) view.findViewById(R.id.tv_my_validation_ctn);
        tv_my_ticket_title = (TextView) view.findViewById(R.id.tv_my_ticket_title);
        tv_my_ticket_ctn = (TextView) view.findViewById(R.id.tv_my_ticket_ctn);

        tv_my_type = (TextView) view.findViewById(R.id.tv_my_type);
        tv_my_freeze_ticket = (TextView) view.findViewById(R.id.tv_my_freeze_ticket);
        tv_my_privilege = (TextView) view.findViewById(R.id.tv_my_privilege);
        tv_my_login_method = (TextView) view.findViewById(R.id.tv_my_login_method);
        btn_my_buy = (Button) view.findViewById(R.id.btn_my_buy);
        btn_my_login = (Button) view.findViewById(R.id.btn_my_login);
        iv_my_golden_vip = (ImageView) view.findViewById(R.id.iv_my_golden_vip);

        // A single listener instance serves both buttons and tells them apart by view id.
        MyClickListener myClickListener = new MyClickListener();
        btn_my_buy.setOnClickListener(myClickListener);
        btn_my_login.setOnClickListener(myClickListener);
        btn_my_buy.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
               boolean consumed = false;
                // Pressing down on the buy button moves focus to the login button and consumes the
                // key, so default focus search does not pick another view.
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                    btn_my_login.requestFocus();
                    consumed = true;
                }
                return consumed;
            }
        });
        btn_my_login.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean consumed = false;
                // Pressing left hands focus back to the activity's left-hand list; the argument 1
                // is passed through as given.
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    ((ListUserRelatedActivity) getActivity()).focusLeftItem(1);
                    consumed = true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                    btn_my_buy.requestFocus();
                } else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN){
                    consumed = true;
                }
                return consumed;
            }
        });
    }

    /**
     * Initialize data of my user
     */
    private void initData() {
        // The helper is fetched again on each call, because onDestroy may have nulled the field
        // since the last load.
        mHelper = LoginUserInformationHelper.getHelper(getContext());
        // Display different views according to local login status
        if (mHelper.getIsLogin()) {
            // The content is hidden while the request runs; the display method called from the
            // callback shows it again.
            mLoadingView.setVisibility(View.VISIBLE);
            mMyUserView.setVisibility(View.GONE);
            // Get and update the user's latest status and other information
            requestUserInfo();

        } else {
            displayUnloginView();
        }
    }

    /**
     * Update the user's latest status and related fields
     */
    private void requestUserInfo() {
        // The callback can arrive after the user leaves the screen, which is why each branch first
        // checks mHelper.
        UserApi.getUserInfo(getActivity(), true, new Listener<Login>() {
            @Override
            public void onSuccess(Login value) {
                AppLogger.d("requestUserInfo(): onNext().");
                if (mHelper == null)
                    return;
                // Only a non-null response with status 200 and data is used; any other response
                // falls back to the cached values.
                if (value != null && value.getStatus() == 200 && value.getData() != null) {
                    Login.LoginData loginData = value.getData();
                    //get ticket
                    mHelper.putUserTicketNumber(loginData.getTicket() != null ? Util.getTicketNumber(loginData.getTicket().getNumber()) : "0张");
                    //get VIP
                    List<Login.LoginData.Privilege> privilegeList = loginData.getPrivileges();
                    boolean isVipFound = false;
                    if (privilegeList != null && privilegeList.size() > 0) {
                        for (Login.LoginData.Privilege tmpPrivilege : privilegeList) {
                            // Only a privilege with id 3 and a positive expireIn counts. For
                            // example, with privileges [id 1, id 3 expireIn 0, id 3 expireIn
                            // 86400], the first two are skipped and the third is stored and
                            // displayed.
                            if (tmpPrivilege != null && tmpPrivilege.getId() == 3) {
                                if (tmpPrivilege.getExpireIn() > 0) {
                                    mHelper.putUserGrade(1);
                                    mHelper.putUtype(loginData.getUTypeName());
                                    // Time and expireIn are stored as strings; displayVipView
                                    // later parses the time back with Long.valueOf.
                                    mHelper.putVipTime(String.valueOf(tmpPrivilege.getTime()));
                                    mHelper.putVipExpireIn(String.valueOf(tmpPrivilege.getExpireIn()));
                                    displayVipView();
                                    isVipFound = true;
                                    // The loop stops at the first qualifying privilege, so later
                                    // matching entries never overwrite the stored values.
                                    break;
                                }
                            }
                        }
                    }
                    // If the loop found no qualifying privilege, the common view is shown. This also
                    // covers a null or empty privilege list.
                    if (!isVipFound) {
                        displayCommonView();
                    }
                } else {
                    // A response that is not usable is handled like a network error: the user is
                    // warned and the last cached member state is shown.
                    loadLocalUserData();
                }

            }


            @Override
            public void onError(Throwable e) {
                AppLogger.e("requestUserInfo(): onError()--" + e.getMessage());
                if (mHelper == null)
                    return;
                loadLocalUserData();
            }
        });
    }

    /**
     * Load local data
     */
    private void loadLocalUserData() {
        // The toast is always shown on this path, and the views are then rebuilt from whatever the
        // helper cached from an earlier successful load.
        ToastUtils.showToast(getContext(), "会员状态更新失败，请返回重试。");
        if (mHelper.isVip()) {
            displayVipView();
        } else {
            displayCommonView();
        }
    }

    /**
     * Display VIP users' views
     */
    private void displayVipView() {
        // getResources and the views need an attached fragment, and this method runs from
        // asynchronous callbacks, so it returns when the fragment is not added.
        if (!isAdded())
            return;
        mLoadingView.setVisibility(View.GONE);
        mMyUserView.setVisibility(View.VISIBLE);

        tv_my_nickname.setText(mHelper.getNickName());

        // The ordinary-member type line and the frozen-ticket notice are hidden, because VIP users
        // see the validity date and ticket count instead.
        tv_my_type.setVisibility(View.GONE);
        tv_my_freeze_ticket.setVisibility(View.GONE);

        tv_my_validation_title.setVisibility(View.VISIBLE);
        tv_my_validation_ctn.setVisibility(View.VISIBLE);
        // The stored VIP time string is parsed to a long and formatted as a date.
        tv_my_validation_ctn.setText(FormatUtils.formatDate(Long.valueOf(mHelper.getVipTime())));

        tv_my_ticket_title.setVisibility(View.VISIBLE);
        tv_my_ticket_ctn.setVisibility(View.VISIBLE);
        tv_my_ticket_ctn.setText(mHelper.getUserTicketNumber());

        tv_my_login_method.setText(mHelper.getUtype());
        tv_my_privilege.setText(getResources().getString(R.string.txt_fragment_my_user_vip_title));
        btn_my_buy.setText(getResources().getString(R.string.txt_fragment_my_user_vip_btn));
        btn_my_login.setText(getResources().getString(R.string.txt_fragment_my_user_logout_btn));
        iv_my_golden_vip.setImageDrawable(getResources().getDrawable(R.drawable.ic_my_golden_vip_login));
    }

    /**
     * Display common users' views
     */
    private void displayCommonView() {
        // Same attachment guard as displayVipView, for the same callback reason.
        if (!isAdded())
            return;
        mLoadingView.setVisibility(View.GONE);
        mMyUserView.setVisibility(View.VISIBLE);

        tv_my_nickname.setText(mHelper.getNickName());

        tv_my_type.setVisibility(View.VISIBLE);
        tv_my_type.setText(getResources().getString(R.string.txt_fragment_my_user_common_type));

        // The notice appears only when a ticket count is stored and it is not the zero literal
        // written in requestUserInfo. A stored "3张", for example, shows the notice with that
        // count, while "0张" or an empty value hides it.
        if (!TextUtils.isEmpty(mHelper.getUserTicketNumber()) && !TextUtils.equals(mHelper.getUserTicketNumber(), "0张")) {
            tv_my_freeze_ticket.setVisibility(View.VISIBLE);
            tv_my_freeze_ticket.setText("观影券：冻结券" + mHelper.getUserTicketNumber() + ",续费后解冻。");
        } else {
            tv_my_freeze_ticket.setVisibility(View.GONE);
        }

        tv_my_validation_title.setVisibility(View.GONE);
        tv_my_validation_ctn.setVisibility(View.GONE);

        tv_my_ticket_title.setVisibility(View.GONE);
        tv_my_ticket_ctn.setVisibility(View.GONE);

        tv_my_privilege.setText(getResources().getString(R.string.txt_fragment_my_user_common_title));
        tv_my_login_method.setText(mHelper.getUtype());
        btn_my_buy.setText(getResources().getString(R.string.txt_fragment_my_user_common_btn));
        btn_my_login.setText(getResources().getString(R.string.txt_fragment_my_user_logout_btn));
        iv_my_golden_vip.setImageDrawable(getResources().getDrawable(R.drawable.ic_my_golden_vip_unlogin));
    }

    /**
     * Display unlogin users' views
     */
    private void displayUnloginView() {
        if (!isAdded())
            return;
        mLoadingView.setVisibility(View.GONE);
        mMyUserView.setVisibility(View.VISIBLE);

        // The name and login method are cleared, because after logout the helper may still hold
        // values from the previous account.
        tv_my_nickname.setText("");

        tv_my_type.setVisibility(View.VISIBLE);
        tv_my_type.setText(getResources().getString(R.string.txt_fragment_my_user_login_msg));
        tv_my_freeze_ticket.setVisibility(View.GONE);

        tv_my_validation_title.setVisibility(View.GONE);
        tv_my_validation_ctn.setVisibility(View.GONE);

        tv_my_ticket_title.setVisibility(View.GONE);
        tv_my_ticket_ctn.setVisibility(View.GONE);

        tv_my_privilege.setText(getResources().getString(R.string.txt_fragment_my_user_common_title));
        tv_my_login_method.setText("");
        btn_my_buy.setText(getResources().getString(R.string.txt_fragment_my_user_common_btn));
        // Only this layout labels the second button for login; the other two label it logout,
        // which matches the branch in MyClickListener.
        btn_my_login.setText(getResources().getString(R.string.txt_fragment_my_user_login_btn));
        iv_my_golden_vip.setImageDrawable(getResources().getDrawable(R.drawable.ic_my_golden_vip_unlogin));
    }


    /**
     * Request logout
     */
    private void requestLogout() {
        NetworkApi.getLogout(new Observer<Logout>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Logout value) {
                AppLogger.d("requestLogout(): onNext()");
                // The result is dropped when the activity's left list has moved off tag 1, meaning
                // this panel is no longer selected; with no activity at all, processing continues.
                if (getActivity() != null && ((ListUserRelatedActivity) getActivity()).getLeftSelectedTag() != 1)
                    return;
                if (mHelper == null || value == null)
                    return;
                // Only status 200 clears local login state, notifies listeners via PostHelper and
                // switches to the logged-out layout; other statuses leave the user logged in and
                // show a failure toast.
                if (value.getStatus() == 200) {
                    mHelper.clearLoginStatus();
                    PostHelper.postLogoutEvent();
                    displayUnloginView();
                    mHelper.clearLoginStatus();
                    RequestManager.getInstance().updatePasspost(mHelper.getLoginPassport(),"0");
                } else {
                    ToastUtils.showToast2(getActivity(), getResources().getString(R.string.txt_fragment_my_user_logout_fail));
                }
            }

            @Override
            public void onError(Throwable e) {
                AppLogger.e("requestLogout(): onError()--" + e.getMessage());
                // The toast needs resources from an attached fragment, so the method returns when
                // the fragment is detached.
                if (!isAdded())
                    return;
                ToastUtils.showToast2(getActivity(), getResources().getString(R.string.txt_fragment_my_user_logout_fail));
            }

            @Override
            public void onComplete() {
                AppLogger.d("requestLogout(): onComplete()");
            }
        });
    }


    /**
     * Each button press sends a RequestManager event whose label reflects the state cached in
     * mHelper at click time.
     */
    private class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.btn_my_login) {
                // The cached login flag chooses between a server logout and opening the login
                // screen, whose result is picked up on the next onResume.
                if (mHelper.getIsLogin()) {
                    requestLogout();
                    RequestManager.getInstance().onMyUserLoginBtnClickEvent("Logout");
                } else {
                    ActivityLauncher.startLoginActivity(getContext());
                    RequestManager.getInstance().onMyUserLoginBtnClickEvent("Login");
                }
            } else if (view.getId() == R.id.btn_my_buy) {
                ActivityLauncher.startPayActivity(getContext());
                // The pay screen opens in both cases; only the event label differs, "Renewal" for
                // cached VIPs and "Open" for everyone else.
                if(mHelper.isVip()){
                    RequestManager.getInstance().onMyUserBuyBtnClickEvent("Renewal");
                }else{
                    RequestManager.getInstance().onMyUserBuyBtnClickEvent("Open");
                }
            }
        }
    }
}
