/*
 * Converts MyMessage entities to and from rows of MY_MESSAGE, whose only column is the INTEGER
 * PRIMARY KEY AUTOINCREMENT _id. On insert a null id is left unbound, SQLite assigns a key, and
 * updateKeyAfterInsert writes that key back into the entity.
 */
package com.cybenia.tv.vod.lib.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "MY_MESSAGE".
 */
public class MyMessageDao extends AbstractDao<MyMessage, Long> {

    public static final String TABLENAME = "MY_MESSAGE";

    public static class Properties {
        /**
         * Ordinal 0, a Long, the primary key, mapped to column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public MyMessageDao(DaoConfig config) {
        super(config);
    }

    public MyMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With true the statement reads CREATE TABLE IF NOT EXISTS "MY_MESSAGE"; with false,
        // running it a second time fails.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MY_MESSAGE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MY_MESSAGE\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MyMessage entity) {
        // Clears values left in this reused statement by an earlier entity, so a null id goes in
        // as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // The key sits at cursor column offset; NULL reads back as a null key.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected MyMessage readEntity(Cursor cursor, int offset) {
        MyMessage entity = new MyMessage();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, MyMessage entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
    }

    @Override
    protected Long updateKeyAfterInsert(MyMessage entity, long rowId) {
        // Copies the row id SQLite assigned into the entity so that later updates and deletes find
        // its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(MyMessage entity) {
        // A null entity, or one not yet inserted, gives a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
