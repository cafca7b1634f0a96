/*
 * Runs every database statement as a task on one background thread that shares a lazily opened
 * SQLiteDatabase, then posts the outcome to the main thread. Each entry point queues a Runnable
 * that calls getDatabase, runs the statement and turns any SQLException into a false result.
 * Queries go through deliverQuery, which closes the cursor once the listener returns. Writes go
 * through deliverExec, which calls the listener and, for a successful change to the history or
 * user table, notifies DatabaseObservable.
 */
package com.sohu.app.database.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sohu.app.database.DBContants;
import com.sohu.app.database.impl.PlayHistoryAccess;
import com.sohu.app.database.impl.SohuUserAccess;
import com.sohu.common.database.DatabaseManager;
import com.sohu.common.database.DatabaseObservable;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 数据库操作代理：语句在单独的数据库线程中顺序执行，结果回到主线程通知监听器。
 * 播放历史和用户表变动后通过DatabaseObservable通知观察者
 */
public class DBHelperProxy {

    private static final String TAG = "DBHelperProxy";

    /**
     * One worker thread, so statements run one at a time in the order they were submitted; a query
     * queued after a write sees that write.
     */
    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper, so every listener callback and observer notification runs on the
     * UI thread.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Shared connection, created on first use and replaced whenever it is found closed.
     */
    private static SQLiteDatabase sDatabase;

    /**
     * Synchronized so that concurrent callers cannot both open a connection; the directory is
     * created and DatabaseManager.init runs before open every time a new connection is needed.
     */
    static synchronized SQLiteDatabase getDatabase() {
        if (sDatabase == null || !sDatabase.isOpen()) {
            new File(DBContants.getDatabaseDir()).mkdirs();
            DatabaseManager.init(DBContants.getDBInitSql());
            sDatabase = DatabaseManager.open();
        }
        return sDatabase;
    }

    public static void rawQuery(final String sql, final String[] selectionArgs, final DBQueryListener listener) {
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Cursor cursor = null;
                boolean result;
                try {
                    cursor = getDatabase().rawQuery(sql, selectionArgs);
                    // A cursor from rawQuery does not execute its SQL until it is first read, so
                    // getCount forces the query to run here, inside the try on the database
                    // thread; an SQL error is then reported as false instead of surfacing later on
                    // the main thread.
                    cursor.getCount();
                    result = true;
                } catch (SQLException e) {
                    Log.e(TAG, "rawQuery: " + sql, e);
                    result = false;
                }
                // The cursor is null if rawQuery threw, but non-null if getCount threw;
                // deliverQuery closes it in either case.
                deliverQuery(cursor, result, listener);
            }
        });
    }

    public static void insert(final String table, final ContentValues values, final DBExecListener listener) {
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                boolean result;
                try {
                    // SQLiteDatabase.insert returns -1 when the row could not be inserted, so that
                    // value maps to false.
                    result = getDatabase().insert(table, null, values) != -1;
                } catch (SQLException e) {
                    Log.e(TAG, "insert: " + table, e);
                    result = false;
                }
                deliverExec(table, result, listener);
            }
        });
    }

    public static void update(final String table, final ContentValues values, final String whereClause,
            final String[] whereArgs, final DBExecListener listener) {
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                boolean result;
                try {
                    // update returns the number of rows changed, so a where clause that matches
                    // nothing gives 0, which still counts as success.
                    result = getDatabase().update(table, values, whereClause, whereArgs) >= 0;
                } catch (SQLException e) {
                    Log.e(TAG, "update: " + table, e);
                    result = false;
                }
                deliverExec(table, result, listener);
            }
        });
    }

    public static void delete(final String table, final String whereClause, final String[] whereArgs,
            final DBExecListener listener) {
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                boolean result;
                try {
                    // As with update, a delete that matches no rows returns 0 and reports true.
                    result = getDatabase().delete(table, whereClause, whereArgs) >= 0;
                } catch (SQLException e) {
                    Log.e(TAG, "delete: " + table, e);
                    result = false;
                }
                deliverExec(table, result, listener);
            }
        });
    }

    public static void execSQL(final String sql, final DBExecListener listener) {
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                boolean result;
                try {
                    getDatabase().execSQL(sql);
                    result = true;
                } catch (SQLException e) {
                    Log.e(TAG, "execSQL: " + sql, e);
                    result = false;
                }
                // Raw SQL carries no table argument, so the table used for notification is
                // inferred from the SQL text.
                deliverExec(tableOf(sql), result, listener);
            }
        });
    }

    /**
     * Case-insensitive substring match on the SQL: the history table name is tested first, so a
     * statement that names both tables yields only the history table. Any other SQL yields null,
     * and no observer is notified.
     */
    private static String tableOf(String sql) {
        String lower = sql.toLowerCase();
        if (lower.contains("sohu_video_history")) {
            return "sohu_video_history";
        } else if (lower.contains("sohu_video_user")) {
            return "sohu_video_user";
        }
        return null;
    }

    /**
     * The cursor is closed in finally after onResult returns, even if the listener throws, so a
     * listener must read everything it needs inside the callback and must not keep the cursor.
     */
    private static void deliverQuery(final Cursor cursor, final boolean result, final DBQueryListener listener) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (listener != null) {
                        listener.onResult(cursor, result);
                    }
                } finally {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }
            }
        });
    }

    /**
     * The listener runs first; observers are notified only when result is true and the table is
     * the history or user table, so failed writes and other tables trigger no notification.
     */
    private static void deliverExec(final String table, final boolean result, final DBExecListener listener) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onResult(result);
                }
                if (result && "sohu_video_history".equals(table)) {
                    DatabaseObservable.getInstance().DatabaseObservableNotify(PlayHistoryAccess.UPDATE);
                } else if (result && "sohu_video_user".equals(table)) {
                    DatabaseObservable.getInstance().DatabaseObservableNotify(SohuUserAccess.UPDATE);
                }
            }
        });
    }
}
