/*
 * Stores account records in sohu_video_user through the asynchronous DBHelperProxy and turns query
 * cursors back into SohuUser objects. addOrUpdate checks for the id with hasSohuUser, then calls
 * update or insert, both mapping fields through convertContentValues. The logged-in account is a
 * row whose state column is the text 0; queryCurrentLoginUser either hands the raw cursor to a
 * DBQueryListener or converts it into a list for an OnDatabaseOperationListener. The cursor
 * readers close the cursor they are given.
 */
package com.sohu.app.database.impl;

import android.content.ContentValues;
import android.database.Cursor;

import com.sohu.app.database.DatabaseAccess;
import com.sohu.app.database.OnDatabaseOperationListener;
import com.sohu.app.database.helper.DBExecListener;
import com.sohu.app.database.helper.DBHelperProxy;
import com.sohu.app.database.helper.DBQueryListener;
import com.calmelia.tv.db.entity.SohuUser;

import java.util.ArrayList;

/**
 * 用户数据库操作
 */
public class SohuUserAccess extends DatabaseAccess {

    public static final String UPDATE = "SohuUserAccessUpdate";

    public static void addOrUpdate(final SohuUser user, final DBExecListener listener) {
        // The id is read before the asynchronous lookup; hasSohuUser binds it through
        // String.valueOf, so a null id is searched as the text null.
        String id = user.getId();
        DBQueryListener queryListener = new DBQueryListener() {
            @Override
            public void onResult(Cursor cursor, boolean result) {
                // When the lookup fails, neither write runs and the listener is not called.
                if (result) {
                    //已有记录就更新，否则新增
                    if (cursor.getCount() > 0) {
                        // update matches on id, so every row with that id receives all fields from
                        // user.
                        update(user, listener);
                    } else {
                        insert(user, listener);
                    }
                }
            }
        };
        hasSohuUser(id, queryListener);
    }

    private static ContentValues convertContentValues(SohuUser user) {
        ContentValues values = new ContentValues();
        // id is written as a column too, so an update rewrites it with the same value it matched
        // on.
        values.put("id", user.getId());
        values.put("password", user.getPassword());
        values.put("passport", user.getPassport());
        values.put("nickName", user.getNickName());
        values.put("level", user.getLevel());
        values.put("score", user.getScore());
        values.put("sex", user.getSex());
        values.put("birthday", user.getBirthday());
        values.put("mobile", user.getMobile());
        values.put("mail", user.getMail());
        values.put("smallPhoto", user.getSmallPhoto());
        values.put("state", user.getState());
        values.put("feeStatus", user.getfeeStatus());
        values.put("expiredate", user.getVip_expire_date());
        return values;
    }

    /**
     * 得到当前登录用户,未登录就得到null
     */
    public static SohuUser getCurrentSohuUser(Cursor cursor) {
        SohuUser suser = null;
        try {
            // A fresh cursor sits before its first row, so moveToNext lands on the first row; only
            // that row is read and any later rows are ignored, while a null or empty cursor gives
            // null.
            if (cursor != null && cursor.moveToNext()) {
                suser = getUserFromCursor(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return suser;
    }

    public static ArrayList getSohuUserListByCursor(Cursor cursor) {
        // Stays null only for a null cursor; a cursor with no rows yields an empty list.
        ArrayList<SohuUser> list = null;
        try {
            if (cursor != null) {
                list = new ArrayList<SohuUser>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    SohuUser suser = getUserFromCursor(cursor);
                    list.add(suser);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Reads only the row the cursor is on and leaves the cursor in place; the callers do the
     * moving.
     */
    private static SohuUser getUserFromCursor(Cursor cursor) {
        SohuUser suser = new SohuUser();
        suser.setId(cursor.getString(cursor.getColumnIndex("id")));
        suser.setName(cursor.getString(cursor.getColumnIndex("name")));
        suser.setLevel(cursor.getString(cursor.getColumnIndex("level")));
        suser.setMail(cursor.getString(cursor.getColumnIndex("mail")));
        suser.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
        suser.setNickName(cursor.getString(cursor.getColumnIndex("nickName")));
        suser.setBirthday(cursor.getString(cursor.getColumnIndex("birthday")));
        suser.setPassport(cursor.getString(cursor.getColumnIndex("passport")));
        suser.setPassword(cursor.getString(cursor.getColumnIndex("password")));
        suser.setScore(cursor.getString(cursor.getColumnIndex("score")));
        suser.setSex(cursor.getString(cursor.getColumnIndex("sex")));
        suser.setSmallPhoto(cursor.getString(cursor.getColumnIndex("smallPhoto")));
        suser.setState(cursor.getString(cursor.getColumnIndex("state")));
        suser.setfeeStatus(cursor.getString(cursor.getColumnIndex("feeStatus")));
        suser.setVip_expire_date(cursor.getString(cursor.getColumnIndex("expiredate")));
        return suser;
    }

    private static void hasSohuUser(String userId, DBQueryListener listener) {
        String sql = "select * from sohu_video_user where id=?";
        // Returns full rows, though addOrUpdate only checks whether the count is above zero.
        DBHelperProxy.rawQuery(sql, new String[]{String.valueOf(userId)}, listener);
    }

    public static void insert(SohuUser user, final DBExecListener listener) {
        if (null != user) {
            // Inserts without checking for the id; addOrUpdate is the path that runs that check
            // first.
            DBHelperProxy.insert("sohu_video_user", convertContentValues(user), listener);
        }
    }

    /**
     * 查询当前登录对用户
     */
    public static void queryCurrentLoginUser(DBQueryListener listener) {
        // state is compared with the text 0, so only rows stored with that exact value count as
        // logged in.
        String sql = "select * from sohu_video_user where state='0'";
        DBHelperProxy.rawQuery(sql, null, listener);
    }

    /**
     * 查询当前登录用户，结果为SohuUser列表
     */
    public static void queryCurrentLoginUser(final OnDatabaseOperationListener listener) {
        queryCurrentLoginUser(new DBQueryListener() {
            @Override
            public void onResult(Cursor cursor, boolean result) {
                // On failure the listener receives null and the cursor is not read; on success it
                // gets the list, empty when no row has state 0.
                listener.onResult(result ? getSohuUserListByCursor(cursor) : null, result);
            }
        });
    }

    /**
     * 查询登录用户
     */
    public static void queryLoginUser(DBQueryListener listener) {
        // Returns every stored account whatever its state, unlike the logged-in query.
        String sql = "select * from sohu_video_user";
        DBHelperProxy.rawQuery(sql, null, listener);
    }

    /**
     * 更改用户
     */
    public static void update(SohuUser user, DBExecListener listener) {
        if (null != user) {
            // Matches on id, so every row with that id gets all fourteen columns from user.
            DBHelperProxy.update("sohu_video_user", convertContentValues(user), "id=?", new String[]{user.getId()}, listener);
        }
    }
}
