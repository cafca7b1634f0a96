/*
 * Wraps three account and payment HTTP endpoints behind static methods. Each method builds its
 * request from the arguments, subscribes an anonymous DisposableObserver through
 * CommonUtil.subscribe, and hands the single response or error to a caller-supplied Listener. The
 * only shared state is the Retrofit proxy in a static field, created once from the user Retrofit
 * instance and used by every call. Calls are fire-and-forget: they return void, so callers get no
 * handle to cancel them.
 */
package com.cybenia.tv.vod.account.payment;

import android.content.Context;

import com.cybenia.tv.vod.account.common.CommonUtil;
import com.cybenia.tv.vod.account.common.Listener;
import com.cybenia.tv.vod.account.login.CarouselLogin;
import com.cybenia.tv.vod.lib.api.RetrofitInstance;
import com.cybenia.tv.vod.lib.model.VideoDetailFilmCommodities;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public class PayApi {
    /**
     * Created during class initialisation, so RetrofitInstance.getUserRetrofit() must already be
     * usable the first time any PayApi member is touched.
     */
    public static final PayInterface payInterface = RetrofitInstance.getUserRetrofit().create(PayInterface.class);

    public interface PayInterface {
        @POST
        Observable<VideoDetailFilmCommodities> postVideoDetailFilmCommodities(@Url String url);


        @GET("api/v1/user/getScanInfo.json")
        Observable<CarouselLogin> getCarouselLogin(@Query("type") int type,
                                                   @Query("passport") String passport,
                                                   @Query("token") String token,
                                                   @Query("aid") long aid,
                                                   @Query("vid") long vid,
                                                   @Query("tvid") long tvid);

        @GET("api/security/film/checkpermission.json")
        Observable<PermissionCheck> getFilmCheckPermission(@QueryMap Map<String, String> parmas);
    }

    /**
     * Puts every argument into the query map as a string and forwards the PermissionCheck or error
     * to the listener. Null passport or auth_token values are put into the map as they are.
     */
    public static void getFilmCheckPermission(String passport,
                                               String auth_token,
                                               long aid,
                                               long vid,
                                               long tvid,
                                               final Listener<PermissionCheck> listener) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("passport", passport);
        paramMap.put("auth_token", auth_token);
        paramMap.put("aid", String.valueOf(aid));
        paramMap.put("vid", String.valueOf(vid));
        // tvid is sent only when it is positive. For example, aid 12, vid 34, tvid 0 gives a map
        // with just passport, auth_token, aid=12 and vid=34, while aid and vid are sent even when
        // they are zero.
        if (tvid > 0) {
            paramMap.put("tvid", String.valueOf(tvid));
        }

        // A null listener is allowed: the response or error is then received and dropped.
        // onComplete is empty because onNext has already delivered the one result.
        DisposableObserver<PermissionCheck> disposableObserver = new DisposableObserver<PermissionCheck>() {
            @Override
            public void onNext(PermissionCheck permissionCheck) {
                if (null != listener) {
                    listener.onSuccess(permissionCheck);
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
        CommonUtil.subscribe(payInterface.getFilmCheckPermission(paramMap), disposableObserver);
    }

    public static void getCarouselLogin(Context context,
                                        int type,
                                        String passport,
                                        String token,
                                        long aid,
                                        long vid,
                                        long tvid,
                                        final Listener<CarouselLogin> listener) {
        // A null context returns before any request is made, so the listener is never called,
        // neither onSuccess nor onError. Apart from this check the context is not used.
        if (context == null)
            return;
        DisposableObserver<CarouselLogin> disposableObserver = new DisposableObserver<CarouselLogin>() {
            @Override
            public void onNext(CarouselLogin carouselLogin) {
                if (null != listener) {
                    listener.onSuccess(carouselLogin);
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
        // Unlike getFilmCheckPermission, every argument, including a zero tvid, is sent as a query
        // parameter.
        CommonUtil.subscribe(payInterface.getCarouselLogin(type, passport, token, aid, vid, tvid), disposableObserver);
    }

    /**
     * The URL is passed through unchanged as the full POST target, and the parsed commodities
     * object goes to the listener as it arrives.
     */
    public static void postVideoDetailFilmCommodities(String url,
                                                       final Listener<VideoDetailFilmCommodities> listener) {

        DisposableObserver<VideoDetailFilmCommodities> disposableObserver = new DisposableObserver<VideoDetailFilmCommodities>() {
            @Override
            public void onNext(VideoDetailFilmCommodities videoDetailFilmCommodities) {
                if (listener != null) {
                    listener.onSuccess(videoDetailFilmCommodities);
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
        };
        CommonUtil.subscribe(payInterface.postVideoDetailFilmCommodities(url),disposableObserver);

    }
}
