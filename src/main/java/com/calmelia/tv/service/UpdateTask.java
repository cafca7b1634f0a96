/*
 * Wraps one update request for the service. The caller sets the intent, context and handler, then
 * execute runs UpdateApkTask on the current thread with this object as its monitor. afterExcuted
 * posts a done message carrying the start id, and ServiceHandler reacts by ending the thread and
 * stopping that start.
 */
package com.calmelia.tv.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.sohu.app.ointerface.IExcuteMonitor;
import com.calmelia.tv.update.UpdateApkTask;

/**
 * 服务的升级子任务：按收到的Intent运行UpdateApkTask，结束后通知Handler
 */
class UpdateTask implements IExcuteMonitor {

    private final Service mService;
    private Intent mIntent;
    private Context mContext;
    private Handler mHandler;
    private int mStartId;

    UpdateTask(Service service) {
        mService = service;
    }

    void setIntent(Intent intent) {
        mIntent = intent;
    }

    void setContext(Context context) {
        mContext = context;
    }

    void setHandler(Handler handler) {
        mHandler = handler;
    }

    void execute(int startId) {
        mStartId = startId;
        new UpdateApkTask(mContext, mIntent, this).run();
    }

    @Override
    public void afterExcuted() {
        if (mHandler != null) {
            // With no handler set, no done message is sent, so the looper and the service start
            // stay open.
            mHandler.obtainMessage(ServiceHandler.MSG_TASK_DONE, mStartId, 0).sendToTarget();
        }
    }
}
