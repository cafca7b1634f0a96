/*
 * Watches connectivity broadcasts while the service runs and shows or dismisses a no-network
 * dialog activity. On each broadcast, the receiver registered in onCreate launches
 * NetworkDialogActivity when there is no network, the process check passes and Util.isTopActivity
 * returns true. In every other case it posts a message whose handler finishes every tracked
 * dialog. Dialog instances add and remove themselves in a static list of weak references that the
 * service reads, so the list is shared across service instances.
 */
package com.cybenia.tv.vod.lib.service;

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
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import com.cybenia.tv.vod.lib.R;
import com.cybenia.tv.vod.lib.utils.NetworkUtils;
import com.cybenia.tv.vod.lib.utils.Util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class NetworkService extends Service {

    private static final String TAG = NetworkService.class.getSimpleName();

    private static final int MSG_NETWORK_CONNECT_SUCCESS = 1;

    /**
     * Created lazily by the first dialog. Entries whose activity has been collected stay in the
     * list and yield null from get().
     */
    private static List<WeakReference<Activity>> mActivityList;

    /**
     * Built without a Looper argument, so it is tied to the looper of the thread that constructs
     * the service, and finish() runs on that thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_NETWORK_CONNECT_SUCCESS:
                    if (mActivityList != null && mActivityList.size() > 0) {
                        // Walks from the last entry to the first. finish() only schedules
                        // onDestroy, so the list is not shortened while this loop runs.
                        for (int i = mActivityList.size() - 1; i >= 0; i--) {
                            Activity act = mActivityList.get(i).get();
                            if (act != null) {
                                act.finish();
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private BroadcastReceiver mNetworkConnectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // All three conditions must hold to show the dialog. Any connectivity broadcast
                // that fails one of them, including one reporting the network back, dismisses the
                // dialogs instead.
                if (!NetworkUtils.checkNetwork(context)
                        && Util.isSameProcess(context, getApplicationInfo().packageName)
                        && Util.isTopActivity(context)) {
                    showDialog();
                } else {
                    hideDialog();
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(mNetworkConnectReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the receiver after unregistering keeps a second onDestroy call from
        // unregistering it again.
        if (mNetworkConnectReceiver != null) {
            unregisterReceiver(mNetworkConnectReceiver);
            mNetworkConnectReceiver = null;
        }
    }

    private void showDialog() {
        Intent intent = new Intent(this, NetworkDialogActivity.class);
        // NEW_TASK is needed because a Service has no task to start an activity into. CLEAR_TOP
        // clears activities above an existing dialog in that task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void hideDialog() {
        mHandler.sendEmptyMessage(MSG_NETWORK_CONNECT_SUCCESS);
    }

    private static void addActivityToList(Activity activity) {
        if (mActivityList == null) {
            mActivityList = new ArrayList<>();
        }
        mActivityList.add(new WeakReference<>(activity));
    }

    private static void removeActivityFromList(Activity activity) {
        if (mActivityList != null) {
            // WeakReference has no equals(), so match entries by their referent
            for (int i = mActivityList.size() - 1; i >= 0; i--) {
                if (mActivityList.get(i).get() == activity) {
                    mActivityList.remove(i);
                }
            }
        }
    }

    /**
     * Tracks itself in mActivityList for its whole life, so the service can finish it once the
     * network returns.
     */
    public static class NetworkDialogActivity extends Activity {

        private Button mConfirm;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.network_dialog);
            initView();
            addActivityToList(this);
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            removeActivityFromList(this);
        }

        private void initView() {
            // Only the OK button is shown, and it simply closes this dialog without checking the
            // network.
            findViewById(R.id.cancel).setVisibility(View.GONE);
            mConfirm = (Button) findViewById(R.id.ok);
            mConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }
}
