/*
 * Watches connectivity broadcasts while the service runs. When the network is lost and the app is
 * in front, it opens a dialog activity that offers the system Wi-Fi settings. Each dialog adds
 * itself to a static list of weak references in onCreate and removes itself in onDestroy. When a
 * later broadcast does not call for a dialog, the service posts a message to its handler, which
 * finishes every listed dialog that is still alive. The receiver is registered in onCreate and
 * unregistered in onDestroy, so dialogs appear only while the service exists.
 */
package com.cybenia.tv.vod.service;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.lib.log.AppLogger;
import com.cybenia.tv.vod.lib.utils.NetworkUtils;
import com.cybenia.tv.vod.lib.utils.ToastUtils;
import com.cybenia.tv.vod.lib.utils.Util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class NetworkService extends Service {
    private static final String TAG = NetworkService.class.getSimpleName();
    private static final int MSG_NETWORK_CONNECT_SUCCESS = 1;

    private BroadcastReceiver mNetworkConnectReceiver;

    /**
     * Static so the nested activity's static callbacks can reach it. It is created lazily on the
     * first add and holds weak references, so a listed dialog can still be garbage collected.
     */
    private static List<WeakReference<Activity>> mActivityList;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_NETWORK_CONNECT_SUCCESS:
                    // Also reached on broadcasts when no dialog was ever shown, where the list is
                    // still null or empty.
                    if (mActivityList == null || mActivityList.size() <= 0) break;
                    // finish dialog activities in reverse order
                    for (int i = mActivityList.size() - 1; i >= 0; i--) {
                        // A collected dialog leaves a null referent and is skipped. finish() only
                        // schedules destruction, so the removal in onDestroy happens after this
                        // loop and does not shift the indices being walked.
                        Activity activity = mActivityList.get(i).get();
                        if (activity != null) activity.finish();
                    }
                default:
                    break;
            }
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is started rather than bound, and returning null refuses any bind request.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mNetworkConnectReceiver = new NetworkConnectReceiver();
        registerReceiver(mNetworkConnectReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mNetworkConnectReceiver != null) {
            unregisterReceiver(mNetworkConnectReceiver);
            mNetworkConnectReceiver = null;
        }

    }

    private class NetworkConnectReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // Shows the dialog only when all four checks hold: there is no network,
                // Util.isSameProcess matches the package name, Util reports an app activity on
                // top, and the dialog is not already the running activity. The last check keeps
                // repeated broadcasts from stacking dialogs. Every other case, including the
                // network coming back, dismisses any open dialogs.
                if (!NetworkUtils.checkNetwork(context)
                        && Util.isSameProcess(context, getApplicationInfo().packageName)
                        && Util.isTopActivity(context)
                        && !NetworkDialogActivity.class.getName().equals(Util.getRunningActivityName(context))) {
                    showDialog();
                } else {
                    hideDialog();
                }
            }
        }
    }

    private void showDialog() {
        Intent intent = new Intent(NetworkService.this, NetworkDialogActivity.class);
        // A service has no task of its own, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void hideDialog() {
        mHandler.sendEmptyMessage(MSG_NETWORK_CONNECT_SUCCESS);
    }

    private static void addActivityToList(Activity activity) {
        if (mActivityList == null) {
            mActivityList = new ArrayList<>();
        }
        // Duplicates are not checked. The same activity added twice gets two entries, and
        // removeActivityFromList drops both.
        mActivityList.add(new WeakReference<>(activity));
    }

    private static void removeActivityFromList(Activity activity) {
        if (mActivityList != null) {
            // WeakReference has no value equality, so match by referent
            for (int i = mActivityList.size() - 1; i >= 0; i--) {
                Activity item = mActivityList.get(i).get();
                // Also drops entries whose activity was already collected, so each removal prunes
                // the list. Walking backwards keeps the remaining indices valid after remove(i).
                if (item == null || item == activity) {
                    mActivityList.remove(i);
                }
            }
        }
    }

    public static class NetworkDialogActivity extends Activity {
        private Button mConfirm;
        private Button mCancel;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.network_dialog);
            initView();
            // Registering here lets the service finish this dialog once connectivity returns;
            // onDestroy takes it out of the list again.
            addActivityToList(this);
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            removeActivityFromList(this);
        }

        private void initView() {
            mConfirm = (Button) findViewById(R.id.ok);
            mConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // startActivity throws when no activity handles the Wi-Fi settings action, and
                    // the catch shows a toast instead. The dialog finishes in either case.
                    try {
                        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                        startActivity(intent);
                    } catch (Exception e) {
                        ToastUtils.showToast(NetworkDialogActivity.this, "启动网络设置失败，请到您的设备的系统中连接网络");
                        AppLogger.e("can not start network setting");
                    }
                    finish();
                }
            });

            mCancel = (Button) findViewById(R.id.cancel);
            mCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

        }
    }
}
