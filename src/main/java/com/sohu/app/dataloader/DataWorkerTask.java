package com.sohu.app.dataloader;

import android.os.AsyncTask;

import com.sohu.common.util.StringUtils;

import java.lang.ref.WeakReference;

/**
 * One task per load. It binds only if its UI element still maps to this task in loader.mTasks, so
 * a superseded task never binds.
 */
class DataWorkerTask extends AsyncTask<String, Void, byte[]> {
	
	private final WeakReference uiElementReference;
	final DataLoader loader;
	private final DataBinder binder;
	String url;
	
	public DataWorkerTask(DataLoader loader, Object uiElement, DataBinder binder) {
		this.loader = loader;
		uiElementReference = new WeakReference(uiElement);
		this.binder = binder;
	}

	/**
	 * @return The UI component that was originally attached to the task. It
	 *         will be  null if already unbound.
	 */
	private Object getAttachedUIElement() {
	
		final Object uiElement = uiElementReference.get();
		final DataWorkerTask dataWorkerTask = loader.getDataWorkerTask(uiElement);
	
		if (this == dataWorkerTask) {
			return uiElement;
		}
	
		return null;
	}

	// Load data in a background thread, retrieved from the disk cache or downloaded by the network.
	@Override
	protected byte[] doInBackground(String... params) {
		
		// url stays null until this runs. cancelPotentialWork then sees a different url and
		// cancels this task for any repeat request.
		url = params[0];
		byte[] data = null;

		if(!StringUtils.isNotEmpty(url)) 
			return data;
		
		// Try to get the data from disk cache
		if (loader.mDataCache != null && !isCancelled() && getAttachedUIElement() != null) {
			data = loader.mDataCache.getDataFromDiskCache(url);
		}

		// If not found data from disk call the downloader
		if (data == null && !isCancelled() && getAttachedUIElement() != null) {
			data = DataLoader.downloadData(params[0]);
		}

		// Downloaded data is cached even if the element went away meanwhile.
		if (data != null) {
			if (loader.mDataCache != null) {
				loader.mDataCache.addDataToCache(url, data);
			}
		}
		return data;
	}

	// Once data is loaded, bind it to the ui if the ui is still attached to this task.
	@Override
	protected void onPostExecute(byte[] data) {
		
		if (isCancelled()) {
			data = null;
		}
		
		final Object uiElement = getAttachedUIElement();
		
		if (data != null && uiElement != null) {
			binder.bind(uiElement, data);
		}
		// For a superseded task uiElement is null, so the newer task's entry is left in place.
		loader.mTasks.remove(uiElement);
	}
}
