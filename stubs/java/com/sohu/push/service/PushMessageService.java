// Stand-in for the push SDK's service base class (com.sohu.push.service.PushMessageService).
// SohuPushInterface starts it with each registration and each message of the push host's long
// poll; the service hands those intents to the subclass.
// ACTION_REGISTERED carries EXTRA_APP_TOKEN, EXTRA_PUSH_TOKEN and the two expiry times,
// ACTION_MESSAGE and ACTION_NOTIFICATION_CLICKED carry EXTRA_MESSAGE (JSON text) and EXTRA_FROM.
package com.sohu.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.sohu.push.entity.IPushEntity;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PushMessageService extends Service {

    public static final String ACTION_REGISTERED = "com.sohu.push.action.REGISTERED";
    public static final String ACTION_MESSAGE = "com.sohu.push.action.MESSAGE";
    public static final String ACTION_NOTIFICATION_CLICKED = "com.sohu.push.action.NOTIFICATION_CLICKED";
    public static final String EXTRA_APP_TOKEN = "app_token";
    public static final String EXTRA_PUSH_TOKEN = "push_token";
    public static final String EXTRA_APP_TOKEN_EXPIRE = "app_token_expire";
    public static final String EXTRA_PUSH_TOKEN_EXPIRE = "push_token_expire";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_FROM = "from";

    protected abstract void onMessageArrived(String message, String from);

    protected abstract void onNotificationClicked(IPushEntity entity, String from);

    protected abstract void onRegistered(String appToken, String pushToken, long appTokenExpire, long pushTokenExpire);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        if (ACTION_REGISTERED.equals(action)) {
            onRegistered(intent.getStringExtra(EXTRA_APP_TOKEN), intent.getStringExtra(EXTRA_PUSH_TOKEN),
                    intent.getLongExtra(EXTRA_APP_TOKEN_EXPIRE, 0), intent.getLongExtra(EXTRA_PUSH_TOKEN_EXPIRE, 0));
        } else if (ACTION_MESSAGE.equals(action)) {
            onMessageArrived(intent.getStringExtra(EXTRA_MESSAGE), intent.getStringExtra(EXTRA_FROM));
        } else if (ACTION_NOTIFICATION_CLICKED.equals(action)) {
            final String message = intent.getStringExtra(EXTRA_MESSAGE);
            onNotificationClicked(new IPushEntity() {
                @Override
                public JSONObject getJSONObject() {
                    try {
                        return message == null ? null : new JSONObject(message);
                    } catch (JSONException e) {
                        Log.w("PushMessageService", "bad message " + message);
                        return null;
                    }
                }
            }, intent.getStringExtra(EXTRA_FROM));
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
