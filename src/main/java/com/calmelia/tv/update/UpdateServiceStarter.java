/*
 * Copies the intent currently stored on the receiver, points the copy at CalmeLiaService and
 * starts the service with it, leaving the receiver's own intent unchanged.
 */
package com.calmelia.tv.update;

import android.content.Context;
import android.content.Intent;

import com.calmelia.tv.service.CalmeLiaService;

/**
 * 把收到的升级广播转给CalmeLiaService执行
 */
class UpdateServiceStarter implements Runnable {

    private final UpdateBroadCastReceiver mReceiver;
    private final Context mContext;

    UpdateServiceStarter(UpdateBroadCastReceiver receiver, Context context) {
        mReceiver = receiver;
        mContext = context;
    }

    @Override
    public void run() {
        Intent intent = new Intent(mReceiver.receivedIntent);
        intent.setClass(mContext, CalmeLiaService.class);
        mContext.startService(intent);
    }
}
