/*
 * Maps PushMessageData onto the PUSH_MESSAGE_DATA SQLite table through greenDAO's AbstractDao,
 * which calls these overrides during inserts, updates and queries. createTable and dropTable
 * manage the schema, bindValues copies an entity into a prepared statement, and readKey and the
 * readEntity pair rebuild keys and entities from cursor rows. The CREATE column order, the
 * Property ordinals, the bind indices and the cursor offsets share one layout, so adding or moving
 * a column means changing all four together.
 */
package com.cybenia.tv.vod.lib.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "PUSH_MESSAGE_DATA".
 */
public class PushMessageDataDao extends AbstractDao<PushMessageData, Long> {

    public static final String TABLENAME = "PUSH_MESSAGE_DATA";

    /**
     * Column descriptors used to build queries: the first argument is the column position, the
     * fourth marks the primary key and the last is the SQL column name.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MsgId = new Property(1, Long.class, "msgId", false, "MSG_ID");
        public final static Property Aid = new Property(2, Integer.class, "aid", false, "AID");
        public final static Property Vid = new Property(3, Integer.class, "vid", false, "VID");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
        public final static Property Desc = new Property(5, String.class, "desc", false, "DESC");
        public final static Property Cover = new Property(6, String.class, "cover", false, "COVER");
        public final static Property Expire = new Property(7, Long.class, "expire", false, "EXPIRE");
    }

    public PushMessageDataDao(DaoConfig config) {
        super(config);
    }

    public PushMessageDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists false the statement fails with an SQLException if the table already exists;
     * with true an existing table and its rows are left untouched.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PUSH_MESSAGE_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"MSG_ID\" INTEGER," +
                "\"AID\" INTEGER," +
                "\"VID\" INTEGER," +
                "\"TITLE\" TEXT," +
                "\"DESC\" TEXT," +
                "\"COVER\" TEXT," +
                "\"EXPIRE\" INTEGER);");
    }

    /**
     * With ifExists false, execSQL throws when the table is absent; either way every stored push
     * message goes with the table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PUSH_MESSAGE_DATA\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PushMessageData entity) {
        // The statement is reused between entities and null fields are skipped below, so clearing
        // first makes each skipped parameter NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, which lets SQLite pick the next AUTOINCREMENT key on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindLong(2, msgId);
        }
        Integer aid = entity.getAid();
        if (aid != null) {
            // Bind indices are the Property ordinal plus one because SQLite parameters start at 1;
            // the Integer is widened to long since the statement binds whole numbers only as long.
            stmt.bindLong(3, aid);
        }
        Integer vid = entity.getVid();
        if (vid != null) {
            stmt.bindLong(4, vid);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(6, desc);
        }
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(7, cover);
        }
        Long expire = entity.getExpire();
        if (expire != null) {
            stmt.bindLong(8, expire);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected PushMessageData readEntity(Cursor cursor, int offset) {
        PushMessageData entity = new PushMessageData();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, PushMessageData entity, int offset) {
        // Columns are read relative to offset so the entity may start part-way through a wider
        // row; with offset 0 Title comes from column 4 and Expire from column 7, each checked for
        // NULL first so absent values stay null.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setMsgId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setAid(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setVid(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDesc(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCover(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setExpire(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
    }

    @Override
    protected Long updateKeyAfterInsert(PushMessageData entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so a later update or delete through
        // the same object targets that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(PushMessageData entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
