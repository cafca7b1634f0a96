/*
 * Single-method callback through which a loader reports a finished request with its command, data
 * and status.
 */
package com.calmelia.tv;

/**
 * 数据加载完成的回调：请求码、数据和返回码（0为成功）
 */
public interface CallBack {
    void loadDataOver(int requestCommand, Object data, int responseCode);
}
