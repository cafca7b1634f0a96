/*
 * Static helpers send account requests through one Retrofit LoginInterface built from
 * RetrofitInstance.getUserRetrofit. Each helper subscribes a DisposableObserver through
 * CommonUtil.subscribe, passes onNext to listener.onSuccess and onError to listener.onError, skips
 * the listener when it is null, and leaves onComplete empty. login and getCarouselLogin first
 * store the response as the logged-in user, through UserUtil.handleUserData and
 * handleCarouselLogin, and only then call the listener. So the listener sees a state in which the
 * user has already been saved.
 */
package com.cybenia.tv.vod.account.login;

import android.content.Context;

import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.account.common.AccountException;
import com.cybenia.tv.vod.account.common.CommonUtil;
import com.cybenia.tv.vod.account.common.Listener;
import com.cybenia.tv.vod.account.user.UserApi;
import com.cybenia.tv.vod.account.user.UserUtil;
import com.cybenia.tv.vod.lib.api.RetrofitInstance;
import com.cybenia.tv.vod.lib.db.greendao.User;
import com.cybenia.tv.vod.lib.push.base.BaseMessageData;
import com.cybenia.tv.vod.lib.utils.LoginUserInformationHelper;
import com.cybenia.tv.vod.lib.utils.PostHelper;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class LoginApi {

    /**
     * Created when the class is loaded; the relative paths in LoginInterface resolve against the
     * base URL of the user Retrofit.
     */
    public final static LoginInterface loginInterface = RetrofitInstance.getUserRetrofit().create(LoginInterface.class);

    public static void login(final Context context, String name, final String password, final Listener<Login> listener) {
        CommonUtil.subscribe(loginInterface.getLogin(name, password), new DisposableObserver<Login>() {
            @Override
            public void onNext(Login value) {
                // Stores the user even when no listener is given. A false result turns a received
                // response into an AccountException("data error"), so the listener never gets the
                // value in that case.
                boolean result = handleLoginData(context, password, value);
                if (listener != null) {
                    if (result) {
                        listener.onSuccess(value);
                    } else {
                        listener.onError(new AccountException("data error"));
                    }

                }
            }

            @Override
            public void onError(Throwable e) {
                if (listener != null) {
                    // Network and conversion errors are passed through unchanged.
                    listener.onError(e);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public static void getCfgInfo(final Listener<ConfigInfo> listener) {
        CommonUtil.subscribe(loginInterface.getCfgInfo(), new DisposableObserver<ConfigInfo>() {
            @Override
            public void onNext(ConfigInfo value) {
                if (listener != null) {
                    listener.onSuccess(value);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (listener != null) {
                    listener.onError(e);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public static void getQrcodeQuit(final Listener<BaseMessageData> listener) {
        CommonUtil.subscribe(loginInterface.getQrcodeQuit(), new DisposableObserver<BaseMessageData>() {
            @Override
            public void onNext(BaseMessageData value) {
                if (listener != null) {
                    listener.onSuccess(value);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (listener != null) {
                    listener.onError(e);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * @param type 值1:文件数据
     * @param passport 搜狐通行证
     * @param token 用户唯一标识
     * @param aid 具体播放的视频ID
     * @param vid 具体播放的视频ID
     */
    public static void getCarouselLogin(final Context context, int type, String passport, String token, long aid, long vid, long tvid, final Listener<CarouselLogin> listener) {
        // handleCarouselLogin runs on every response, but it acts only on status 200. The listener
        // always gets the raw value, whatever the status.
        CommonUtil.subscribe(loginInterface.getCarouselLogin(type, passport, token, aid, vid, tvid), new DisposableObserver<CarouselLogin>() {
            @Override
            public void onNext(CarouselLogin value) {
                handleCarouselLogin(context, value);

                if (listener != null) {
                    listener.onSuccess(value);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (listener != null) {
                    listener.onError(e);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public interface LoginInterface {

        @GET("api/v1/device/getCfgInfo.json")
        Observable<ConfigInfo> getCfgInfo();

        /**
         * All six arguments are sent as query parameters, so passport and token appear in the
         * request URL.
         */
        @GET("api/v1/user/getScanInfo.json")
        Observable<CarouselLogin> getCarouselLogin(@Query("type") int type, @Query("passport") String passport, @Query("token") String token, @Query("aid") long aid, @Query("vid") long vid, @Query("tvid") long tvid);

        /**
         * FormUrlEncoded sends passport and password as form fields in the POST body, not in the
         * URL.
         */
        @FormUrlEncoded
        @POST("api/v1/user/login.json")
        Observable<Login> getLogin(@Field("passport") String passport, @Field("password") String password);

        @GET("api/v1/device/qrcode/quit.json")
        Observable<BaseMessageData> getQrcodeQuit();
    }

    /**
     * Does nothing for a null response, a status other than 200 or null data. The scan-result
     * check and the user-info branch are independent, so a response can post the scan event with 3
     * without logging in, or the reverse. Each getSohuUser call builds a new User, so the object
     * given to handlePrivilege is not the one stored in the helper or the database.
     */
    public static void handleCarouselLogin(Context context, CarouselLogin carouselLogin) {
        if (carouselLogin != null) {
            CarouselLogin.DataEntity data = carouselLogin.getData();
            if (carouselLogin.getStatus() == 200 && data != null) {
                CarouselLogin.DataEntity.ScanResult scanResult = data.getScanResult();
                if (scanResult != null && scanResult.getLogin() != null && scanResult.getLogin().equalsIgnoreCase("ok")) {
                    PostHelper.postScanSuccessEvent(3);
                }

                CarouselLogin.DataEntity.UserInfoEntity userInfo = data.getUserInfo();
                if (userInfo != null) {
                    LoginUserInformationHelper helper = LoginUserInformationHelper.getHelper(context.getApplicationContext());
                    User user = userInfo.getSohuUser();
                    UserUtil.handlePrivilege(helper, user, userInfo.getPrivileges());
                    // The helper must be updated before the calls below, because the final
                    // RequestManager update reads passport and grade back from it.
                    helper.putSohuUserInformation(userInfo.getSohuUser());

                    UserUtil.saveUser2DB(context, userInfo.getSohuUser());
                    UserApi.getUserLikeRank(context);
                    UserApi.getUserTicket(context);
                    PostHelper.postLoginSuccessEvent();

                    // Grade is turned into a string by concatenation, so a grade of 2 is sent as
                    // "2".
                    RequestManager.getInstance().updatePasspost(helper.getLoginPassport(), helper.getUserGrade() + "");
                }
            }
        }
    }

    public static boolean handleLoginData(Context context, String password, Login login) {
        // Login results are handled by UserUtil.handleUserData, with true passed as its last
        // argument.
        return UserUtil.handleUserData(context, password, login, true);
    }
}
