/*
 * Fetches and refreshes the logged-in user's account data. refreshUser and getUserInfo return
 * Login responses to a Listener, and getUserInfo by default also stores the response as the
 * current user through UserUtil.handleLoginData. getUserTicket and getUserLikeRank take no
 * listener: they read credentials from LoginUserInformationHelper, write the result back into it
 * and post an event for interested screens. UserUtil.handleUserData starts both of them after
 * every accepted login. Every method returns immediately on a null context without calling
 * anything.
 */
package com.cybenia.tv.vod.account.user;

import android.content.Context;

import com.cybenia.tv.vod.account.common.AccountException;
import com.cybenia.tv.vod.account.common.CommonUtil;
import com.cybenia.tv.vod.account.common.Listener;
import com.cybenia.tv.vod.account.login.Login;
import com.cybenia.tv.vod.lib.api.NetworkApi;
import com.cybenia.tv.vod.lib.api.RetrofitInstance;
import com.cybenia.tv.vod.lib.log.Logger;
import com.cybenia.tv.vod.lib.model.Ticket;
import com.cybenia.tv.vod.lib.model.UserLikeRank;
import com.cybenia.tv.vod.lib.utils.LoginUserInformationHelper;
import com.cybenia.tv.vod.lib.utils.PostHelper;
import com.cybenia.tv.vod.lib.utils.ToastUtils;
import com.cybenia.tv.vod.lib.utils.Util;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class UserApi {
    private static final String TAG = UserApi.class.getSimpleName();

    public static final UserInterface userInterface = RetrofitInstance.getUserRetrofit().create(UserInterface.class);

    public interface UserInterface {
        /**
         * 刷新用户信息
         */
        @GET("api/v1/user/login/token.json")
        Observable<Login> getRefreshUser(@Query("passport") String passport,
                                         @Query("token") String token);

        @GET("api/v1/user/getBindInfo.json")
        Observable<Login> getUserInfo();
    }

    /**
     * passport and token are read from the helper when the call is made. The Login response is
     * passed to the listener as it is and is not stored, unlike getUserInfo with handleSelf false.
     */
    public static void refreshUser(Context context, final Listener<Login> listener) {
        if (context == null)
            return;

        LoginUserInformationHelper userInformationHelper = LoginUserInformationHelper.getHelper(context.getApplicationContext());
        DisposableObserver<Login> disposableObserver = new DisposableObserver<Login>() {
            @Override
            public void onNext(Login login) {
                if (null != listener) {
                    listener.onSuccess(login);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (null != listener) {
                    listener.onError(e);
                }
            }

            @Override
            public void onComplete() {

            }
        };
        CommonUtil.subscribe(userInterface.getRefreshUser(userInformationHelper.getLoginPassport(), userInformationHelper.getLoginToken()), disposableObserver);
    }

    /**
     * Defaults handleSelf to false, so the response is stored as the current user before the
     * listener is told.
     */
    public static void getUserInfo(final Context context, final Listener<Login> listener) {
        getUserInfo(context, false, listener);
    }

    /**
     * With handleSelf true the listener receives every Login response unchecked and must process
     * it itself. With false, handleLoginData stores it using an empty password, which leaves the
     * stored password untouched because handleUserData only sets a non-empty one. showToast is
     * false, so a rejected response gives no toast and reaches the listener as an
     * AccountException("data error").
     */
    public static void getUserInfo(final Context context, final boolean handleSelf, final Listener<Login> listener) {
        if (context == null)
            return;

        DisposableObserver<Login> disposableObserver = new DisposableObserver<Login>() {
            @Override
            public void onNext(Login login) {
                boolean ret = true;
                if (!handleSelf) {
                    ret = UserUtil.handleLoginData(context, "", login, false);
                }
                if (null != listener) {
                    if (ret) {
                        listener.onSuccess(login);
                    } else {
                        listener.onError(new AccountException("data error"));
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (null != listener) {
                    listener.onError(e);
                }
            }

            @Override
            public void onComplete() {

            }
        };
        CommonUtil.subscribe(userInterface.getUserInfo(), disposableObserver);
    }

    /**
     * Results are not returned to a caller. They go into the helper as the ticket number, followed
     * by a ticket event.
     */
    public static void getUserTicket(Context context) {
        if (context == null)
            return;

        final LoginUserInformationHelper userInformationHelper = LoginUserInformationHelper.getHelper(context.getApplicationContext());
        NetworkApi.getUserTicket(userInformationHelper.getLoginPassport(), userInformationHelper.getLoginToken(), new DisposableObserver<Ticket>() {
            @Override
            public void onNext(Ticket ticket) {
                Logger.d(TAG, "getUserTicket(): response = " + ticket);
                if (null != ticket) {
                    int status = ticket.getStatus();
                    String message = ticket.getMessage();
                    Ticket.TicketData data = ticket.getData();
                    // Both status 200 and non-null data are needed. Any other status, or 200 with
                    // null data, shows the server message as a toast instead.
                    if (status == 200 && data != null) {
                        String number = data.getNumber();
                        // The number is trimmed before being compared with the literal text
                        // "null", so " null " is ignored too. Util.getTicketNumber receives the
                        // trimmed value.
                        if (number != null && !number.trim().equals("null")) {
                            userInformationHelper.putUserTicketNumber(Util.getTicketNumber(number.trim()));
                            // The event is posted only after the number is stored, so subscribers
                            // reading the helper see the new value.
                            PostHelper.postTicketEvent();
                        }
                    } else {
                        ToastUtils.showToast2(context, message);
                    }
                }
            }

            // Network errors are only logged; nothing is shown and the stored ticket number stays
            // as it was.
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

    public static void getUserLikeRank(final Context context) {
        if (context == null)
            return;

        final LoginUserInformationHelper userInformationHelper = LoginUserInformationHelper.getHelper(context.getApplicationContext());
        // Only the passport is sent for this request, not the token.
        NetworkApi.getUserLikeRank(userInformationHelper.getLoginPassport(), new DisposableObserver<UserLikeRank>() {
            @Override
            public void onNext(UserLikeRank userLikeRank) {
                Logger.d(TAG, "getUserLikeRank(): response = " + userLikeRank);
                if (null != userLikeRank) {
                    long data = userLikeRank.getData();
                    String message = userLikeRank.getMessage();
                    int status = userLikeRank.getStatus();
                    // Success here is status 0, unlike the 200 that ticket and login responses
                    // use.
                    if (status == 0) {
                        // The rank is clamped to at least 1: data 0 or -5 is stored as 1, while 7
                        // stays 7.
                        if (data <= 0) {
                            data = 1;
                        }
                        userInformationHelper.putUserLikeRank(data);
                        PostHelper.postUserLikeRankingEvent();
                    } else {
                        ToastUtils.showToast2(context, message);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.d(TAG, "getUserLikeRank(): onError() = " + e.toString());
            }

            @Override
            public void onComplete() {
                Logger.d(TAG, "getUserLikeRank(): onComplete()");
            }
        });
    }
}
