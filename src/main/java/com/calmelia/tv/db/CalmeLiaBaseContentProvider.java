package com.calmelia.tv.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.calmelia.tv.db.tables.BaseTable;
import com.calmelia.tv.db.tables.PlayHistoryTable;
import com.calmelia.tv.db.tables.SohuUserTable;
import com.calmelia.tv.util.db.listener.OnOperateListener;

/**
 * Access to the application database of the "work" classes. A table is named by the content uri
 * of getTableUri; the last path segment is the table name.
 */
public class CalmeLiaBaseContentProvider {

    public static final String AUTHORITY = "com.calmelia.tv.work";
    private static final String DATABASE_NAME = "calmelia_work.db";
    /**
     * PlayHistoryTable and SohuUserTable upgrade from versions up to 15.
     */
    private static final int DATABASE_VERSION = 16;
    private static final BaseTable[] TABLES = {new PlayHistoryTable(), new SohuUserTable()};

    private static DatabaseHelper sHelper;

    protected final Context mContext;

    public CalmeLiaBaseContentProvider(Context context) {
        mContext = context.getApplicationContext();
    }

    public static Uri getTableUri(String tableName) {
        return Uri.parse("content://" + AUTHORITY + "/" + tableName);
    }

    protected SQLiteDatabase getDatabase() {
        synchronized (CalmeLiaBaseContentProvider.class) {
            if (sHelper == null) {
                sHelper = new DatabaseHelper(mContext);
            }
        }
        return sHelper.getWritableDatabase();
    }

    /**
     * Deletes every row of the table the uri names; the listener (may be null) gets the number of
     * rows deleted.
     */
    public void deleteAll(Uri uri, OnOperateListener listener) {
        try {
            int count = getDatabase().delete(uri.getLastPathSegment(), null, null);
            if (listener != null) {
                listener.onSuccess(count);
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(e.toString());
            }
        }
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            for (BaseTable table : TABLES) {
                table.createTable(db);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            for (BaseTable table : TABLES) {
                table.updateTable(db, oldVersion, newVersion);
            }
        }
    }
}
