/*
 * Reduces both database callbacks to onFinish with either a list or null. A failed query gives
 * null, and a statement always gives null whatever its result, so here a statement's success
 * cannot be told from its failure.
 */
package com.sohu.app.database;

import com.sohu.app.database.helper.DBExecListener;
import com.sohu.app.database.helper.DBQueryListListener;

import java.util.List;

/**
 * 数据库操作完成的回调：查询得到结果列表（失败为null），执行语句得到null
 */
public abstract class OnDatabaseOperationListener implements DBQueryListListener, DBExecListener {

    public abstract void onFinish(List<?> list);

    @Override
    public void onResult(List list, boolean result) {
        onFinish(result ? list : null);
    }

    @Override
    public void onResult(boolean result) {
        onFinish(null);
    }
}
