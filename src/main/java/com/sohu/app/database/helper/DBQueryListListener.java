/*
 * Callback for a query whose rows have already been turned into a list.
 */
package com.sohu.app.database.helper;

import java.util.List;

/**
 * 查询并转换为列表后的回调（主线程）
 */
public interface DBQueryListListener {
    void onResult(List list, boolean result);
}
