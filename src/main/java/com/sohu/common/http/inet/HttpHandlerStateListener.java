/*
 * Callback reporting a request's outcome as one of the state codes below, zero meaning success.
 */
package com.sohu.common.http.inet;

import com.sohu.common.http.net.HttpHandler;

/**
 * 请求结果异常监听
 */
public interface HttpHandlerStateListener {

	public static final int SUCCESS = 0;
	public static final int SOCKET_TIMEOUT_EXCEPTION = 1;
	public static final int OUTOF_MEMORY_ERROR = 2;
	public static final int IO_EXCEPTION = 3;
	public static final int DATA_NULL = 4;

	public void setHttpResponseState(HttpHandler handler, int state);

}
