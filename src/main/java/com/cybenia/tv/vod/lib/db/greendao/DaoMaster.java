/*
 * Creates, drops and registers the five greenDAO tables of schema version 1, and hands out
 * DaoSessions over one SQLiteDatabase. OpenHelper builds every table when the database is new. On
 * a version change it drops all tables and recreates them empty, so stored rows do not survive an
 * upgrade.
 */
package com.cybenia.tv.vod.lib.db.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {

    /**
     * Changing this number makes onUpgrade run on existing databases, and that deletes all stored
     * rows.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * With ifNotExists true, IF NOT EXISTS is added so existing tables are kept instead of raising
     * an error.
     */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        PlayHistoryDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        SearchHistoryDao.createTable(db, ifNotExists);
        MyMessageDao.createTable(db, ifNotExists);
        PushMessageDataDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        PlayHistoryDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
        SearchHistoryDao.dropTable(db, ifExists);
        MyMessageDao.dropTable(db, ifExists);
        PushMessageDataDao.dropTable(db, ifExists);
    }

    public static class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only for a new database, so plain CREATE TABLE cannot meet an existing table.
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Drops every table with IF EXISTS and recreates it empty; play history, searches and
            // messages are all lost.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // newSession can only build DAOs registered here.
        registerDaoClass(PlayHistoryDao.class);
        registerDaoClass(UserDao.class);
        registerDaoClass(SearchHistoryDao.class);
        registerDaoClass(MyMessageDao.class);
        registerDaoClass(PushMessageDataDao.class);
    }

    public DaoSession newSession() {
        // Session identity scope: within one session, loading the same key returns the same cached
        // entity object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
