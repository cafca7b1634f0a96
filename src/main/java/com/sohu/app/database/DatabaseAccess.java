/*
 * Reports true only for a non-null cursor holding at least one row; a null cursor gives false.
 */
package com.sohu.app.database;

import android.database.Cursor;

/**
 * 各表访问类的基类
 */
public class DatabaseAccess {

    public static boolean isHasRecord(Cursor cursor) {
        return cursor != null && cursor.getCount() > 0;
    }
}
