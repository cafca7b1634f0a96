/*
 * Turns both the query and the statement callbacks of the database layer into one success/error
 * pair. A query's list goes to onReceive on success and, unchanged, to onReceiveError on failure;
 * a statement passes null to whichever of the two matches its result.
 */
package com.sohu.app.database;

import com.sohu.app.database.helper.DBExecListener;
import com.sohu.app.database.helper.DBQueryListListener;

import java.util.List;

/**
 * 数据库操作的结果回调：成功时onReceive（查询为结果列表，执行语句为null），失败时onReceiveError
 */
public abstract class ObjectRevicedListener implements DBQueryListListener, DBExecListener {

    public abstract void onReceive(Object obj);

    public abstract void onReceiveError(Object obj);

    @Override
    public void onResult(List list, boolean result) {
        if (result) {
            onReceive(list);
        } else {
            onReceiveError(list);
        }
    }

    @Override
    public void onResult(boolean result) {
        if (result) {
            onReceive(null);
        } else {
            onReceiveError(null);
        }
    }
}
