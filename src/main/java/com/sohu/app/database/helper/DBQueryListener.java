/*
 * Callback that receives a query cursor and whether the query succeeded.
 */
package com.sohu.app.database.helper;

import android.database.Cursor;

/**
 * 查询完成的回调（主线程）。未关闭的cursor在回调后关闭
 */
public interface DBQueryListener {
    void onResult(Cursor cursor, boolean result);
}
