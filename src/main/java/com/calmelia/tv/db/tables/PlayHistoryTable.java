/*
 * Names the columns of the local play history table, creates it with its full schema, and migrates
 * an older schema on database upgrade. createTable and the drop-and-recreate upgrade step share
 * one CREATE statement. A new column must therefore be added both there and as an ALTER step in
 * updateTable.
 */
package com.calmelia.tv.db.tables;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.calmelia.tv.util.log.LogManager;

public class PlayHistoryTable implements BaseTable {

	/**
	 * TABLE NAME FOR SOHU VIDEO HISTORY
	 */
	public static final String TABLE_NAME = "sohu_video_history";

	/**
	 * 记录视频ID
	 */
	public static final String VIDEO_ID = "videoId";

	/**
	 * 记录专辑ID
	 */
	public static final String SUBJECT_ID = "subjectId";

	/**
	 * 视频标题
	 */
	public static final String VIDEO_TITLE = "videoTitle";

	/**
	 * 记录播放时间
	 */
	public static final String PLAYED_TIME = "playedTime";

	/**
	 * 记录用户方式--电视
	 */
	public static final String CLIENT_TYPE = "clientType";

	/**
	 * 标清、高清
	 */
	public static final String DEFINITION = "definition";

	/**
	 * 视频期数
	 */
	public static final String EPISODE = "episode";

	/**
	 * 图片地址
	 */
	public static final String PIC_PATH = "picPath";

	/**
	 * 视频栏目ID
	 */
	public static final String CATEGORY_ID = "categoryId";

	/**
	 * 用户最后观看时间
	 */
	public static final String LAST_WATCH_TIME = "lastWatchTime";

	/**
	 * 用户id
	 */
	public static final String PASSPORT = "passport";

	/**
	 * 本地视频路径
	 */
	public static final String LOACAL_URL = "localUrl";

	/**
	 * 当前视频是否付费
	 */
	public static final String TVISFEE = "tvisfee";

	/**
	 * 视频排序序号
	 */
	public static final String REAL_PLAYORDER = "real_playorder";

	/**
	 * 导演
	 */
	public static final String PLAYHISTORY_DIRECT = "direct";

	/**
	 * 评分
	 */
	public static final String PLAYHISTORY_SCORE = "score";

	/**
	 * 描述
	 */
	public static final String PLAYHISTORY_DES = "des";

	/**
	 * 概况
	 */
	public static final String PLAYHISTORY_VCOUNT = "vcount";

	/**
	 * 来源
	 */
	public static final String PLAYHISTORY_SOURCE = "source";

	/**
	 * 演员表
	 */
	public static final String PLAYHISTORY_ACTOR = "actor";

	/**
	 * 月份
	 */
	public static final String PLAYHISTORY_MONTH = "month";

	/**
	 * 年份,备选字段
	 */
	public static final String PLAYHISTORY_YEAR = "year";

	/**
	 * 排序方式
	 */
	public static final String PLAYHISTORY_ORDERTYPE = "ordertype";

	/**
	 * 播放完成状态
	 */
	public static final String PLAYHISTORY_PLAY_COMPLETE = "play_complete";

	/**
	 * 总时长
	 */
	public static final String PLAYHISTORY_DURATION = "duration";

	@Override
	public void createTable(SQLiteDatabase db) {
		createSQL(db);
	}

	private void createSQL(SQLiteDatabase db) {
		// IF NOT EXISTS makes a second call on an existing table do nothing, and _id as INTEGER
		// PRIMARY KEY gives each row an auto-assigned key.
		String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + BaseColumns._ID + " INTEGER PRIMARY KEY,"
				+ VIDEO_ID + " INTEGER," + SUBJECT_ID + " INTEGER," + VIDEO_TITLE + " NTEXT," + PLAYED_TIME
				+ " INTEGER," + CLIENT_TYPE + " NTEXT," + DEFINITION + " NTEXT," + EPISODE + " TEXT," + PIC_PATH
				+ " NTEXT," + CATEGORY_ID + " INTEGER," + LAST_WATCH_TIME + " INTEGER," + PASSPORT + " TEXT,"
				+ LOACAL_URL + " TEXT," + TVISFEE + " INTEGER," + REAL_PLAYORDER + " INTEGER," + PLAYHISTORY_DIRECT
				+ " TEXT," + PLAYHISTORY_SCORE + " TEXT," + PLAYHISTORY_DES + " TEXT," + PLAYHISTORY_VCOUNT
				+ " INTEGER," + PLAYHISTORY_SOURCE + " TEXT," + PLAYHISTORY_ACTOR + " TEXT," + PLAYHISTORY_MONTH
				+ " INTEGER," + PLAYHISTORY_YEAR + " INTEGER," + PLAYHISTORY_ORDERTYPE + " INTEGER,"
				+ PLAYHISTORY_PLAY_COMPLETE + " INTEGER," + PLAYHISTORY_DURATION + " INTEGER" + ");";
		db.execSQL(sql);
	}

	@Override
	public void updateTable(SQLiteDatabase db, int oldVersion, int newVersion) {
		String sql = null;
		LogManager.e(TABLE_NAME, "update table ==> oldVersion : " + oldVersion + "newVersion : " + newVersion);
		// Switches on the first version to migrate to and relies on fall-through so each later
		// step also runs; newVersion is only logged. For oldVersion 4, case 5 adds five columns,
		// case 6 adds three more, and case 7/8 then drops and recreates the table. oldVersion 0 to
		// 3, 8, 9 and 15 or above match no case and leave the table unchanged.
		switch (oldVersion + 1) {
		case 5:
			db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + PLAYHISTORY_DIRECT + " TEXT");
			db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + PLAYHISTORY_SCORE + " TEXT");
			db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + PLAYHISTORY_DES + " TEXT");
			db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + PLAYHISTORY_VCOUNT + " TEXT");
			db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + PLAYHISTORY_SOURCE + " TEXT");
		case 6:
			db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + PLAYHISTORY_MONTH + " TEXT");
			db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + PLAYHISTORY_YEAR + " TEXT");
			db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + PLAYHISTORY_ORDERTYPE + " TEXT");
		case 7:
		case 8:
			// Dropping deletes every history row, and createSQL then builds the full current
			// schema. The break keeps the later ALTER steps from adding play_complete and duration
			// again, which SQLite would reject as duplicate columns.
			sql = "DROP TABLE " + TABLE_NAME;
			db.execSQL(sql);
			createSQL(db);
			break;
		case 11:
			// From oldVersion 10 this adds play_complete and falls through to add duration; from
			// 11 to 14 only duration is added.
			sql = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + PLAYHISTORY_PLAY_COMPLETE + " INTEGER";
			db.execSQL(sql);
		case 12:
		case 13:
		case 14:
		case 15:
			sql = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + PLAYHISTORY_DURATION + " INTEGER";
			db.execSQL(sql);
			break;
		}
		// sql holds only the last statement assigned, or null when no case set it.
		LogManager.e(TABLE_NAME, "update table sohu_video_history sql: " + sql);

	}
}
