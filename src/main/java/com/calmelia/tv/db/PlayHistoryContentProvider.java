/*
 * Reads and merges the local play history through the shared database of
 * CalmeLiaBaseContentProvider. Results go to an OnOperateListener, not back to the caller.
 * getHistoryList queries the newest rows and maps each one with fromCursor. updateRecordFromCloud
 * writes cloud records in one transaction through toValues and keeps a local row when it was
 * watched later. The two mapping helpers must cover the same columns for a record to survive the
 * round trip.
 */
package com.calmelia.tv.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calmelia.tv.db.entity.PlayHistory;
import com.calmelia.tv.db.tables.PlayHistoryTable;
import com.calmelia.tv.entity.BaseMediaItemInfo;
import com.calmelia.tv.util.db.listener.OnOperateListener;
import com.calmelia.tv.work.usercenter.utils.UserUtils;

import java.util.ArrayList;

/**
 * The local play history (table sohu_video_history), one row per video.
 */
public class PlayHistoryContentProvider extends CalmeLiaBaseContentProvider {

    public PlayHistoryContentProvider(Context context) {
        super(context);
    }

    /**
     * The newest records first, at most UserUtils.MAX_LOCAL_PLAYHISTORY_RECORD of them, as an
     * ArrayList of PlayHistory; onNoData when there are none.
     */
    public void getHistoryList(OnOperateListener listener) {
        Cursor cursor = null;
        try {
            // A null projection selects every column, which fromCursor relies on; rows are ordered
            // by last watch time, newest first, and the row cap is passed as the LIMIT string.
            cursor = getDatabase().query(PlayHistoryTable.TABLE_NAME, null, null, null, null, null,
                    PlayHistoryTable.LAST_WATCH_TIME + " DESC", String.valueOf(UserUtils.MAX_LOCAL_PLAYHISTORY_RECORD));
            ArrayList<PlayHistory> list = new ArrayList<PlayHistory>();
            while (cursor.moveToNext()) {
                list.add(fromCursor(cursor));
            }
            if (list.isEmpty()) {
                // An empty table reports onNoData, never an empty list through onSuccess.
                listener.onNoData();
            } else {
                listener.onSuccess(list);
            }
        } catch (Exception e) {
            // Query or mapping failures reach the listener as the exception text.
            listener.onError(e.toString());
        } finally {
            // The cursor is still null when the query itself threw.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Stores the cloud records (PlayHistory items; null items are skipped). A record replaces the
     * local row of the same video unless that row was watched later. The listener gets the number
     * of rows written.
     */
    public void updateRecordFromCloud(ArrayList<BaseMediaItemInfo> list, OnOperateListener listener) {
        // A null or empty list reports onNoData without opening the database.
        if (list == null || list.isEmpty()) {
            listener.onNoData();
            return;
        }
        SQLiteDatabase db = getDatabase();
        int count = 0;
        // One transaction covers the whole batch, so either every write is kept or, after an
        // exception, none is.
        db.beginTransaction();
        try {
            for (BaseMediaItemInfo item : list) {
                // Null items and items that are not PlayHistory fail instanceof, are skipped and
                // are not counted.
                if (!(item instanceof PlayHistory)) {
                    continue;
                }
                PlayHistory history = (PlayHistory) item;
                String[] args = {String.valueOf(history.getVideoId())};
                Cursor cursor = db.query(PlayHistoryTable.TABLE_NAME, new String[]{PlayHistoryTable.LAST_WATCH_TIME},
                        PlayHistoryTable.VIDEO_ID + "=?", args, null, null, PlayHistoryTable.LAST_WATCH_TIME + " DESC");
                // The local row survives only if it is strictly newer: local 200 against cloud 150
                // skips, while equal times of 150 let the cloud record replace it. With no local
                // row, moveToFirst is false and the record is inserted.
                boolean newerLocal = cursor.moveToFirst() && cursor.getLong(0) > history.getLastWatchTime();
                cursor.close();
                if (newerLocal) {
                    continue;
                }
                // Delete then insert leaves exactly one row for this video id, even if there were
                // several before.
                db.delete(PlayHistoryTable.TABLE_NAME, PlayHistoryTable.VIDEO_ID + "=?", args);
                db.insert(PlayHistoryTable.TABLE_NAME, null, toValues(history));
                count++;
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // The return still runs finally, which ends the transaction without success, so the
            // writes roll back and onSuccess is not called.
            listener.onError(e.toString());
            return;
        } finally {
            db.endTransaction();
        }
        // Runs only after a committed transaction; the count is 0 when every record was skipped.
        listener.onSuccess(count);
    }

    /**
     * Maps one record to a row; the keys must match the columns that fromCursor reads back.
     */
    private static ContentValues toValues(PlayHistory h) {
        ContentValues values = new ContentValues();
        values.put(PlayHistoryTable.VIDEO_ID, h.getVideoId());
        values.put(PlayHistoryTable.SUBJECT_ID, h.getSubjectId());
        values.put(PlayHistoryTable.VIDEO_TITLE, h.getTitle());
        values.put(PlayHistoryTable.PLAYED_TIME, h.getPlayedTime());
        values.put(PlayHistoryTable.CLIENT_TYPE, h.getClientType());
        values.put(PlayHistoryTable.EPISODE, h.getEpisode());
        values.put(PlayHistoryTable.PIC_PATH, h.getPicPath());
        values.put(PlayHistoryTable.CATEGORY_ID, h.getCategoryId());
        values.put(PlayHistoryTable.LAST_WATCH_TIME, h.getLastWatchTime());
        values.put(PlayHistoryTable.TVISFEE, h.getTvIsFee());
        values.put(PlayHistoryTable.REAL_PLAYORDER, h.getRealPlayOrder());
        values.put(PlayHistoryTable.PLAYHISTORY_DIRECT, h.getDirect());
        values.put(PlayHistoryTable.PLAYHISTORY_SCORE, h.getScore());
        values.put(PlayHistoryTable.PLAYHISTORY_DES, h.getDes());
        values.put(PlayHistoryTable.PLAYHISTORY_VCOUNT, h.getVcount());
        values.put(PlayHistoryTable.PLAYHISTORY_SOURCE, h.getSource());
        values.put(PlayHistoryTable.PLAYHISTORY_ACTOR, h.getActor());
        values.put(PlayHistoryTable.PLAYHISTORY_MONTH, h.getMonth());
        values.put(PlayHistoryTable.PLAYHISTORY_YEAR, h.getYear());
        values.put(PlayHistoryTable.PLAYHISTORY_ORDERTYPE, h.getOrderType());
        values.put(PlayHistoryTable.PLAYHISTORY_PLAY_COMPLETE, h.getIsComplete());
        values.put(PlayHistoryTable.PLAYHISTORY_DURATION, h.getDuration());
        return values;
    }

    /**
     * Looks up each column by name, so the cursor must contain all these columns. The play order
     * is read back through setOrder, which fills realPlayOrder.
     */
    private static PlayHistory fromCursor(Cursor c) {
        PlayHistory h = new PlayHistory();
        h.setVideoId(c.getLong(c.getColumnIndex(PlayHistoryTable.VIDEO_ID)));
        h.setSubjectId(c.getLong(c.getColumnIndex(PlayHistoryTable.SUBJECT_ID)));
        h.setTitle(c.getString(c.getColumnIndex(PlayHistoryTable.VIDEO_TITLE)));
        h.setPlayedTime(c.getLong(c.getColumnIndex(PlayHistoryTable.PLAYED_TIME)));
        h.setClientType(c.getString(c.getColumnIndex(PlayHistoryTable.CLIENT_TYPE)));
        h.setEpisode(c.getString(c.getColumnIndex(PlayHistoryTable.EPISODE)));
        h.setPicPath(c.getString(c.getColumnIndex(PlayHistoryTable.PIC_PATH)));
        h.setCategoryId(c.getLong(c.getColumnIndex(PlayHistoryTable.CATEGORY_ID)));
        h.setLastWatchTime(c.getLong(c.getColumnIndex(PlayHistoryTable.LAST_WATCH_TIME)));
        h.setTvIsFee(c.getInt(c.getColumnIndex(PlayHistoryTable.TVISFEE)));
        h.setOrder(c.getInt(c.getColumnIndex(PlayHistoryTable.REAL_PLAYORDER)));
        h.setDirect(c.getString(c.getColumnIndex(PlayHistoryTable.PLAYHISTORY_DIRECT)));
        h.setScore(c.getString(c.getColumnIndex(PlayHistoryTable.PLAYHISTORY_SCORE)));
        h.setDes(c.getString(c.getColumnIndex(PlayHistoryTable.PLAYHISTORY_DES)));
        h.setVcount(c.getInt(c.getColumnIndex(PlayHistoryTable.PLAYHISTORY_VCOUNT)));
        h.setSource(c.getString(c.getColumnIndex(PlayHistoryTable.PLAYHISTORY_SOURCE)));
        h.setActor(c.getString(c.getColumnIndex(PlayHistoryTable.PLAYHISTORY_ACTOR)));
        h.setMonth(c.getInt(c.getColumnIndex(PlayHistoryTable.PLAYHISTORY_MONTH)));
        h.setYear(c.getInt(c.getColumnIndex(PlayHistoryTable.PLAYHISTORY_YEAR)));
        h.setOrderType(c.getInt(c.getColumnIndex(PlayHistoryTable.PLAYHISTORY_ORDERTYPE)));
        h.setIsComplete(c.getInt(c.getColumnIndex(PlayHistoryTable.PLAYHISTORY_PLAY_COMPLETE)));
        h.setDuration(c.getLong(c.getColumnIndex(PlayHistoryTable.PLAYHISTORY_DURATION)));
        return h;
    }
}
