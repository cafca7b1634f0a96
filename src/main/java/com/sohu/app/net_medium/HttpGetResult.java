/*
 * Starts asynchronous HTTP requests through HttpHandler subclasses that run when execute() is
 * called. Image requests either draw the downloaded bytes as a view background, optionally caching
 * the drawable in a map, or pass the raw response to a caller's listener. String requests store
 * the response in data and forward it to the RequestListener. Every request also registers a state
 * listener that writes into the shared httpState field, so an instance used for several requests
 * keeps only the last state reported. setInetAddress must be called before a request to take
 * effect, since the address is copied onto each handler when it is built.
 */
package com.sohu.app.net_medium;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.sohu.common.http.inet.HttpConnectionListener;
import com.sohu.common.http.inet.HttpHandlerStateListener;
import com.sohu.common.http.net.HttpHandler;
import com.sohu.common.http.net.HttpImageHandler;
import com.sohu.common.http.net.HttpStringHandler;
import com.sohu.common.pool.ThreadPoolManager;
import com.sohu.common.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.util.Map;

public class HttpGetResult {
	public static final String TAG_IMAGE = "RequestImageTask";
	public static final String TAG_STRING = "RequestStringTask";

	/**
	 * Stays null unless setInetAddress is called; it is passed to every handler this instance
	 * builds.
	 */
	private InetAddress address = null;
	RequestListener mRequestListener;
	// 请求返回的数据
	Object data;
	// 请求状态
	int httpState = 4;

	/**
	 * Protected, so callers outside this package get instances through HttpRequestFactory.
	 */
	protected HttpGetResult() {
	}

	public void getBitmap(final String url, final View view) {
		// A null, blank or whitespace-only URL, or a null view, issues no request and gives no
		// callback.
		if (url != null && !url.trim().equals("") && view != null) {
			HttpHandler httpHandler = new HttpImageHandler(TAG_IMAGE);
			httpHandler.setRequestUrl(url);
			httpHandler.setInetAddress(address);
			// All image requests share the executor registered under TAG_IMAGE.
			httpHandler.setThreadPoolExecutor(ThreadPoolManager
					.getExecutor(HttpGetResult.TAG_IMAGE));
			httpHandler.setmHttpConnectionListener(new HttpConnectionListener() {

				@Override
				public void downloadEnd(HttpHandler httpHandler,
						Object httpResponse) {

					if (httpResponse != null) {
						// Draws only when the view's tag still equals the requested URL, so a view
						// rebound to another URL during the download keeps its newer image.
						if (url.equals(view.getTag().toString())) {
							// Assumes the image handler delivers its body as a
							// ByteArrayOutputStream.
							ByteArrayOutputStream outputStream = (ByteArrayOutputStream) httpResponse;
							ByteArrayInputStream displayIn = new ByteArrayInputStream(
									outputStream.toByteArray());
							BitmapDrawable bd = new BitmapDrawable(displayIn);
							view.setBackgroundDrawable(bd);
						}
					}
				}
			});

			httpHandler
					.setmHttpHandlerStateListener(new HttpHandlerStateListener() {

						@Override
						public void setHttpResponseState(
								HttpHandler httpHandler, int httpResponseState) {
							httpState = httpResponseState;
						}
					});
			httpHandler.execute();
		}
	}

	/**
	 * The caller's listener receives the raw response unchanged; unlike the view variants, nothing
	 * is drawn or checked against a tag.
	 */
	public void getBitmap(final String url, HttpConnectionListener connectionListener) {
		if (url != null && !url.trim().equals("") && connectionListener != null) {
			HttpHandler httpHandler = new HttpImageHandler(TAG_IMAGE);
			httpHandler.setRequestUrl(url);
			httpHandler.setInetAddress(address);
			httpHandler.setThreadPoolExecutor(ThreadPoolManager
					.getExecutor(HttpGetResult.TAG_IMAGE));
			httpHandler.setmHttpConnectionListener(connectionListener);

			httpHandler
					.setmHttpHandlerStateListener(new HttpHandlerStateListener() {

						@Override
						public void setHttpResponseState(
								HttpHandler httpHandler, int httpResponseState) {
							httpState = httpResponseState;
						}
					});
			httpHandler.execute();
		}
	}
	
	/**
	 * Same flow as getBitmap(String, View), except that the decoded drawable is also stored in
	 * targetMap.
	 */
	public void getBitmap(final String url, final Map targetMap,
			final View view) {
		if (url != null && !url.trim().equals("") && view != null) {
			HttpHandler httpHandler = new HttpImageHandler(TAG_IMAGE);
			httpHandler.setRequestUrl(url);
			httpHandler.setInetAddress(address);
			httpHandler.setThreadPoolExecutor(ThreadPoolManager
					.getExecutor(HttpGetResult.TAG_IMAGE));
			httpHandler.setmHttpConnectionListener(new HttpConnectionListener() {

				@Override
				public void downloadEnd(HttpHandler httpHandler,
						Object httpResponse) {

					if (httpResponse != null) {
						if (url.equals(view.getTag().toString())) {
							ByteArrayOutputStream outputStream = (ByteArrayOutputStream) httpResponse;
							ByteArrayInputStream displayIn = new ByteArrayInputStream(
									outputStream.toByteArray());
							BitmapDrawable bd = new BitmapDrawable(displayIn);
							view.setBackgroundDrawable(bd);
							if (targetMap != null) {
								// Keyed by URL and stored only after the tag check passes, so a
								// download whose view was rebound is not cached.
								targetMap.put(url, bd);
							}
						}
					}
				}
			});

			httpHandler
					.setmHttpHandlerStateListener(new HttpHandlerStateListener() {

						@Override
						public void setHttpResponseState(
								HttpHandler httpHandler, int httpResponseState) {
							httpState = httpResponseState;
						}
					});
			httpHandler.execute();
		}
	}

	public Object getData() {
		return data;
	}

	public int getHttpState() {
		return httpState;
	}

	public void getString(final String url, final String getType) {
		getString(url, getType, null);
	}
	
	/**
	 * Unlike image requests, no thread pool executor is set here, so the handler runs with
	 * whatever default HttpHandler uses.
	 */
	public void getString(final String url, final String getType, byte[] body) {
		if (StringUtils.isNotEmpty(url)) {
			HttpHandler httpHandler = new HttpStringHandler(TAG_STRING);
			httpHandler.setRequestUrl(url);
			httpHandler.setInetAddress(address);
			httpHandler.setmHttpRequestMethod(getType);
			if (body != null) {
				httpHandler.setPostFormBoby(body);
			}
			httpHandler
					.setmHttpConnectionListener(new HttpConnectionListener() {
						@Override
						public void downloadEnd(HttpHandler httpHandler,
								Object httpResponse) {

							// Ignores a callback whose handler URL differs from the URL this call
							// requested.
							if (httpHandler.getRequestUrl().equals(url)) {
								data = httpResponse;

								if (mRequestListener != null) {

									// Passes whatever httpState holds when the download ends,
									// which is the value last written by any state listener of
									// this instance.
									mRequestListener.onResult(httpResponse,
											httpState);
								}
							}

						}
					});
			httpHandler
					.setmHttpHandlerStateListener(new HttpHandlerStateListener() {

						@Override
						public void setHttpResponseState(
								HttpHandler httpHandler, int httpResponseState) {

							httpState = httpResponseState;

						}
					});
			httpHandler.execute();
		}
	}

	public void setInetAddress(InetAddress address) {
		this.address = address;
	}

	/**
	 * Read when each string response arrives, not when the request starts, so a listener set after
	 * getString still receives that response.
	 */
	public void setOnRequestListener(RequestListener listener) {
		mRequestListener = listener;
	}

}
