/*
 * Names the columns of the local user table, creates it, and upgrades it on a database version
 * change. The columns follow the SohuUser fields, with is_keep_pwd as the only INTEGER column.
 * updateTable has a single step, which adds that column to tables created before it existed.
 */
package com.calmelia.tv.db.tables;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

/**
 * sohu用户数据表
 * 
 * @category 用户数据表
 * 
 */
public class SohuUserTable implements BaseTable {

	/** table name **/
	public static final String TABLE_NAME = "sohu_video_user";

	/** 用户ID **/
	public static final String USER_ID = "id";

	/** 用户联系电话 **/
	public static final String USER_MOBILE = "mobile";

	/** 用户邮箱 **/
	public static final String USER_MAIL = "mail";

	/** 用户密码 **/
	public static final String USER_PASSWORD = "password";

	/** 用户头像地址 **/
	public static final String USER_SMALLPHOTO = "smallPhoto";

	/** 用户昵称 **/
	public static final String USER_NICKNAME = "nickName";

	/** 用户组号 **/
	public static final String USER_PASSPORT = "passport";

	/** 用户积分 **/
	public static final String USER_SCORE = "score";

	/** 用户级别 **/
	public static final String USER_LEVEL = "level";

	/** 用户性别 **/
	public static final String USER_SEX = "sex";

	/** 用户生日 **/
	public static final String USER_BIRTHDAY = "birthday";

	/** 用户的状态 **/
	public static final String USER_STATE = "state";

	/** 用户姓名 **/
	public static final String USER_NAME = "name";

	/** 用户VIP状态 **/
	public static final String USER_FEESTATUS = "feeStatus";

	/** 用户vip过期时间 **/
	public static final String USER_VIP_EXPIRE_DATE = "expiredate";

	/** 第三方登录APP **/
	public static final String USER_THIRD_LOGIN_APP_NAME = "thirdAppName";

	/** 登陆来源 **/
	public static final String USER_PROVIDER = "provider";

	/** 来源siteId **/
	public static final String USER_SITE_ID = "siteid";

	/** 是否记录密码标志位 **/
	public static final String USER_IS_KEEP_PWD = "is_keep_pwd";

	@Override
	public void createTable(SQLiteDatabase db) {
		// Delegates to createSQL, the one place holding the full column list.
		createSQL(db);
	}

	private void createSQL(SQLiteDatabase db) {
		// IF NOT EXISTS makes createTable do nothing on an existing table, so a table created
		// earlier without is_keep_pwd gets that column only through updateTable.
		String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + BaseColumns._ID + " INTEGER PRIMARY KEY,"
				+ USER_ID + " TEXT," + USER_PASSWORD + " TEXT," + USER_PASSPORT + " TEXT," + USER_NICKNAME + " NTEXT,"
				+ USER_LEVEL + " TEXT," + USER_SCORE + " TEXT," + USER_SEX + " NTEXT," + USER_BIRTHDAY + " TEXT,"
				+ USER_MOBILE + " TEXT," + USER_MAIL + " TEXT," + USER_SMALLPHOTO + " TEXT," + USER_STATE + " TEXT,"
				+ USER_NAME + " NTEXT," + USER_FEESTATUS + " TEXT," + USER_VIP_EXPIRE_DATE + " TEXT,"
				+ USER_THIRD_LOGIN_APP_NAME + " NTEXT," + USER_PROVIDER + " TEXT," + USER_SITE_ID + " TEXT,"
				+ USER_IS_KEEP_PWD + " INTEGER" + ")";
		db.execSQL(sql);
	}

	@Override
	public void updateTable(SQLiteDatabase db, int oldVersion, int newVersion) {
		StringBuilder sql = new StringBuilder();
		// Only oldVersion 8 matches, running one ALTER to add is_keep_pwd; every other old version
		// leaves the table unchanged, and newVersion is not read.
		switch (oldVersion + 1) {
			case 9:
				sql.append("ALTER TABLE ").append(TABLE_NAME).append(" ADD COLUMN ").append(USER_IS_KEEP_PWD)
						.append(" INTEGER");
				db.execSQL(sql.toString());
				break;
		}
	}
}
