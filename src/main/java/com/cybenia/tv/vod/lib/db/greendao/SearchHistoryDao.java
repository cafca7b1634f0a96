/*
 * Maps SearchHistory onto the SEARCH_HISTORY SQLite table through greenDAO's AbstractDao, which
 * calls these overrides while inserting, updating, loading and querying. The schema has sixteen
 * columns, and the same order is used by the Property ordinals 0 to 15, by the bind parameters 1
 * to 16 in bindValues and by the cursor offsets 0 to 15 in readEntity, so a change to one must be
 * repeated in the others. Keys live in the Long _id column, filled in by SQLite on insert and
 * copied back into the entity.
 */
package com.cybenia.tv.vod.lib.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SEARCH_HISTORY".
 */
public class SearchHistoryDao extends AbstractDao<SearchHistory, Long> {

    public static final String TABLENAME = "SEARCH_HISTORY";

    /**
     * Query descriptors for each column; the ordinal must equal the column's position in the
     * CREATE statement, and only Id is flagged as the primary key.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AlbumId = new Property(1, Integer.class, "albumId", false, "ALBUM_ID");
        public final static Property AlbumTitle = new Property(2, String.class, "albumTitle", false, "ALBUM_TITLE");
        public final static Property Cid = new Property(3, Long.class, "cid", false, "CID");
        public final static Property Pic_480_660 = new Property(4, String.class, "pic_480_660", false, "PIC_480_660");
        public final static Property Pic_640_480 = new Property(5, String.class, "pic_640_480", false, "PIC_640_480");
        public final static Property TvType = new Property(6, Integer.class, "tvType", false, "TV_TYPE");
        public final static Property TvIsFee = new Property(7, Integer.class, "tvIsFee", false, "TV_IS_FEE");
        public final static Property OttFee = new Property(8, Integer.class, "ottFee", false, "OTT_FEE");
        public final static Property CornerType = new Property(9, Integer.class, "cornerType", false, "CORNER_TYPE");
        public final static Property ClickCount = new Property(10, Integer.class, "clickCount", false, "CLICK_COUNT");
        public final static Property PlayCount = new Property(11, Long.class, "playCount", false, "PLAY_COUNT");
        public final static Property PlayOrder = new Property(12, Long.class, "playOrder", false, "PLAY_ORDER");
        public final static Property PlayTimeSecond = new Property(13, Long.class, "playTimeSecond", false, "PLAY_TIME_SECOND");
        public final static Property ShowDate = new Property(14, String.class, "showDate", false, "SHOW_DATE");
        public final static Property TotalEpisode = new Property(15, Long.class, "totalEpisode", false, "TOTAL_EPISODE");
    }

    /**
     * Used without a session; the second constructor also hands the session to AbstractDao.
     */
    public SearchHistoryDao(DaoConfig config) {
        super(config);
    }

    public SearchHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Every column except _id is nullable and has no default, so rows may hold any mix of NULLs; a
     * false ifNotExists makes execSQL throw if the table is already there.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_HISTORY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"ALBUM_ID\" INTEGER," +
                "\"ALBUM_TITLE\" TEXT," +
                "\"CID\" INTEGER," +
                "\"PIC_480_660\" TEXT," +
                "\"PIC_640_480\" TEXT," +
                "\"TV_TYPE\" INTEGER," +
                "\"TV_IS_FEE\" INTEGER," +
                "\"OTT_FEE\" INTEGER," +
                "\"CORNER_TYPE\" INTEGER," +
                "\"CLICK_COUNT\" INTEGER," +
                "\"PLAY_COUNT\" INTEGER," +
                "\"PLAY_ORDER\" INTEGER," +
                "\"PLAY_TIME_SECOND\" INTEGER," +
                "\"SHOW_DATE\" TEXT," +
                "\"TOTAL_EPISODE\" INTEGER);");
    }

    /**
     * Removes the table with all its search history; with ifExists false a missing table makes
     * execSQL throw an SQLException.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_HISTORY\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SearchHistory entity) {
        // Clearing is needed because null fields are skipped rather than bound as NULL; without it
        // a reused statement would keep the last entity's value for those parameters.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Binding an explicit id inserts or updates that exact key; leaving it unbound lets
            // AUTOINCREMENT choose the next one.
            stmt.bindLong(1, id);
        }
        Integer albumId = entity.getAlbumId();
        if (albumId != null) {
            // Integer values are widened to long, since SQLite statements bind whole numbers only
            // as long; parameter numbers are the ordinal plus one, so AlbumId with ordinal 1 goes
            // to parameter 2.
            stmt.bindLong(2, albumId);
        }
        String albumTitle = entity.getAlbumTitle();
        if (albumTitle != null) {
            stmt.bindString(3, albumTitle);
        }
        Long cid = entity.getCid();
        if (cid != null) {
            stmt.bindLong(4, cid);
        }
        String pic_480_660 = entity.getPic_480_660();
        if (pic_480_660 != null) {
            stmt.bindString(5, pic_480_660);
        }
        String pic_640_480 = entity.getPic_640_480();
        if (pic_640_480 != null) {
            stmt.bindString(6, pic_640_480);
        }
        Integer tvType = entity.getTvType();
        if (tvType != null) {
            stmt.bindLong(7, tvType);
        }
        Integer tvIsFee = entity.getTvIsFee();
        if (tvIsFee != null) {
            stmt.bindLong(8, tvIsFee);
        }
        Integer ottFee = entity.getOttFee();
        if (ottFee != null) {
            stmt.bindLong(9, ottFee);
        }
        Integer cornerType = entity.getCornerType();
        if (cornerType != null) {
            stmt.bindLong(10, cornerType);
        }
        Integer clickCount = entity.getClickCount();
        if (clickCount != null) {
            stmt.bindLong(11, clickCount);
        }
        Long playCount = entity.getPlayCount();
        if (playCount != null) {
            stmt.bindLong(12, playCount);
        }
        Long playOrder = entity.getPlayOrder();
        if (playOrder != null) {
            stmt.bindLong(13, playOrder);
        }
        Long playTimeSecond = entity.getPlayTimeSecond();
        if (playTimeSecond != null) {
            stmt.bindLong(14, playTimeSecond);
        }
        String showDate = entity.getShowDate();
        if (showDate != null) {
            stmt.bindString(15, showDate);
        }
        Long totalEpisode = entity.getTotalEpisode();
        if (totalEpisode != null) {
            // The last parameter, 16, matches the ordinal 15 of TotalEpisode and the last column
            // in the CREATE statement.
            stmt.bindLong(16, totalEpisode);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // Reads just the key at offset so it can be looked up without building the entity; a NULL
        // column yields null instead of 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected SearchHistory readEntity(Cursor cursor, int offset) {
        // Allocates a fresh bean and reuses the in-place overload so both paths share one column
        // mapping.
        SearchHistory entity = new SearchHistory();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, SearchHistory entity, int offset) {
        // Each column is read at offset plus its ordinal, letting the entity start inside a wider
        // joined row; with offset 3, ALBUM_TITLE is read from column 5. The NULL checks keep empty
        // numeric columns null instead of turning them into 0.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setAlbumId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setAlbumTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCid(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setPic_480_660(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPic_640_480(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTvType(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setTvIsFee(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setOttFee(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setCornerType(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setClickCount(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setPlayCount(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setPlayOrder(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setPlayTimeSecond(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setShowDate(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setTotalEpisode(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
    }

    @Override
    protected Long updateKeyAfterInsert(SearchHistory entity, long rowId) {
        // Stores the row id assigned on insert in the entity and returns it as the key, so the
        // entity can be updated or deleted afterwards by id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(SearchHistory entity) {
        // A null entity, or one not yet inserted, yields a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run update statements for this entity type.
        return true;
    }
}
