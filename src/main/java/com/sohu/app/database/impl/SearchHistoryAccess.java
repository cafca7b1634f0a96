/*
 * Reads and writes search words in t_searchhistory through the asynchronous DBHelperProxy.
 * addOrUpdateSearchHistory looks the word up first and then updates or inserts, using
 * fillSearchHistoryTableContentValues for the word and time columns. getSearchHistoryTopList
 * returns the ten newest entries as SearchHistory objects built by getSearchHistoryListByCursor,
 * which closes the cursor it reads.
 */
package com.sohu.app.database.impl;

import android.content.ContentValues;
import android.database.Cursor;

import com.sohu.app.database.DatabaseAccess;
import com.sohu.app.database.helper.DBExecListener;
import com.sohu.app.database.helper.DBHelperProxy;
import com.sohu.app.database.helper.DBQueryListListener;
import com.sohu.app.database.helper.DBQueryListener;
import com.sohu.app.entity.SearchHistory;

import java.util.ArrayList;

/**
 * 搜索记录表的读写操作
 */
public class SearchHistoryAccess extends DatabaseAccess{

    /**
     * 新增或更新搜索记录
     */
    public static void addOrUpdateSearchHistory(final SearchHistory history, final DBExecListener listener){
        // Only the existence of a row matters, so the lookup fetches just _id.
        String sql = "select _id from t_searchhistory where search_word = ?";
        String[] selectionArgs = new String[1];
        selectionArgs[0] = history.getSearchWord();
        DBHelperProxy.rawQuery(sql, selectionArgs, new DBQueryListener() {
            @Override
            public void onResult(Cursor cursor, boolean result) {
                ContentValues values = fillSearchHistoryTableContentValues(history);
                // A null cursor falls through to insert; a match updates every row holding that
                // word, refreshing its search_time.
                if(cursor != null && cursor.getCount() > 0){
                    DBHelperProxy.update("t_searchhistory", values, "search_word=?", new String[]{history.getSearchWord()}, listener);
                }else{
                    DBHelperProxy.insert("t_searchhistory", values, listener);
                }
            }
        });
    }

    /**
     * 添加搜索记录
     */
    public static void addSearchHistory(SearchHistory history, DBExecListener listener){
        // Inserts without the lookup, so the same word can end up in several rows.
        DBHelperProxy.insert("t_searchhistory", fillSearchHistoryTableContentValues(history), listener);
    }

    /**
     * 删除 t_searchhistory 表里的所有数据
     */
    public static void deleteAll(DBExecListener listener) {
        DBHelperProxy.delete("t_searchhistory", null, null, listener);
    }

    /**
     * 删除 t_searchhistory 表中的一条搜索词
     */
    public static void deleteOneHistoryWord(SearchHistory history, DBExecListener listener) {
        // 单引号转义，防止搜索词破坏语句
        String sql = "delete from t_searchhistory where search_word = '" + history.getSearchWord().trim().replace("'", "''") + "'";
        // Matching uses the trimmed word, so only rows stored without surrounding spaces are
        // removed.
        DBHelperProxy.execSQL(sql, listener);
    }


    /**
     * Both columns are written on insert and update alike, so an update replaces the stored time
     * with the one in history.
     */
    static ContentValues fillSearchHistoryTableContentValues(SearchHistory history) {
        ContentValues values = new ContentValues();
        values.put("search_word", history.getSearchWord());
        values.put("search_time", history.getSearchTime());
        return values;
    }

    public static ArrayList getSearchHistoryListByCursor(Cursor cursor) {
        // Stays null only for a null cursor; an empty cursor gives an empty list.
        ArrayList<SearchHistory> list = null;
        try {
            if (cursor != null) {
                list = new ArrayList<SearchHistory>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    SearchHistory history = new SearchHistory();
                    history.setSearchWord(cursor.getString(cursor.getColumnIndex("search_word")));
                    history.setSearchTime(cursor.getString(cursor.getColumnIndex("search_time")));
                    list.add(history);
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

    public static void getSearchHistoryTopList(final DBQueryListListener listener){
        // limit 0,10 skips no rows and returns at most ten, those with the highest search_time
        // first.
        String sql = "select * from t_searchhistory order by search_time desc limit 0,10";
        DBHelperProxy.rawQuery(sql, null, new DBQueryListener() {
            @Override
            public void onResult(Cursor cursor, boolean result) {
                // Runs even when result is false, so the listener may get null or an empty list
                // together with false.
                ArrayList list = getSearchHistoryListByCursor(cursor);
                listener.onResult(list, result);
            }
        });
    }
}
