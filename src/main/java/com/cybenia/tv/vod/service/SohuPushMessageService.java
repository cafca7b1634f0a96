/*
 * Receives push-channel callbacks: an arriving message is parsed as a JSON envelope with Gson and,
 * by its message type, turned into an album-reservation or episode-update model that PostHelper
 * posts as an event. On registration it sends the app token and its expiry to the server, keyed by
 * the device GID, and only logs the result. It also holds helpers that refresh the logged-in
 * user's membership, store it in preferences and the greenDAO User table, and fetch a ticket.
 * mHelper and mUserDao are set in onCreate and used by those helpers, and the database write reads
 * mUser when mHandler handles its message.
 */
package com.cybenia.tv.vod.service;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.sohu.ott.logsdk.manager.RequestManager;
import com.sohu.push.entity.IPushEntity;
import com.sohu.push.service.PushMessageService;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.account.common.Listener;
import com.cybenia.tv.vod.account.login.Login;
import com.cybenia.tv.vod.account.user.UserApi;
import com.cybenia.tv.vod.lib.api.NetworkApi;
import com.cybenia.tv.vod.lib.db.greendao.DaoSessionInstance;
import com.cybenia.tv.vod.lib.db.greendao.User;
import com.cybenia.tv.vod.lib.db.greendao.UserDao;
import com.cybenia.tv.vod.lib.log.Logger;
import com.cybenia.tv.vod.lib.model.PushAlbumCollection;
import com.cybenia.tv.vod.lib.model.PushAlbumSubscribe;
import com.cybenia.tv.vod.lib.model.PushTokenResult;
import com.cybenia.tv.vod.lib.model.Ticket;
import com.cybenia.tv.vod.lib.push.PushMessage;
import com.cybenia.tv.vod.lib.utils.DeviceConstant;
import com.cybenia.tv.vod.lib.utils.LoginUserInformationHelper;
import com.cybenia.tv.vod.lib.utils.PostHelper;
import com.cybenia.tv.vod.lib.utils.ToastUtils;
import com.cybenia.tv.vod.lib.utils.Util;
import com.cybenia.tv.vod.utils.ActivityLauncher;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

public class SohuPushMessageService extends PushMessageService {

    private static final String TAG = SohuPushMessageService.class.getSimpleName();
    private LoginUserInformationHelper mHelper;
    private User mUser;
    private UserDao mUserDao;
    private final static int MSG_SAVE_USER_INFO_TO_DB = 1;

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the service; it inserts whatever mUser holds when the message is handled, and any exception,
     * including one from a null mUserDao, is only printed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SAVE_USER_INFO_TO_DB:
                    try {
                        mUserDao.insertOrReplace(mUser);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mHelper = LoginUserInformationHelper.getHelper(getApplicationContext());
        try {
            // If the DAO session cannot be opened, mUserDao stays null and later inserts fail
            // inside the handler's catch instead of here.
            mUserDao = DaoSessionInstance.getDaoSession(SohuPushMessageService.this).getUserDao();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //收到消息
    @Override
    protected void onMessageArrived(String entity, String from) {
        Logger.d(TAG, "onMessageArrived:" + entity + ", from = " + from);
        // Null, empty and whitespace-only payloads are ignored without parsing.
        if (entity != null && !entity.trim().equals("")) {
            Gson gson = new Gson();
            try {
                // Malformed JSON and any exception thrown while routing the message are caught
                // below and only printed, so one bad push does not stop the service.
                PushMessage<String> pushMessage = gson.fromJson(entity, PushMessage.class);
                handlePushMsg(pushMessage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 解析push msg_data
     */
    private void handlePushMsg(PushMessage<String> pushMessage) {
        if (pushMessage != null) {
            String data = pushMessage.getData();
            String msgType = pushMessage.getMessageType();

            // Types other than the two handled here are dropped; a missing type makes equals
            // throw, which the caller's catch absorbs.
            if (msgType.equals("video_reserve")) {
                //预约专辑
                try {
                    Gson gson = new Gson();
                    // The envelope's data is itself a JSON string, parsed a second time into the
                    // reservation model; expire and message id are then copied from the envelope
                    // so event subscribers get them with the payload.
                    PushAlbumSubscribe pushAlbumSubscribe = gson.fromJson(data, PushAlbumSubscribe.class);
                    if (pushAlbumSubscribe != null) {
                        //赋值expire
                        pushAlbumSubscribe.setExpire(pushMessage.getExpire());

                        //赋值msgId
                        pushAlbumSubscribe.setMsgId(pushMessage.getMessageId());
                        PostHelper.postAlbumSubscribeEvent(pushAlbumSubscribe);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msgType.equals("video_update")) {
                //专辑集数更新
                try {
                    Gson gson = new Gson();
                    // Same two-stage parse as the reservation branch, producing the episode-update
                    // model for its own event.
                    PushAlbumCollection pushAlbumCollection = gson.fromJson(data, PushAlbumCollection.class);
                    if (pushAlbumCollection != null) {
                        //赋值expire
                        pushAlbumCollection.setExpire(pushMessage.getExpire());

                        //赋值msgId
                        pushAlbumCollection.setMsgId(pushMessage.getMessageId());
                        PostHelper.postAlbumCollectionEvent(pushAlbumCollection);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onNotificationClicked(IPushEntity entity, String from) {
        Logger.d(TAG, "entity:" + entity.getJSONObject() + ", from = " + from);
    }

    //向OTTPush服务器发送appToken
    @Override
    protected void onRegistered(String appToken, String pushToken, long appTokenExpire, long pushTokenExpire) {
        Logger.d(TAG, "onRegistered, pushTokenExpire:" + pushTokenExpire + ",appTokenExpire:" + appTokenExpire);
        // pushToken and pushTokenExpire only appear in the log above; the observer logs the
        // outcome and does not retry on error.
        NetworkApi.postPushToken(DeviceConstant.getInstance().getGID(), appToken, appTokenExpire,
                new DisposableObserver<PushTokenResult>() {
                    @Override
                    public void onNext(PushTokenResult response) {
                        Logger.d(TAG, "postPushToken(): response = " + response);
                        if (response != null) {
                            Logger.d(TAG, "postPushToken, status = " + response.status + ", data = "
                                    + response.data + ", message = " + response.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(TAG, "postPushToken(): onError() = " + e.toString());
                    }

                    @Override
                    public void onComplete() {
                        Logger.d(TAG, "postPushToken(): onComplete()");
                    }
                });
    }

    /**
     * Stores membership data in two places: preferences through mHelper when it exists, and the
     * given User, which must not be null. Callers pass either status 1 with the privilege's time
     * and expiry, or 0, "0", "0" for a non-member.
     */
    private void saveNonMemberInfo(User sohuUser, int vipStatus, String vipTime, String vipExpireIn) {
        // 保存vip等信息
        if (mHelper != null) {
            mHelper.putUserGrade(vipStatus);
            mHelper.putVipTime(vipTime);
            mHelper.putVipExpireIn(vipExpireIn);
        }
        sohuUser.setVipStatus(vipStatus);
        sohuUser.setVipTime(vipTime);
        sohuUser.setVipExpireIn(vipExpireIn);
    }

    private void getUserTicket() {
        // Needs the passport and token already saved in mHelper, so it depends on onCreate having
        // run.
        NetworkApi.getUserTicket(mHelper.getLoginPassport(), mHelper.getLoginToken(),
                new DisposableObserver<Ticket>() {
                    @Override
                    public void onNext(Ticket response) {
                        Logger.d(TAG, "getUserTicket(): response = " + response);
                        if (response != null) {
                            int status = response.getStatus();
                            String message = response.getMessage();
                            Ticket.TicketData data = response.getData();
                            if (status == 200 && data != null) {
                                String number = data.getNumber();
                                // The number is trimmed and the literal text "null" is treated as
                                // no ticket; only a real value is converted, saved and announced
                                // with a ticket event.
                                number = number != null ? number.trim() : null;
                                if (number != null && !number.equals("null")) {
                                    mHelper.putUserTicketNumber(Util.getTicketNumber(number));
                                    PostHelper.postTicketEvent();
                                }
                            } else {
                                // A non-200 status or missing data shows the server's message as a
                                // toast; a null response is ignored.
                                ToastUtils.showToast2(SohuPushMessageService.this, message);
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

    private void refreshUser() {
        UserApi.refreshUser(SohuPushMessageService.this, new Listener<Login>() {
            @Override
            public void onSuccess(Login response) {
                Logger.d(TAG, "getRefreshUser(): response = " + response);
                if (response != null) {
                    Login.LoginData data = response.getData();
                    String message = response.getMessage();
                    if (response.getStatus() == 200 && data != null) {
                        // Read before anything is updated, so the toast at the end can tell a
                        // renewal from a first purchase.
                        boolean isVip = mHelper.isVip();
                        List<Login.LoginData.Privilege> privileges = data.getPrivileges();
                        User user = data.getSohuUser();
                        // Searches for privilege id 3 with a positive expiry; the first match
                        // stores status 1 and breaks. If the last element is reached without a
                        // match, status 0 is stored. Example: [id 1, id 3 with expireIn 0] gives
                        // i=0 no match, i=1 no match and last, so status 0.
                        if (privileges != null && privileges.size() > 0) {
                            for (int i = 0; i < privileges.size(); i++) {
                                Login.LoginData.Privilege privilege = privileges.get(i);
                                long id = privilege.getId();
                                long expireIn = privilege.getExpireIn();
                                // 3: membership privilege
                                if (id == 3L && expireIn > 0) {
                                    saveNonMemberInfo(user, 1, privilege.getTime(), String.valueOf(expireIn));
                                    break;
                                }
                                if (i == privileges.size() - 1) {
                                    saveNonMemberInfo(user, 0, "0", "0");
                                }
                            }
                        } else {
                            saveNonMemberInfo(user, 0, "0", "0");
                        }
                        // mUser must be set before the message is sent, because the handler
                        // inserts this field rather than a copy.
                        mUser = user;
                        mHelper.putSohuUserInformation(user);
                        mHandler.sendEmptyMessage(MSG_SAVE_USER_INFO_TO_DB);
                        // Uses UserApi's ticket request, not the private getUserTicket above.
                        UserApi.getUserTicket(SohuPushMessageService.this);
                        PostHelper.postRefreshUserEvent(0);

                        // 更新用户信息
                        RequestManager.getInstance().updatePasspost(mHelper.getLoginPassport(),
                                mHelper.getUserGrade() + "");
                        if (isVip) {
                            ToastUtils.showToast2(SohuPushMessageService.this, getApplicationContext().getResources().getString(R.string.txt_activity_pay_renew_success_tip));
                        } else {
                            ToastUtils.showToast2(SohuPushMessageService.this, getApplicationContext().getResources().getString(R.string.txt_activity_pay_member_success_tip));
                        }
                    } else {
                        ToastUtils.showToast2(SohuPushMessageService.this, message);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.d(TAG, "getRefreshUser(): onError() = " + e.toString());
            }
        });
    }

    /**
     * Starts the player from the service context with the given album id, video id, name and URL.
     */
    private void enterPlayerActivity(int aid, int vid, String videoName, String playUrl) {
        ActivityLauncher.startPlayerActivity(this, aid, vid, videoName, playUrl);
    }
}
