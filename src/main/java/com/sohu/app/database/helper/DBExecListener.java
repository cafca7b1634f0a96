/*
 * Callback that receives whether an insert, update, delete or raw SQL statement succeeded.
 */
package com.sohu.app.database.helper;

/**
 * 增删改语句执行完成的回调（主线程）
 */
public interface DBExecListener {
    void onResult(boolean result);
}
