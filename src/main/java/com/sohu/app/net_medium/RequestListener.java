/*
 * Listener that receives the result data of a request together with its status code.
 */
package com.sohu.app.net_medium;

/**
 * 请求结果回调，statusCode为0表示成功
 */
public interface RequestListener {
    void onResult(Object data, int statusCode);
}
