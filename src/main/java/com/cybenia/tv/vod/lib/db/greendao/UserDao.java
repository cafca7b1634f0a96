/*
 * Maps User onto the USER SQLite table through greenDAO's AbstractDao, which calls these overrides
 * while inserting, updating and loading users. createTable defines fifteen columns; the fourteen
 * besides _id carry no NOT NULL, and PASSPORT is also UNIQUE. bindValues, readEntity and the
 * Properties ordinals follow the same column order. After an insert the generated _id is written
 * back into the entity, which is what getKey later returns.
 */
package com.cybenia.tv.vod.lib.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "USER".
 */
public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "USER";

    /**
     * Ordinal 0 is the primary key _id; ordinals 1 to 14 follow the CREATE order, and queries
     * filter on these descriptors by column name.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property Passport = new Property(2, String.class, "passport", false, "PASSPORT");
        public final static Property Password = new Property(3, String.class, "password", false, "PASSWORD");
        public final static Property AuthToken = new Property(4, String.class, "authToken", false, "AUTH_TOKEN");
        public final static Property NickName = new Property(5, String.class, "nickName", false, "NICK_NAME");
        public final static Property SmallImage = new Property(6, String.class, "smallImage", false, "SMALL_IMAGE");
        public final static Property Mail = new Property(7, String.class, "mail", false, "MAIL");
        public final static Property Mobile = new Property(8, String.class, "mobile", false, "MOBILE");
        public final static Property Birthday = new Property(9, String.class, "birthday", false, "BIRTHDAY");
        public final static Property Gender = new Property(10, String.class, "gender", false, "GENDER");
        public final static Property Utype = new Property(11, String.class, "utype", false, "UTYPE");
        public final static Property VipStatus = new Property(12, Integer.class, "vipStatus", false, "VIP_STATUS");
        public final static Property VipTime = new Property(13, String.class, "vipTime", false, "VIP_TIME");
        public final static Property VipExpireIn = new Property(14, String.class, "vipExpireIn", false, "VIP_EXPIRE_IN");
    }

    public UserDao(DaoConfig config) {
        super(config);
    }

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The UNIQUE constraint on PASSPORT makes an insert with an already stored passport fail
        // with a constraint error; SQLite treats NULLs as distinct, so rows without a passport
        // never conflict. With ifNotExists false the call also fails if the table exists.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"USER_ID\" TEXT," +
                "\"PASSPORT\" TEXT UNIQUE," +
                "\"PASSWORD\" TEXT," +
                "\"AUTH_TOKEN\" TEXT," +
                "\"NICK_NAME\" TEXT," +
                "\"SMALL_IMAGE\" TEXT," +
                "\"MAIL\" TEXT," +
                "\"MOBILE\" TEXT," +
                "\"BIRTHDAY\" TEXT," +
                "\"GENDER\" TEXT," +
                "\"UTYPE\" TEXT," +
                "\"VIP_STATUS\" INTEGER," +
                "\"VIP_TIME\" TEXT," +
                "\"VIP_EXPIRE_IN\" TEXT);");
    }

    /**
     * Deletes the table and every stored user; with ifExists false a missing table makes execSQL
     * throw.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, User entity) {
        // Skipped null fields must end up NULL, and clearing is what resets parameters left from
        // the previous entity on this reused statement.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // With no id bound, SQLite assigns the next AUTOINCREMENT key; with one bound, the row
            // uses that key.
            stmt.bindLong(1, id);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        String passport = entity.getPassport();
        if (passport != null) {
            // A passport equal to one already in the table makes the insert fail under the UNIQUE
            // constraint.
            stmt.bindString(3, passport);
        }
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(4, password);
        }
        String authToken = entity.getAuthToken();
        if (authToken != null) {
            stmt.bindString(5, authToken);
        }
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(6, nickName);
        }
        String smallImage = entity.getSmallImage();
        if (smallImage != null) {
            stmt.bindString(7, smallImage);
        }
        String mail = entity.getMail();
        if (mail != null) {
            stmt.bindString(8, mail);
        }
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(9, mobile);
        }
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(10, birthday);
        }
        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(11, gender);
        }
        String utype = entity.getUtype();
        if (utype != null) {
            stmt.bindString(12, utype);
        }
        Integer vipStatus = entity.getVipStatus();
        if (vipStatus != null) {
            // vipStatus is the only Integer besides the key and is widened to long; parameter 13
            // matches its ordinal 12.
            stmt.bindLong(13, vipStatus);
        }
        String vipTime = entity.getVipTime();
        if (vipTime != null) {
            stmt.bindString(14, vipTime);
        }
        String vipExpireIn = entity.getVipExpireIn();
        if (vipExpireIn != null) {
            // Parameter 15 is the last placeholder and lines up with ordinal 14 and the final
            // VIP_EXPIRE_IN column.
            stmt.bindString(15, vipExpireIn);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // Null is returned for a NULL key column rather than the 0 that getLong would give.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected User readEntity(Cursor cursor, int offset) {
        // Creates an empty User and fills it through the in-place overload, which keeps a single
        // column mapping.
        User entity = new User();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, User entity, int offset) {
        // Each read uses offset plus the ordinal so the user can start inside a wider row; with
        // offset 2, PASSPORT is at column 4. Only _id and VIP_STATUS are numeric; all other
        // columns are read with getString.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPassport(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPassword(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAuthToken(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNickName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSmallImage(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMail(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMobile(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBirthday(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setGender(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUtype(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setVipStatus(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setVipTime(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setVipExpireIn(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
    }

    @Override
    protected Long updateKeyAfterInsert(User entity, long rowId) {
        // Sets the generated row id on the entity and returns it as the key for later updates and
        // deletes.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(User entity) {
        // Null for a null entity or for one that was never inserted.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // True lets AbstractDao issue updates for users.
        return true;
    }
}
