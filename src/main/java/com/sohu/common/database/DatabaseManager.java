/*
 * Opens an SQLite database at the path set by init, and on the first open after init creates or
 * upgrades its schema. init must run before open, since open reads the static fields that init
 * fills.
 */
package com.sohu.common.database;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * 数据库管理类，负责管理数据库的基本操作，初始化或升级数据库
 */

public class DatabaseManager {
	private static DBInitSql mDbInitSql = null;
	private static String mDataBaseName;
	private static String mDataBaseDir;
	private static int mVersion;
	/**
	 * 初始化数据库配置信息
	 * 
	 * @param data
	 *            数据库目录、名称、版本及建表语句
	 */
	public static void init(DBInitSql data) {
		mDataBaseDir = data.getDataBaseDir();
		mDataBaseName = data.getDataBaseName();
		mVersion = data.getVersion();
		mDbInitSql = data;
	}

	/**
	 * 创建新的数据库
	 * 
	 * @param db
	 */
	private static void onCreate(SQLiteDatabase db) {
		if (mDbInitSql != null) {
			ArrayList<String> array = mDbInitSql.getCreateTableSqlList();
			for (String sql : array) {
				db.execSQL(sql);
			}
		}
		mDbInitSql.getCreateTableSqlList().clear();
	}

	/**
	 * 更新数据库
	 * 
	 * @param db
	 * @param oldVersion
	 * @param newVersion
	 */

	private static void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		if (mDbInitSql != null) {
			ArrayList<String> array = mDbInitSql.getUpgradeTableSqlList(
					oldVersion, newVersion);
			if (array != null && array.size() > 0) {
				for (String sql : array) {
					db.execSQL(sql);
				}
				array.clear();
			}
		}
	}

	public static SQLiteDatabase open() {
		// Directory and name are joined with no separator, so the directory must end with one.
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(mDataBaseDir
				+ mDataBaseName, null);

		if (mDbInitSql != null) {
			synchronized (DatabaseManager.class) {
				int oldVersion = db.getVersion();
				// A stored version of 0 runs the create statements; otherwise, for example stored
				// 2 and configured 3, the upgrade list for 2 to 3 runs. A stored version equal or
				// higher changes nothing.
				if (oldVersion < mVersion) {
					db.beginTransaction();
					try {
						if (oldVersion == 0) {
							onCreate(db);
						} else {
							onUpgrade(db, oldVersion, mVersion);
						}
						db.setVersion(mVersion);
						db.setTransactionSuccessful();
					} catch (RuntimeException e) {
						// The transaction was never marked successful, so ending it rolls back;
						// the database is then closed and the error rethrown.
						try {
							db.endTransaction();
						} finally {
							db.close();
						}
						throw e;
					}
					db.endTransaction();
					if (mDbInitSql != null) {
						// Dropping the configuration makes later opens skip the version check
						// until init is called again.
						mDbInitSql.getCreateTableSqlList().clear();
						mDbInitSql = null;
					}
				} else {
					if (mDbInitSql != null) {
						mDbInitSql.getCreateTableSqlList().clear();
						mDbInitSql = null;
					}
				}
			}
		}
		return db;
	}
}
