package com.calmelia.tv.util.db.listener;

/**
 * Result of a database operation.
 */
public interface OnOperateListener {

    void onSuccess(Object object);

    void onError(String errorInfo);

    void onNoData();
}
