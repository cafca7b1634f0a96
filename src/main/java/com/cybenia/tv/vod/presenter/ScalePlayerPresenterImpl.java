/*
 * Fetches playback data for the player view and reports the results through NewVideoPlayerView
 * callbacks. initialize picks one of two network paths by videoType: a standard video-info request
 * or a PGC album request. Both paths remove some play entries on devices whose model name contains
 * 9R10 or 9R15 before handing them over. loadMKey and requestVipStatus are separate requests: the
 * first reports a permission result to the view, and the second writes VIP data into
 * LoginUserInformationHelper without touching the view. Each view callback is null-checked, so
 * responses that arrive after onDestory have no effect.
 */
package com.cybenia.tv.vod.presenter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.sohu.adsdk.upload.util.CountUtils;
import com.cybenia.tv.vod.account.common.Listener;
import com.cybenia.tv.vod.account.login.Login;
import com.cybenia.tv.vod.account.payment.PayApi;
import com.cybenia.tv.vod.account.payment.PermissionCheck;
import com.cybenia.tv.vod.account.user.UserApi;
import com.cybenia.tv.vod.lib.api.NetworkApi;
import com.cybenia.tv.vod.lib.log.AppLogger;
import com.cybenia.tv.vod.lib.model.AlbumInfo;
import com.cybenia.tv.vod.lib.model.PgcAlbumInfo;
import com.cybenia.tv.vod.lib.model.VideoInfo;
import com.cybenia.tv.vod.lib.utils.LoginUserInformationHelper;
import com.cybenia.tv.vod.lib.utils.Util;
import com.cybenia.tv.vod.view.NewVideoPlayerView;

import io.reactivex.observers.DisposableObserver;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

/**
 * Presenter that serves as Model cooperating with NetworkApi Class to require and process data.
 * It is responsible for getting and processing network data.
 */

public class ScalePlayerPresenterImpl {

    public static final String TAG = ScalePlayerPresenterImpl.class.getSimpleName();

    /**
     * Set by the constructor and cleared by onDestory. The callbacks read it when a response
     * arrives, not when the request is made.
     */
    private NewVideoPlayerView mVideoPlayerView;

    public ScalePlayerPresenterImpl(NewVideoPlayerView videoPlayerView) {
        WeakReference<NewVideoPlayerView> weakReference = new WeakReference<NewVideoPlayerView>(videoPlayerView);
        mVideoPlayerView = weakReference.get();
    }

    /**
     * A videoType of 0 takes the video-info path using aid, vid and playAd. Any other value,
     * including negatives, goes to the PGC album request, which is keyed only by vid.
     */
    public void initialize(Context context, int aid, int vid, int videoType, int tagId, boolean playAd) {

        if (videoType == 0) {
            loadVideoInfo(aid, vid, playAd);
        } else {
            pgcAlbumDataRequest(vid);
        }
    }

    /**
     * Requests already in flight still finish. Their callbacks then find the view null and return
     * without doing anything.
     */
    public void onDestory() {
        mVideoPlayerView = null;
    }

    public void loadVideoInfo(int aid, int vid, boolean playAd) {
        // The partner number and the H265 flag are read through the static CountUtils.mContext
        // rather than a context passed in.
        NetworkApi.getVideoInfoData(aid, vid, Util.getPartnerNo(CountUtils.mContext), playAd, Util.getH265(CountUtils.mContext), new DisposableObserver<VideoInfo>() {
            @Override
            public void onNext(VideoInfo response) {

                if (mVideoPlayerView != null) {
                    // A null body or null data is reported with onError, the same as a network
                    // failure.
                    if (response != null && response.data != null) {
                        Build build = new Build();
                        String model = build.MODEL;

                        // Drop version ids 31, 32 and 51 on 9R10/9R15 devices
                        for(int i = response.data.playInfo.size() - 1; i >= 0; i--) {
                            if (model != null && !model.equals("") && (model.contains("9R10") || model.contains("9R15"))) {
                                if (response.data.playInfo.get(i).versionId == 31 || response.data.playInfo.get(i).versionId == 32 || response.data.playInfo.get(i).versionId == 51) {
                                    // The loop runs from the last index down, so remove(i) only
                                    // shifts entries that were already visited and none is
                                    // skipped. For example, versionIds [31, 5, 32] lose index 2
                                    // and then index 0, leaving [5]. On other device models the
                                    // list is left unchanged.
                                    response.data.playInfo.remove(i);
                                }
                            }
                        }

                        // The view receives the response with its filtered playInfo, which may now
                        // be empty.
                        mVideoPlayerView.addVideoInfo(response);
                    } else {
                        mVideoPlayerView.onError();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

                if (mVideoPlayerView != null) {
                    mVideoPlayerView.onError();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void pgcAlbumDataRequest(int vid) {
        NetworkApi.getPgcAlbumData(vid, new DisposableObserver<PgcAlbumInfo>() {
            @Override
            public void onNext(PgcAlbumInfo response) {

                if (mVideoPlayerView != null) {
                    // Delivery requires both a non-null body with data and a status of 0. Any
                    // other case is reported as a general error.
                    if (response != null && response.data != null && response.status == 0) {
                        if (response.status == 0) {
                            AlbumInfo albumInfo = response.convertToAlbumInfo();
                            // Album metadata reaches the view before the play list, so the view
                            // has album data even when the list turns out to be missing.
                            mVideoPlayerView.addAlbumData(albumInfo);

                            // A null or empty list is reported through onUrlError instead of
                            // onError. This lets the view tell a missing play list apart from a
                            // failed request.
                            if (response.data.playList != null && response.data.playList.size() != 0) {

                                String model = Build.MODEL;

                                // Drop version ids 31, 32 and 51 on 9R10/9R15 devices
                                for(int i = response.data.playList.size() - 1; i >= 0; i--) {

                                    if (model != null && !model.equals("") && (model.contains("9R10") || model.contains("9R15"))) {
                                        if (response.data.playList.get(i).versionId == 31 || response.data.playList.get(i).versionId == 32 || response.data.playList.get(i).versionId == 51) {
                                            response.data.playList.remove(i);
                                        }
                                    }
                                }

                                // The check above ran before filtering. A list whose entries were
                                // all removed is therefore still passed on, empty.
                                mVideoPlayerView.addPgcPlayList(response.data.playList);
                            } else {
                                mVideoPlayerView.onUrlError();
                            }
                        }
                    } else {
                        mVideoPlayerView.onError();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

                if (mVideoPlayerView != null) {
                    mVideoPlayerView.onError();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Asks the payment API for a film permission check with the given user, playlist and video
     * ids. The result is reported to the view as either a usable mkey or an mkey error.
     */
    public void loadMKey(String uid, String passport, long playListId, long vid) {
        PayApi.getFilmCheckPermission(uid, passport, playListId, vid, 0L, new Listener<PermissionCheck>() {
            @Override
            public void onSuccess(PermissionCheck response) {
                AppLogger.d("loadMKey:" + response);

                if (mVideoPlayerView != null) {
                    // A null response, null data or empty mkey all lead to onMKeyError. As a
                    // result, addMKey only ever receives a response that carries a key.
                    if (response != null && response.data != null && !TextUtils.isEmpty(response.data.mkey)) {
                        mVideoPlayerView.addMKey(response);
                    } else {
                        mVideoPlayerView.onMKeyError();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                AppLogger.w("loadMKey:" + e.toString());

                if (mVideoPlayerView != null) {
                    mVideoPlayerView.onMKeyError();
                }
            }
        });
    }

    /**
     * Refreshes the stored membership state. It writes grade 1 plus the VIP time and expiry only
     * when the user info reports status 200 and has a privilege with id 3 whose expireIn is
     * positive. If nothing matches, or the request fails, the values already stored are left as
     * they are.
     */
    public void requestVipStatus() {
        UserApi.getUserInfo(CountUtils.mContext, true, new Listener<Login>() {
            @Override
            public void onSuccess(Login value) {
                if (null == value) return;
                // Any status other than 200, and a null body or null data, are dropped silently.
                if (value.getStatus() == 200) {
                    if (null == value.getData()) return;
                    Login.LoginData loginData = value.getData();
                    //If user signed in, check user member privilege
                    List<Login.LoginData.Privilege> privilegeList = loginData.getPrivileges();
                    if (privilegeList != null && privilegeList.size() > 0) {
                        Login.LoginData.Privilege tmpPrivilege;
                        for (Iterator<Login.LoginData.Privilege> iterator = privilegeList.iterator(); iterator.hasNext(); ) {
                            tmpPrivilege = iterator.next();
                            // Null entries are skipped. A privilege with id 3 counts only if
                            // expireIn is greater than 0, so an expireIn of 0 is treated as not a
                            // member.
                            if (tmpPrivilege != null && tmpPrivilege.getId() == 3L && tmpPrivilege.getExpireIn() > 0L) {
                                LoginUserInformationHelper loginHelper = LoginUserInformationHelper.getHelper(CountUtils.mContext);
                                loginHelper.putUserGrade(1);
                                loginHelper.putVipTime(String.valueOf(tmpPrivilege.getTime()));
                                loginHelper.putVipExpireIn(String.valueOf(tmpPrivilege.getExpireIn()));
                                // Only the first matching privilege is stored.
                                break;
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

}
