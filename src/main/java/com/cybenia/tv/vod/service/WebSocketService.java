package com.cybenia.tv.vod.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

/**
 * The service BootActivity starts as its "websocket service". The tree names neither the address
 * of that channel nor the form of its messages, so it opens no connection; it only runs while
 * started.
 */
public class WebSocketService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
