/*
 * Maps PlayHistory entities to the eighteen-column PLAY_HISTORY table for greenDAO. Each column in
 * Properties has an ordinal, and that ordinal drives everything else: bindValues binds field n at
 * statement index n + 1, and readEntity reads it from cursor column offset + n. DaoMaster calls
 * createTable and dropTable when the schema is built or wiped. updateKeyAfterInsert writes
 * SQLite's new row id back into the entity.
 */
package com.cybenia.tv.vod.lib.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "PLAY_HISTORY".
 */
public class PlayHistoryDao extends AbstractDao<PlayHistory, Long> {

    public static final String TABLENAME = "PLAY_HISTORY";

    /**
     * Ordinals 0 to 17 must match the column order in createTable, and only Id is marked as the
     * primary key.
     */
    public static class Properties {
        /**
         * true marks the primary key; _id is the column SQLite keys on.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Passport = new Property(1, String.class, "passport", false, "PASSPORT");
        public final static Property AlbumId = new Property(2, Integer.class, "albumId", false, "ALBUM_ID");
        public final static Property VideoId = new Property(3, Integer.class, "videoId", false, "VIDEO_ID");
        public final static Property DataType = new Property(4, Integer.class, "dataType", false, "DATA_TYPE");
        public final static Property WatchTime = new Property(5, Integer.class, "watchTime", false, "WATCH_TIME");
        /**
         * Besides Id, RecordTime is the only Long property.
         */
        public final static Property RecordTime = new Property(6, Long.class, "recordTime", false, "RECORD_TIME");
        public final static Property IsCommit = new Property(7, Integer.class, "isCommit", false, "IS_COMMIT");
        public final static Property CategoryCode = new Property(8, Integer.class, "categoryCode", false, "CATEGORY_CODE");
        public final static Property Episode = new Property(9, String.class, "episode", false, "EPISODE");
        public final static Property TvName = new Property(10, String.class, "tvName", false, "TV_NAME");
        public final static Property TvLength = new Property(11, Integer.class, "tvLength", false, "TV_LENGTH");
        public final static Property VideoOrder = new Property(12, Integer.class, "videoOrder", false, "VIDEO_ORDER");
        public final static Property VideoVerPic = new Property(13, String.class, "videoVerPic", false, "VIDEO_VER_PIC");
        public final static Property VideoHorPic = new Property(14, String.class, "videoHorPic", false, "VIDEO_HOR_PIC");
        public final static Property CornerType = new Property(15, Integer.class, "cornerType", false, "CORNER_TYPE");
        public final static Property Fee = new Property(16, Integer.class, "fee", false, "FEE");
        public final static Property OttFee = new Property(17, Integer.class, "ottFee", false, "OTT_FEE");
    }

    public PlayHistoryDao(DaoConfig config) {
        super(config);
    }

    public PlayHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left untouched; with false, a second call
        // fails.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // This column order is what readEntity expects: _id at offset, PASSPORT at offset + 1, and
        // so on up to OTT_FEE at offset + 17.
        db.execSQL("CREATE TABLE " + constraint + "\"PLAY_HISTORY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"PASSPORT\" TEXT," +
                "\"ALBUM_ID\" INTEGER," +
                "\"VIDEO_ID\" INTEGER," +
                "\"DATA_TYPE\" INTEGER," +
                "\"WATCH_TIME\" INTEGER," +
                "\"RECORD_TIME\" INTEGER," +
                "\"IS_COMMIT\" INTEGER," +
                "\"CATEGORY_CODE\" INTEGER," +
                "\"EPISODE\" TEXT," +
                "\"TV_NAME\" TEXT," +
                "\"TV_LENGTH\" INTEGER," +
                "\"VIDEO_ORDER\" INTEGER," +
                "\"VIDEO_VER_PIC\" TEXT," +
                "\"VIDEO_HOR_PIC\" TEXT," +
                "\"CORNER_TYPE\" INTEGER," +
                "\"FEE\" INTEGER," +
                "\"OTT_FEE\" INTEGER);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist throws an SQLException.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAY_HISTORY\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PlayHistory entity) {
        // Clears bindings left by the previous entity. Any field skipped below then stays NULL, so
        // its column stores NULL rather than a stale value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves index 1 NULL, so AUTOINCREMENT assigns a new key.
            stmt.bindLong(1, id);
        }
        String passport = entity.getPassport();
        if (passport != null) {
            stmt.bindString(2, passport);
        }
        Integer albumId = entity.getAlbumId();
        if (albumId != null) {
            // The Integer widens to long for bindLong, and readEntity reads it back with getInt.
            stmt.bindLong(3, albumId);
        }
        Integer videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindLong(4, videoId);
        }
        Integer dataType = entity.getDataType();
        if (dataType != null) {
            stmt.bindLong(5, dataType);
        }
        Integer watchTime = entity.getWatchTime();
        if (watchTime != null) {
            stmt.bindLong(6, watchTime);
        }
        Long recordTime = entity.getRecordTime();
        if (recordTime != null) {
            stmt.bindLong(7, recordTime);
        }
        Integer isCommit = entity.getIsCommit();
        if (isCommit != null) {
            stmt.bindLong(8, isCommit);
        }
        Integer categoryCode = entity.getCategoryCode();
        if (categoryCode != null) {
            stmt.bindLong(9, categoryCode);
        }
        String episode = entity.getEpisode();
        if (episode != null) {
            stmt.bindString(10, episode);
        }
        String tvName = entity.getTvName();
        if (tvName != null) {
            stmt.bindString(11, tvName);
        }
        Integer tvLength = entity.getTvLength();
        if (tvLength != null) {
            stmt.bindLong(12, tvLength);
        }
        Integer videoOrder = entity.getVideoOrder();
        if (videoOrder != null) {
            stmt.bindLong(13, videoOrder);
        }
        String videoVerPic = entity.getVideoVerPic();
        if (videoVerPic != null) {
            stmt.bindString(14, videoVerPic);
        }
        String videoHorPic = entity.getVideoHorPic();
        if (videoHorPic != null) {
            stmt.bindString(15, videoHorPic);
        }
        Integer cornerType = entity.getCornerType();
        if (cornerType != null) {
            stmt.bindLong(16, cornerType);
        }
        Integer fee = entity.getFee();
        if (fee != null) {
            // For example, fee has ordinal 16, so it binds at index 17 and is read from cursor
            // column offset + 16.
            stmt.bindLong(17, fee);
        }
        Integer ottFee = entity.getOttFee();
        if (ottFee != null) {
            stmt.bindLong(18, ottFee);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns start, and the key is the first
        // of them.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected PlayHistory readEntity(Cursor cursor, int offset) {
        // Builds a new entity and fills it through the three-argument readEntity.
        PlayHistory entity = new PlayHistory();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, PlayHistory entity, int offset) {
        // Each column is checked with isNull first, so SQL NULL becomes a null field rather than
        // whatever getInt, getLong or getString would return.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setPassport(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAlbumId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setVideoId(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setDataType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setWatchTime(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        // RECORD_TIME is read with getLong to match its Long field.
        entity.setRecordTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setIsCommit(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setCategoryCode(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setEpisode(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTvName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTvLength(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setVideoOrder(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setVideoVerPic(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setVideoHorPic(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCornerType(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        // With offset 0, FEE is column 16 and OTT_FEE is column 17, the last one.
        entity.setFee(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setOttFee(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
    }

    @Override
    protected Long updateKeyAfterInsert(PlayHistory entity, long rowId) {
        // Copies the row id SQLite assigned into the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(PlayHistory entity) {
        // A null entity, or one not yet inserted, gives a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
