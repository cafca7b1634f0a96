/*
 * Describes the app's SQLite database: its file name, version 1 and the create statements of its
 * tables. getDBInitSql hands these to the database layer as a DBInitSql, together with the folder
 * set earlier through setDatabaseDir.
 */
package com.sohu.app.database;

import com.sohu.app.database.tables.UploadTable;
import com.sohu.common.database.DBInitSql;

import java.util.ArrayList;

/**
 * 数据库常量：位置、名称、版本和各表的建表语句
 */
public class DBContants {

    public static final String DATABASE_NAME = "sohu_video.db";
    public static final int DATABASE_VERSION = 1;

    /**
     * Every statement here uses IF NOT EXISTS, so running the list against an existing database
     * leaves the current tables and their rows untouched.
     */
    public static final String CREATE_TABLE_COLLECT = "CREATE TABLE IF NOT EXISTS sohu_video_collect ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, subject_id INTEGER, subject_title TEXT, category_id INTEGER,"
            + " collect_time INTEGER, collect_pic TEXT, collect_actor TEXT, collect_isvip TEXT)";

    public static final String CREATE_TABLE_HISTORY = "CREATE TABLE IF NOT EXISTS sohu_video_history ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, playId TEXT, subjectId TEXT, videoTitle TEXT, playedTime TEXT,"
            + " clientType TEXT, definition TEXT, episode TEXT, picPath TEXT, categoryId TEXT, lastWatchTime TEXT,"
            + " passport TEXT, localUrl TEXT, tvisfee INTEGER, real_playorder INTEGER)";

    public static final String CREATE_TABLE_USER = "CREATE TABLE IF NOT EXISTS sohu_video_user ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, password TEXT, passport TEXT, nickName TEXT, level TEXT,"
            + " score TEXT, sex TEXT, birthday TEXT, mobile TEXT, mail TEXT, smallPhoto TEXT, state TEXT, name TEXT,"
            + " feeStatus TEXT, expiredate TEXT)";

    public static final String CREATE_TABLE_SEARCH_HISTORY = "CREATE TABLE IF NOT EXISTS t_searchhistory ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, search_word TEXT, search_time TEXT)";

    public static final String CREATE_TABLE_VIDEO_DOWNLOAD = "CREATE TABLE IF NOT EXISTS t_videodownload ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, play_id INTEGER, vd_titile TEXT, subject_id INTEGER,"
            + " subject_title TEXT, category_id INTEGER, time_length INTEGER, played_time INTEGER,"
            + " downing_state INTEGER, is_finished INTEGER, vd_pic_url TEXT, download_url TEXT, save_url TEXT,"
            + " save_filename TEXT, download_beginning INTEGER, download_size INTEGER, total_filesize INTEGER,"
            + " ji INTEGER)";

    /**
     * Must be set before the database layer asks for its folder; until then the folder is null.
     */
    private static String sDatabaseDir;

    public static void setDatabaseDir(String dir) {
        sDatabaseDir = dir;
    }

    public static String getDatabaseDir() {
        return sDatabaseDir;
    }

    public static DBInitSql getDBInitSql() {
        return new DBInitSql() {

            @Override
            public String getDataBaseDir() {
                // Read at call time, not when the DBInitSql was created, so a later setDatabaseDir
                // still takes effect for an object that was already handed out.
                return sDatabaseDir;
            }

            @Override
            public String getDataBaseName() {
                return DATABASE_NAME;
            }

            @Override
            public int getVersion() {
                return DATABASE_VERSION;
            }

            @Override
            public ArrayList<String> getCreateTableSqlList() {
                // A fresh list is built on each call and holds six statements: the five constants
                // here in order, then the upload table's statement from UploadTable.
                ArrayList<String> list = new ArrayList<String>();
                list.add(CREATE_TABLE_COLLECT);
                list.add(CREATE_TABLE_HISTORY);
                list.add(CREATE_TABLE_USER);
                list.add(CREATE_TABLE_SEARCH_HISTORY);
                list.add(CREATE_TABLE_VIDEO_DOWNLOAD);
                list.add(UploadTable.getCreateTableSqlUpload());
                return list;
            }

            @Override
            public ArrayList<String> getUpgradeTableSqlList(int oldVersion, int newVersion) {
                // Returns an empty list for any pair of versions, so raising DATABASE_VERSION
                // alone adds no upgrade statements.
                return new ArrayList<String>();
            }
        };
    }
}
