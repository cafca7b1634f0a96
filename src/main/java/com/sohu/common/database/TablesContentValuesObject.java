/*
 * Pairs a table name with the ContentValues row meant for it; both stay null until set.
 */
package com.sohu.common.database;

import android.content.ContentValues;

/**
 * 记录数据表对应的ContentValues
 * 
 */

public class TablesContentValuesObject {

	private String tableName;
	private ContentValues values;

	public String getTableName() {
		return tableName;
	}

	public ContentValues getValues() {
		return values;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public void setValues(ContentValues values) {
		this.values = values;
	}
}
