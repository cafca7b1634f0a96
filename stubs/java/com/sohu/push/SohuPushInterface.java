// Stand-in for the push SDK's entry point (com.sohu.push.SohuPushInterface). It connects to no push
// server: startWork registers the app locally, giving the app's PushMessageService (the service
// of this package declared in the manifest) a token made on this device, with no expiry (0).
package com.sohu.push;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.util.Log;

import com.sohu.push.service.PushMessageService;

import java.util.UUID;

public class SohuPushInterface {

    private static final String TAG = "SohuPushInterface";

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
                }
            } catch (ClassNotFoundException e) {
                Log.w(TAG, "no class " + service.name);
            }
        }
    }
}
