/*
 * Contract supplying a database's directory, name and version, plus the SQL to create its tables
 * and to upgrade between two versions.
 */
package com.sohu.common.database;

import java.util.ArrayList;

/**
 * 数据库初始化信息：位置、名称、版本以及建表和升级语句
 */
public interface DBInitSql {

    String getDataBaseDir();

    String getDataBaseName();

    int getVersion();

    ArrayList<String> getCreateTableSqlList();

    ArrayList<String> getUpgradeTableSqlList(int oldVersion, int newVersion);
}
