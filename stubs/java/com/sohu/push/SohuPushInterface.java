// Stand-in for the push SDK's entry point (com.sohu.push.SohuPushInterface). startWork registers the
// app locally, giving the app's PushMessageService (the service of this package declared in the
// manifest) a token made on this device, with no expiry (0), and keeps the push host's long poll
// for that token (http://push.tvapp.example/ottsub/TOKEN) running on a background thread: each
// message it answers (one JSON text a line) is handed to that service as ACTION_MESSAGE. One poll
// runs per process; a later startWork gives it the new token and context.
package com.sohu.push;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sohu.push.service.PushMessageService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

public class SohuPushInterface {

    private static final String TAG = "SohuPushInterface";
    private static final String POLL_URL = "http://push.tvapp.example/ottsub/";

    private static volatile Context sContext;
    private static volatile String sService;
    private static volatile String sToken;
    private static Thread sPoll;

    public static void startWork(Context context, Bundle param) {
        Log.d(TAG, "startWork " + param);
        ServiceInfo[] services;
        try {
            services = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SERVICES).services;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        if (services == null) {
            return;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        for (ServiceInfo service : services) {
            try {
                if (PushMessageService.class.isAssignableFrom(Class.forName(service.name))) {
                    Intent intent = new Intent(PushMessageService.ACTION_REGISTERED);
                    intent.setClassName(context, service.name);
                    intent.putExtra(PushMessageService.EXTRA_APP_TOKEN, token);
                    intent.putExtra(PushMessageService.EXTRA_PUSH_TOKEN, token);
                    context.startService(intent);
                    sContext = context;
                    sService = service.name;
                    sToken = token;
                    poll();
                }
            } catch (ClassNotFoundException e) {
                Log.w(TAG, "no class " + service.name);
            }
        }
    }

    private static synchronized void poll() {
        if (sPoll != null) {
            return;
        }
        sPoll = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    receive();
                }
            }
        }, "push-poll");
        sPoll.setDaemon(true);
        sPoll.start();
    }

    private static void receive() {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(POLL_URL + sToken).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(30000);
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().length() > 0) {
                    deliver(line);
                }
            }
            reader.close();
        } catch (IOException e) {
            Log.w(TAG, "poll: " + e);
            try {
                Thread.sleep(2000);
            } catch (InterruptedException ie) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private static void deliver(String message) {
        final Context context = sContext;
        final Intent intent = new Intent(PushMessageService.ACTION_MESSAGE);
        intent.setClassName(context, sService);
        intent.putExtra(PushMessageService.EXTRA_MESSAGE, message);
        intent.putExtra(PushMessageService.EXTRA_FROM, "push");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                context.startService(intent);
            }
        });
    }
}
