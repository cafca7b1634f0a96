/*
 * Holds the column names and the SQL that drops and creates the "upload" table. Callers run the
 * two statements from the getters and read or write rows through the column constants, so the
 * schema and the row keys share one spelling.
 */
package com.sohu.app.database.tables;

public class UploadTable {
	public static final String UPLOAD_FILEPATH = "filepath";
	public static final String UPLOAD_VIDEOID = "videoid";
	public static final String UPLOAD_UPLOADURL = "uploadurl";
	public static final String UPLOAD_PART = "uploadpart";
	public static final String UPLOAD_TITLE = "title";
	public static final String UPLOAD_TAG = "tag";
	public static final String UPLOAD_CATEGORYID = "categoryid";
	public static final String UPLOAD_DESCRIPTION = "description";
	public static final String UPLOAD_IMAGE_ID = "imageid";
	public static final String UPLOAD_CURSTATE = "curstate";

	/**
	 * IF EXISTS lets the drop run even when no table is present.
	 */
	private static final String DROP_TABLE_UPLOAD = "DROP TABLE IF EXISTS upload";
	public static String getDropTableSqlUpload() {
		return DROP_TABLE_UPLOAD;
	}
	
	/**
	 * IF NOT EXISTS keeps an existing table and its rows as they are, so new columns added here
	 * never reach an already created table; "_id" as INTEGER PRIMARY KEY is numbered automatically
	 * on insert.
	 */
	private static final String CREATE_UPLOAD_TABLE_UPLOAD =
		"CREATE TABLE IF NOT EXISTS upload ("
			+ "_id" + " INTEGER PRIMARY KEY,"
			+ UPLOAD_FILEPATH + " TEXT,"
			+ UPLOAD_VIDEOID + " INTEGER,"
			+ UPLOAD_UPLOADURL + " TEXT,"
			+ UPLOAD_PART + " INTEGER,"
			+ UPLOAD_TITLE + " TEXT,"
			+ UPLOAD_TAG + " TEXT,"
			+ UPLOAD_CATEGORYID + " INTEGER,"
			+ UPLOAD_DESCRIPTION + " TEXT,"
			+ UPLOAD_IMAGE_ID + " INTEGER,"
			+ UPLOAD_CURSTATE + " INTEGER"
			+ ")";
	
	public static String getCreateTableSqlUpload() {
		return CREATE_UPLOAD_TABLE_UPLOAD;
	}
}
