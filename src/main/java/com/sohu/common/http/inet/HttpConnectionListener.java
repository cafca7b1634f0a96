/*
 * Callback receiving the handler and its downloaded data when a download ends.
 */
package com.sohu.common.http.inet;

import com.sohu.common.http.net.HttpHandler;

public interface HttpConnectionListener {
	public void downloadEnd(HttpHandler handler, Object objData);
}
