/*
 * Requests SMS captchas and signs up new accounts. A sign-up response is first stored as the
 * logged-in user through UserUtil.handleUserData, and only then is the listener told whether it
 * was accepted. A private subscribe helper runs each request on the IO scheduler and delivers
 * results on the Android main thread, so the listener callbacks and toasts run on the UI thread.
 * The Retrofit proxy is a static field shared by both calls.
 */
package com.cybenia.tv.vod.account.register;

import android.content.Context;

import com.cybenia.tv.vod.account.common.AccountException;
import com.cybenia.tv.vod.account.common.Listener;
import com.cybenia.tv.vod.account.login.Login;
import com.cybenia.tv.vod.account.user.UserUtil;
import com.cybenia.tv.vod.lib.api.RetrofitInstance;
import com.cybenia.tv.vod.lib.log.Logger;
import com.cybenia.tv.vod.lib.utils.MD5Utils;
import com.cybenia.tv.vod.lib.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class RegisterApi {
    private static final String TAG = RegisterApi.class.getSimpleName();

    /**
     * Built once at class load from the user Retrofit instance and shared by both request methods.
     */
    public static final RegisterInterface registerInterface = RetrofitInstance.getUserRetrofit().create(RegisterInterface.class);

    public interface RegisterInterface {

        @GET("api/v1/user/sendCaptcha.json")
        Observable<Captcha> getMessageCaptcha(@Query("mobile") String mobile,
                                              @Query("type") int type);

        /**
         * 注册(手机号，密码，验证码)
         *
         * @param mobile 手机号
         * @param password 密码
         * @param captcha 验证码
         */
        @FormUrlEncoded
        @POST("api/v1/user/signUp.json")
        Observable<Login> getRegister(@Field("mobile") String mobile,
                                      @Field("password") String password,
                                      @Field("captcha") String captcha);
    }

    /**
     * The raw password goes into the sign-up form, while the value stored locally is the one
     * passed through MD5Utils.crypt in handleRegisterData. handleRegisterData runs even when
     * listener is null, so the user is stored regardless.
     */
    public static void register(final Context context, String mobile, final String password, String captcha, final Listener<Login> listener) {
        DisposableObserver<Login> disposableObserver = new DisposableObserver<Login>() {
            @Override
            public void onNext(Login login) {
                // This runs on the main thread because of observeOn in subscribe. A response that
                // arrives but is rejected, such as a non-200 status or null data, becomes an
                // AccountException, so the listener sees an error both for network failures and
                // for refused sign-ups.
                boolean ret = handleRegisterData(context, password, login);
                if (null != listener) {
                    if (ret) {
                        listener.onSuccess(login);
                    } else {
                        listener.onError(new AccountException("register data error"));
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.d(TAG, "getRegister(): onError() = " + e.toString());

                if (null != listener) {
                    listener.onError(e);
                }
            }

            @Override
            public void onComplete() {

            }
        };
        subscribe(registerInterface.getRegister(mobile, password , captcha), disposableObserver);
    }

    /**
     * Returns true only when handleUserData accepted the response. The success toast appears only
     * then; on rejection handleUserData itself toasts the server message because showToast is
     * passed as true.
     */
    public static boolean handleRegisterData(final Context context, final String password, final Login login) {
        boolean ret = UserUtil.handleUserData(context, MD5Utils.crypt(password), login, true);
        if (ret) {
            ToastUtils.showToast2(context, "注册成功");
        }
        return ret;
    }

    /**
     * mobile and type are sent unchanged as query parameters, and the Captcha response goes to the
     * listener without any status check.
     */
    public static void getMessageCaptcha(String phoneNumber, int type, final Listener<Captcha> listener) {
        DisposableObserver<Captcha> disposableObserver = new DisposableObserver<Captcha>() {
            @Override
            public void onNext(Captcha captcha) {
                if (null != listener) {
                    listener.onSuccess(captcha);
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
        subscribe(registerInterface.getMessageCaptcha(phoneNumber, type), disposableObserver);
    }

    /**
     * subscribeOn(io) keeps the network call off the main thread, and observeOn(mainThread) moves
     * the callbacks back so they can show toasts. Both RegisterApi requests go through this method
     * rather than CommonUtil.subscribe.
     */
    private static <T> void subscribe(Observable<T> observable, Observer<T> observer) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
