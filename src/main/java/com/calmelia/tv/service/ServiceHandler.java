/*
 * Runs UpdateTask messages on the looper it is given; the done message quits that looper and stops
 * the service for the start id carried in arg1.
 */
package com.calmelia.tv.service;

import android.app.Service;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 服务子任务线程上的Handler：执行消息中的任务；任务结束后（what为1）退出线程并停止该次启动
 */
class ServiceHandler extends Handler {

    static final int MSG_TASK_DONE = 1;

    private final Service mService;

    ServiceHandler(Service service, Looper looper) {
        super(looper);
        mService = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_TASK_DONE) {
            getLooper().quit();
            // stopSelf with this id does nothing if a newer start has arrived, so the service
            // keeps running for it.
            mService.stopSelf(msg.arg1);
        } else if (msg.obj instanceof UpdateTask) {
            ((UpdateTask) msg.obj).execute(msg.arg1);
        }
    }
}
