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
class c implements IExcuteMonitor {

    private final Service mService;
    private Intent mIntent;
    private Context mContext;
    private Handler mHandler;
    private int mStartId;

    c(Service service) {
        mService = service;
    }

    void a(Intent intent) {
        mIntent = intent;
    }

    void a(Context context) {
        mContext = context;
    }

    void a(Handler handler) {
        mHandler = handler;
    }

    void a(int startId) {
        mStartId = startId;
        new UpdateApkTask(mContext, mIntent, this).run();
    }

    @Override
    public void afterExcuted() {
        if (mHandler != null) {
            mHandler.obtainMessage(b.MSG_TASK_DONE, mStartId, 0).sendToTarget();
        }
    }
}
