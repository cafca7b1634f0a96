/*
 * Opens one WebSocket per device, addressed by the device's gid, and opens a new one after a delay
 * whenever the current one fails or closes. Messages arrive on OkHttp's threads and are posted to
 * the main looper, as are reconnect decisions, so mWebSocket is read and written only on the main
 * thread. onDestroy sets a flag that both connect and the reconnect check honour, so no new socket
 * is opened afterwards.
 */
package com.cybenia.tv.vod.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;

import com.cybenia.tv.vod.activity.PlayerActivity;
import com.cybenia.tv.vod.lib.log.AppLogger;
import com.cybenia.tv.vod.lib.push.event.BindEvent;
import com.cybenia.tv.vod.lib.push.event.PlayVideoEvent;
import com.cybenia.tv.vod.lib.utils.DeviceConstant;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Keeps a WebSocket to the device channel of the phone side (WeChat public account, TV helper).
 * A text message {"type":"bind"} reports that a phone bound this device (BindEvent);
 * {"type":"play","aid":..,"vid":..,"videoType":..} plays that video here (PlayVideoEvent).
 * A lost connection is opened again after RECONNECT_DELAY.
 */
public class WebSocketService extends Service {

    private static final String WEB_SOCKET_URL = "ws://push.tvapp.example/ottws/";
    private static final long RECONNECT_DELAY = 5 * 1000;
    private static final String TYPE_BIND = "bind";
    private static final String TYPE_PLAY = "play";

    private OkHttpClient mClient;
    private WebSocket mWebSocket;
    /**
     * Main-thread handler that serialises message handling, reconnect checks and delayed connects.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Once set, connect returns at once and queued reconnect checks do nothing.
     */
    private boolean mIsDestroyed;

    private Runnable mConnectRunnable = new Runnable() {
        @Override
        public void run() {
            connect();
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mClient = new OkHttpClient();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The null check keeps repeated start commands from opening a second socket while one is
        // held.
        if (mWebSocket == null) {
            connect();
        }
        // START_STICKY lets the system restart the service after it is killed, and the restart
        // reaches connect again through this method.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mIsDestroyed = true;
        // Cancels a pending delayed connect and any queued message handling before the socket is
        // closed.
        mHandler.removeCallbacksAndMessages(null);
        if (mWebSocket != null) {
            mWebSocket.close(1000, null);
            mWebSocket = null;
        }
    }

    private void connect() {
        if (mIsDestroyed) {
            return;
        }
        Request request = new Request.Builder()
                .url(WEB_SOCKET_URL + DeviceConstant.getInstance().getGID())
                .build();
        mWebSocket = mClient.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, final String text) {
                AppLogger.d("WebSocketService onMessage: " + text);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleMessage(text);
                    }
                });
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                AppLogger.d("WebSocketService onClosing: " + code + " " + reason);
                // Answering the server's close completes the close handshake, after which onClosed
                // schedules the reconnect.
                webSocket.close(1000, null);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                AppLogger.e("WebSocketService onFailure: " + t);
                reconnect(webSocket);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                AppLogger.d("WebSocketService onClosed: " + code + " " + reason);
                reconnect(webSocket);
            }
        });
    }

    private void reconnect(final WebSocket webSocket) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only the socket this service currently holds may schedule a reconnect. Because
                // it is cleared here, a failure followed by a close of the same socket, or events
                // from an older socket, schedule at most one retry.
                if (webSocket == mWebSocket && !mIsDestroyed) {
                    mWebSocket = null;
                    mHandler.postDelayed(mConnectRunnable, RECONNECT_DELAY);
                }
            }
        });
    }

    private void handleMessage(String text) {
        SocketMessage message;
        try {
            // Malformed JSON is logged and dropped; number fields missing from the message keep
            // their default of 0.
            message = new Gson().fromJson(text, SocketMessage.class);
        } catch (Exception e) {
            AppLogger.e("WebSocketService bad message: " + e);
            return;
        }
        if (message == null || message.type == null) {
            return;
        }
        if (TYPE_BIND.equals(message.type)) {
            EventBus.getDefault().post(new BindEvent());
        } else if (TYPE_PLAY.equals(message.type)) {
            Intent intent = new Intent(this, PlayerActivity.class);
            intent.putExtra("aid", message.aid);
            intent.putExtra("vid", message.vid);
            intent.putExtra("video_type", message.videoType);
            // NEW_TASK is needed because the activity is started from a service context rather
            // than an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            // The play event follows the activity start; a message of any other type is ignored.
            EventBus.getDefault().post(new PlayVideoEvent());
        }
    }

    private static class SocketMessage {
        String type;
        int aid;
        int vid;
        int videoType;
    }
}
