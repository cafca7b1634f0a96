package com.sohu.app.dataloader;

import android.util.Log;

import com.sohu.common.util.StringUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.WeakHashMap;

public class DataLoader {
	private static final String TAG = "DataLoader";
	/**
	 * Keys are weak UI elements and values are weak task references, so neither one is kept alive
	 * here. A lookup yields null once either is collected.
	 */
	final WeakHashMap mTasks = new WeakHashMap();

	private static final int IO_BUFFER_SIZE = 8 * 1024;
	private static final int CONNECT_TIMEOUT = 10000; 
	DataCache mDataCache;
	
	/**
	 * Create DataLoader object
	 * @param maxMemCacheSize, max number of bytes of the memory cache
	 * @param maxCacheFilesNum, max number of files in the disk cache
	 */
	public DataLoader(String cacheDirName, int maxMemCacheSize, int maxCacheFilesNum) {
		mDataCache = new DataCache(cacheDirName, maxMemCacheSize, maxCacheFilesNum);
	}
	
	
	/**
	 * Cancel the task attached to the UI element if it loads a different url
	 * @param url
	 * @param uiElement
	 * @return false if a task for the same url is already running,
	 *         true if a new DataWorkerTask should be started
	 */
	private boolean cancelPotentialWork(String url, Object uiElement) {

		// This returns false only when the element's current task loads the same url. A task for
		// any other url is cancelled with interrupt.
		boolean cancelCurrent = true;
		final DataWorkerTask dataWorkerTask = getDataWorkerTask(uiElement);

		if (dataWorkerTask != null) {
			final String bitmapUrl = dataWorkerTask.url;
			if (bitmapUrl != null && bitmapUrl.equals(url)) {
				cancelCurrent = false;
			} else {
				dataWorkerTask.cancel(true);
				Log.i(TAG, "cancelPotentialWork - cancelled work for " + url);
			}
		}

		return cancelCurrent;
	}
	
	/**
	 * Download data from url using HttpURLConnection
	 * @param url
	 * @return the downloaded data, or null on failure
	 */
	static byte[] downloadData(String url) {
		HttpURLConnection urlConnection = null;
		Log.i(TAG, "downloadData - downloading - " + url);

		ByteArrayOutputStream out = null;

		try {
			final URL mvUrl = new URL(url);
			urlConnection = (HttpURLConnection) mvUrl.openConnection();
			// The 10 s limit applies to connecting and to each read.
			urlConnection.setConnectTimeout(CONNECT_TIMEOUT); 
			urlConnection.setReadTimeout(CONNECT_TIMEOUT);
			
			urlConnection.connect();
			// Any status other than 200 falls through to return null.
			if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				final InputStream in = new BufferedInputStream(
						urlConnection.getInputStream(), IO_BUFFER_SIZE);

				out = new ByteArrayOutputStream();
				byte[] b = new byte[IO_BUFFER_SIZE];
				int len = -1;  
				while ((len = in.read(b)) != -1) {
				  out.write(b, 0, len);  
				}  
				System.out.println("string url data : " +out.toString());

				// The return still runs the finally block, which disconnects.
				return out.toByteArray();
			}
		} catch (SocketTimeoutException e) {
			 Log.e(TAG, "SocketTimeoutException :: Error in downloadData - " + e);
		} catch (IOException e) {
			Log.e(TAG, "IOException :: Error in downloadData - " + e);
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
			if (out != null) {
				try {
					out.close();
				} catch (final IOException e) {
					Log.e(TAG, "Error in downloadData - " + e);
				}
			}
		}
		return null;
	}

	/**
	 * @param uiElement
	 *            Any DataLoaderData that has potential to receive data
	 * @return Retrieve the currently active download task (if any) associated
	 *         with this UI element. null if there is no such task.
	 */
	final DataWorkerTask getDataWorkerTask(Object uiElement) {
		final WeakReference reference = (WeakReference) mTasks.get(uiElement);
		
		if(reference != null) {
			return (DataWorkerTask) reference.get();
		} else {
			return null;
		}
	}
	
	/**
	 * Load data from memory cache, or from disk cache or network async.
	 * @param url
	 * 		the url of the data needs to be downloaded 
	 * @param uiElement
	 * 		ui component that needs the data
	 * @param binder
	 * 		data binder responsible for binding ui with data
	 */
	public void loadData(String url, Object uiElement, DataBinder binder) {

		// A url rejected by StringUtils.isNotEmpty returns without calling the binder.
		if(!StringUtils.isNotEmpty(url))
			return;

		byte[] data = null;
		if (mDataCache != null) {
			data = mDataCache.getDataFromMemCache(url);
		}
		
		// On a memory hit, the data is bound on the caller's thread and a running task for another
		// url is cancelled.
		if (data != null) {
			// Data found in memory cache
			cancelPotentialWork(url, uiElement);
			binder.bind(uiElement, data);
		} else if (cancelPotentialWork(url, uiElement)) {
			final DataWorkerTask task = new DataWorkerTask(DataLoader.this, uiElement, binder);
			// The task is registered before execute so that its getAttachedUIElement checks
			// already find it as the current task.
			mTasks.put(uiElement, new WeakReference(task));
			task.execute(url); 
		}
	}
}
