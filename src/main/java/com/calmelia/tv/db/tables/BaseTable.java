package com.calmelia.tv.db.tables;

import android.database.sqlite.SQLiteDatabase;

/**
 * A table of the application database: creates itself and upgrades from an older version.
 */
public interface BaseTable {

    void createTable(SQLiteDatabase db);

    void updateTable(SQLiteDatabase db, int oldVersion, int newVersion);
}
