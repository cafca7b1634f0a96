/*
 * Stores, changes, deletes and reads favourite entries in the sohu_video_collect table through the
 * asynchronous DBHelperProxy, so each public method reports through a listener instead of a return
 * value. Inserts and updates share fillCollectContentValues to map a Collect onto seven columns.
 * List reads pass the cursor from rawQuery to getCollectListByCursor, which turns rows back into
 * Collect objects and closes the cursor.
 */
package com.sohu.app.database.impl;

import android.content.ContentValues;
import android.database.Cursor;

import com.sohu.app.database.DatabaseAccess;
import com.sohu.app.database.helper.DBExecListener;
import com.sohu.app.database.helper.DBHelperProxy;
import com.sohu.app.database.helper.DBQueryListListener;
import com.sohu.app.database.helper.DBQueryListener;
import com.sohu.app.entity.Collect;

import java.util.ArrayList;

/**
 * 收藏数据库操作
 */
public class CollectAccess extends DatabaseAccess {

    /**
     * 添加收藏
     */
    public static void addCollect(Collect collect, DBExecListener listener) {
        // Each call inserts a new row, so a subject already in the table gets another row rather
        // than having its existing one replaced.
        DBHelperProxy.insert("sohu_video_collect", fillCollectContentValues(collect), listener);
    }

    /**
     * 删除所有的收藏
     */
    public static void deleteAll(DBExecListener listener) {
        // A null where clause with null arguments makes the delete match every row in the table.
        DBHelperProxy.delete("sohu_video_collect", null, null, listener);
    }

    public static void deleteCollectBySubject(long subjectId, DBExecListener listener) {
        // Removes every row with this subject_id; the id goes in as text through the placeholder
        // instead of being spliced into the statement.
        DBHelperProxy.delete("sohu_video_collect", "subject_id=?", new String[]{String.valueOf(subjectId)}, listener);
    }

    private static ContentValues fillCollectContentValues(Collect collect) {
        ContentValues values = new ContentValues();
        values.put("subject_id", collect.getSubjectId());
        values.put("subject_title", collect.getSubjectTitle());
        values.put("category_id", collect.getCategoryId());
        values.put("collect_time", collect.getCollectTime());
        values.put("collect_pic", collect.getCollectPic());
        values.put("collect_actor", collect.getActorName());
        // The flag is stored as text by concatenation, so true becomes "true" and false becomes
        // "false"; getCollectListByCursor parses it back.
        values.put("collect_isvip", collect.getIsVip() + "");
        return values;
    }

    /**
     * 得到收藏列表
     */
    public static void getCollectList(final DBQueryListListener listener) {
        // Descending _id puts the most recently inserted favourites first.
        String sql = "select * from sohu_video_collect order by _id desc";
        DBHelperProxy.rawQuery(sql, null, new DBQueryListener() {
            @Override
            public void onResult(Cursor cursor, boolean result) {
                // Runs even when result is false, so the listener gets whatever
                // getCollectListByCursor builds from the cursor, including null for a null cursor.
                ArrayList list = getCollectListByCursor(cursor);
                listener.onResult(list, result);
            }
        });
    }

    /**
     * 从cursor中得到收藏列表
     */
    public static ArrayList getCollectListByCursor(Cursor cursor) {
        // Stays null only when the cursor is null; a non-null cursor with no rows yields an empty
        // list.
        ArrayList<Collect> list = null;
        try {
            if (cursor != null) {
                list = new ArrayList<Collect>();
                // On an empty cursor moveToFirst leaves it after the last row, so the loop body
                // never runs.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Collect cn = new Collect();
                    cn.setSubjectId(cursor.getLong(cursor.getColumnIndex("subject_id")));
                    cn.setSubjectTitle(cursor.getString(cursor.getColumnIndex("subject_title")));
                    cn.setCategoryId(cursor.getLong(cursor.getColumnIndex("category_id")));
                    cn.setCollectTime(cursor.getLong(cursor.getColumnIndex("collect_time")));
                    cn.setCollectPic(cursor.getString(cursor.getColumnIndex("collect_pic")));
                    cn.setActorName(cursor.getString(cursor.getColumnIndex("collect_actor")));
                    String isVip = cursor.getString(cursor.getColumnIndex("collect_isvip"));
                    // Boolean parsing gives true only for the text true in any letter case; for
                    // example "TRUE" gives true, while "1", any other text or null gives false.
                    boolean b = new Boolean(isVip);
                    cn.setIsVip(b);
                    list.add(cn);
                    cursor.moveToNext();
                }
            }
        } finally {
            // The cursor is closed here even if a column read throws, so callers must not use it
            // after this method.
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    public static void getCursorBySubjectId(String subjectId, DBQueryListener listener) {
        String sql = "select * from sohu_video_collect where subject_id=?";
        // String.valueOf turns a null subjectId into the text null, which is then bound as the
        // argument.
        DBHelperProxy.rawQuery(sql, new String[]{String.valueOf(subjectId)}, listener);
    }

    public static void getCursorFormCollectTable(DBQueryListener listener) {
        String sql = "select * from sohu_video_collect";
        DBHelperProxy.rawQuery(sql, null, listener);
    }

    /**
     * 更新收藏表的数据
     */
    public static void updateCollect(Collect collect, DBExecListener listener) {
        // Matches by subject_id, so every row for that subject receives all seven columns from the
        // given Collect.
        DBHelperProxy.update("sohu_video_collect", fillCollectContentValues(collect), "subject_id=?", new String[]{String.valueOf(collect.getSubjectId())}, listener);
    }
}
