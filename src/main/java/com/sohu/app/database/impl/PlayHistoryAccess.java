/*
 * Keeps per-account play history in sohu_video_history, keyed by subjectId together with passport,
 * through the asynchronous DBHelperProxy. addOrUpdate first looks up that pair with getPlayHistory
 * and then calls update or insert. Each insert is followed by checkTotalRecord, which trims the
 * table back towards the newest MAX_RECORD rows by lastWatchTime. convertContentValues and
 * createPlayHistory map between PlayHistory and the columns, and the list readers order rows
 * newest first and close the cursor they are given.
 */
package com.sohu.app.database.impl;

import android.content.ContentValues;
import android.database.Cursor;

import com.sohu.app.database.DatabaseAccess;
import com.sohu.app.database.helper.DBExecListener;
import com.sohu.app.database.helper.DBHelperProxy;
import com.sohu.app.database.helper.DBQueryListListener;
import com.sohu.app.database.helper.DBQueryListener;
import com.sohu.app.entity.PlayHistory;
import com.sohu.common.util.StringUtils;

import java.util.ArrayList;

/**
 * 播放历史数据库操作
 */
public class PlayHistoryAccess extends DatabaseAccess {

    public static final String UPDATE = "PlayHistoryAccessUpdate";

    /**
     * Row count kept by checkTotalRecord; trimming only starts once the table holds more rows than
     * this.
     */
    private static final int MAX_RECORD = 50;

    private static final String TAG = "PlayHistoryAccess";

    public static void addOrUpdate(final PlayHistory history, final DBExecListener listener) {
        getPlayHistory(history.getSubjectId(), history.getPassport(), new DBQueryListener() {
            @Override
            public void onResult(Cursor cursor, boolean reuslt) {
                // When the lookup fails, neither write runs and the listener is not called.
                if (reuslt) {
                    //已有记录就更新，否则新增
                    if (cursor.getCount() > 0) {
                        // update matches on subjectId and the same passport mapping getPlayHistory
                        // uses, where a null or empty passport becomes -1.
                        update(history, listener);
                    } else {
                        insert(history, listener);
                    }
                }
            }
        });
    }

    /**
     * 检查历史播放记录是否超过默认最大条数
     * 超过就删除最旧记录
     */
    static void checkTotalRecord() {
        // Uses the same newest-first order as getHistoryList, so position MAX_RECORD - 1 is the
        // oldest row to keep.
        final String historySql = "select * from sohu_video_history order by lastWatchTime desc,_id desc";
        DBHelperProxy.rawQuery(historySql, null, new DBQueryListener() {
            @Override
            public void onResult(Cursor cursor, boolean result) {
                if(cursor != null && cursor.getCount() > MAX_RECORD){
                    //位移到保留的最后一条记录
                    cursor.moveToPosition(MAX_RECORD - 1);
                    // Example: with 53 rows the cursor sits on position 49, the 50th newest row,
                    // and its lastWatchTime T becomes the cut-off.
                    String lastWatchTime = cursor.getString(cursor.getColumnIndex("lastWatchTime"));
                    //删除访问时间小于最后记录的访问时间
                    if(StringUtils.isNotEmpty(lastWatchTime)){
                        // Deletes rows strictly older than T or with no lastWatchTime, so rows
                        // sharing T with the 50th row stay and the table can keep slightly more
                        // than 50; the null listener means nobody is told the outcome.
                        DBHelperProxy.delete("sohu_video_history", "lastWatchTime< ? or lastWatchTime is NULL ", new String[]{lastWatchTime}, null);
                    }
                }
            }
        });
    }

    /**
     * tvisfee and real_playorder written here are read back with getInt in createPlayHistory; the
     * other columns are read as strings.
     */
    private static ContentValues convertContentValues(PlayHistory history) {
        ContentValues values = new ContentValues();
        values.put("categoryId", history.getCategoryId());
        values.put("definition", history.getDefinition());
        values.put("episode", history.getEpisode());
        values.put("lastWatchTime", history.getLastWatchTime());
        values.put("picPath", history.getPicPath());
        values.put("playId", history.getPlayId());
        values.put("playedTime", history.getPlayedTime());
        values.put("subjectId", history.getSubjectId());
        values.put("videoTitle", history.getTitle());
        values.put("clientType", history.getClientType());
        values.put("passport", history.getPassport());
        values.put("tvisfee", history.getTvIsFee());
        values.put("localUrl", history.getLocalUrl());
        values.put("real_playorder", history.getRealPlayOrder());
        return values;
    }

    /**
     * Reads only the row the cursor is on and does not move it; getHistoryListByCursor does the
     * stepping.
     */
    private static PlayHistory createPlayHistory(Cursor cursor) {
        PlayHistory ph = new PlayHistory();
        ph.setCategoryId(cursor.getString(cursor.getColumnIndex("categoryId")));
        ph.setClientType(cursor.getString(cursor.getColumnIndex("clientType")));
        ph.setDefinition(cursor.getString(cursor.getColumnIndex("definition")));
        ph.setEpisode(cursor.getString(cursor.getColumnIndex("episode")));
        ph.setLastWatchTime(cursor.getString(cursor.getColumnIndex("lastWatchTime")));
        ph.setPicPath(cursor.getString(cursor.getColumnIndex("picPath")));
        ph.setPlayedTime(cursor.getString(cursor.getColumnIndex("playedTime")));
        ph.setPlayId(cursor.getString(cursor.getColumnIndex("playId")));
        ph.setSubjectId(cursor.getString(cursor.getColumnIndex("subjectId")));
        ph.setTitle(cursor.getString(cursor.getColumnIndex("videoTitle")));
        ph.setPassport(cursor.getString(cursor.getColumnIndex("passport")));
        ph.setTvIsFee(cursor.getInt(cursor.getColumnIndex("tvisfee")));
        ph.setLocalUrl(cursor.getString(cursor.getColumnIndex("localUrl")));
        ph.setRealPlayOrder(cursor.getInt(cursor.getColumnIndex("real_playorder")));
        return ph;
    }

    public static void deleteAll(DBExecListener listener) {
        // No where clause, so history for every passport is removed.
        DBHelperProxy.delete("sohu_video_history", null, null, listener);
    }

    public static void deleteByPlayId(String playId, DBExecListener listener) {
        if(StringUtils.isNotEmpty(playId)){
            // Matches playId alone, so rows under every passport with that playId are deleted.
            DBHelperProxy.delete("sohu_video_history", "playId=?", new String[]{playId}, listener);
        }
    }

    public static void deleteByPlayId(String playId, String passport, DBExecListener listener) {
        // Unlike the two-argument overload, this limits the delete to one passport; String.valueOf
        // turns a null passport into the text null, which is then compared literally.
        if(StringUtils.isNotEmpty(playId)){
            // 单引号转义，防止拼接的值破坏语句
            String sql = "delete from sohu_video_history where playId='" + playId.replace("'", "''") + "' and passport='" + String.valueOf(passport).replace("'", "''") + "'";
            DBHelperProxy.execSQL(sql, listener);
        }
    }

    private static void deleteBySubjectId(String subjectId, String passport, DBExecListener listener) {
        if(StringUtils.isNotEmpty(subjectId)){
            // Same pattern as the passport-aware deleteByPlayId, but matching the subject, so
            // every episode row of that subject for the account goes.
            String sql = "delete from sohu_video_history where subjectId='" + subjectId.replace("'", "''") + "' and passport='" + String.valueOf(passport).replace("'", "''") + "'";
            DBHelperProxy.execSQL(sql, listener);
        }
    }

    /**
     * 得到播放历史的所有cursor
     */
    public static void getCursorFromHistoryTable(DBQueryListener listener) {
        // Newest watch time first; rows with equal times are ordered by higher _id first.
        String sql = "select * from sohu_video_history order by lastWatchTime desc,_id desc";
        DBHelperProxy.rawQuery(sql, null, listener);
    }

    /**
     * 得到指定passport的播放历史的所有cursor
     */
    public static void getCursorFromHistoryTableWithPassport(String passport, DBQueryListener listener) {
        // Same filter and order as getCursorFromHistoryTable plus a passport match; unlike
        // getPlayHistory, an empty passport is not mapped to -1 here, and a null one is bound as
        // the text null.
        StringBuilder sb = new StringBuilder();
        sb.append("select * from ");
        sb.append("sohu_video_history");
        sb.append(" where ");
        sb.append("passport");
        sb.append(" =?");
        sb.append(" order by ");
        sb.append("lastWatchTime");
        sb.append(" desc,");
        sb.append("_id");
        sb.append(" desc");
        DBHelperProxy.rawQuery(sb.toString(), new String[]{String.valueOf(passport)}, listener);
    }

    /**
     * 从cursor中得到历史播放记录列表
     */
    public static ArrayList getHistoryListByCursor(Cursor cursor) {
        // Created before the null check, so the result is never null: a null or empty cursor gives
        // an empty list.
        ArrayList<PlayHistory> list = new ArrayList<PlayHistory>();
        try {
            if (null != cursor) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    PlayHistory ph = createPlayHistory(cursor);
                    list.add(ph);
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

    public static void getHistoryList(final DBQueryListListener listener) {
        String sql = "select * from sohu_video_history order by lastWatchTime desc,_id desc";
        DBHelperProxy.rawQuery(sql, null, new DBQueryListener() {
            @Override
            public void onResult(Cursor cursor, boolean result) {
                // The listener receives a list even when result is false, in that case built from
                // whatever cursor came back.
                ArrayList list = getHistoryListByCursor(cursor);
                listener.onResult(list, result);
            }
        });
    }

    /**
     * 得到某一个节目播放的历史信息
     * @param passport 用户帐号，为空时按-1查询
     */
    public static void getPlayHistory(String subjectId, String passport, DBQueryListener listener) {
        StringBuilder sb = new StringBuilder();
        sb.append("select * from ");
        sb.append("sohu_video_history");
        sb.append(" where ");
        sb.append("subjectId");
        sb.append("=?");
        sb.append(" and ");
        sb.append("passport");
        sb.append(" =?");
        // Example: passport "" or null becomes "-1", while "abc" stays "abc"; a null subjectId is
        // bound as the text null.
        String[] selectionArgs = new String[]{String.valueOf(subjectId), (null == passport || "".equals(passport)) ? "-1" : passport};
        DBHelperProxy.rawQuery(sb.toString(), selectionArgs, listener);
    }

    public static void insert(final PlayHistory history, final DBExecListener listener) {
        if (null != history) {
            // The listener is wrapped so the table trim runs right after each insert completes.
            DBHelperProxy.insert("sohu_video_history", convertContentValues(history), new DBExecListener() {
                @Override
                public void onResult(boolean reuslt) {
                    // The caller hears the insert result first; the trim then runs whether or not
                    // the insert succeeded, and its own outcome is not reported.
                    listener.onResult(reuslt);
                    //插入后检查记录数，保持最大数量
                    checkTotalRecord();
                }
            });
        }
    }

    public static void update(PlayHistory history, final DBExecListener listener) {
        if (null != history) {
            String passport = history.getPassport();
            // Uses the same -1 passport mapping as getPlayHistory, so addOrUpdate finds and
            // changes the same rows it looked up.
            DBHelperProxy.update("sohu_video_history", convertContentValues(history), "subjectId=? and passport =?", new String[]{String.valueOf(history.getSubjectId()), (null == passport || "".equals(passport)) ? "-1" : passport}, listener);
        }
    }

    /**
     * 按playId删除多条播放历史
     */
    public static void deleteHistorys(ArrayList<String> playIds) {
        // Each id goes to the two-argument overload with a null listener, deleting matching rows
        // under all passports with no completion callback; a null list does nothing.
        if (playIds != null) {
            for (String playId : playIds) {
                deleteByPlayId(playId, null);
            }
        }
    }
}
