/*
 * Turns connectivity broadcasts into one of three network states. It stores the state on the
 * application object when that object is a SohuApplication, and publishes it through the
 * NetworkStateObservable singleton so observers hear of each change.
 */
package com.calmelia.tv.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calmelia.tv.SohuApplication;

public class NetWorkBroadCastReceiver extends BroadcastReceiver {

    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_CONNECTED = 1;
    public static final int NETWORK_MOBILE = 2;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions return early, so only connectivity changes publish a state.
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        int state = NETWORK_NONE;
        if (info != null && info.isConnected()) {
            // Example: a connected mobile network gives 2 and a connected network of any other
            // type gives 1, while no active network or a disconnected one leaves 0.
            state = info.getType() == ConnectivityManager.TYPE_MOBILE ? NETWORK_MOBILE : NETWORK_CONNECTED;
        }
        Context app = context.getApplicationContext();
        if (app instanceof SohuApplication) {
            ((SohuApplication) app).setNetworkState(state);
        }
        NetworkStateObservable.getInstance().notifyChanged(Integer.valueOf(state));
    }
}
