/*
 * Notification sent after a background task has finished executing.
 */
package com.sohu.app.ointerface;

/**
 * 后台任务执行结束的通知
 */
public interface IExcuteMonitor {
    void afterExcuted();
}
