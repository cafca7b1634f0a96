package com.sohu.app.dataloader;

import android.support.v4.util.LruCache;

public class DataCache {

	private static final String TAG = "DataCache";
	private LruCache mMemoryCache;
	private DiskLruCache mDiskCache;

	/**
	 * Create data cache
	 * 
	 * @param memoryCacheSize max size of memory cache
	 * @param diskCacheSize	max number of files 
	 */
	public DataCache (String cacheDirName, int memoryCacheSize, int diskCacheSize) {
		// A size of zero or less disables that tier and leaves the field null. openCache can also
		// return null, so every method checks for null first.
		if (diskCacheSize > 0) {
			mDiskCache = DiskLruCache.openCache(cacheDirName, diskCacheSize);
		}
		if (memoryCacheSize > 0) {
			// Each entry is weighed as its bytes plus two bytes per key char. For example, 1000
			// data bytes with a 20-char key count as 1040.
			mMemoryCache = new LruCache<String, byte[]>(memoryCacheSize) {
				@Override
				protected int sizeOf(String key, byte[] data) {
					// The cache size will be measured in bytes rather than number of items.
					return data.length + key.length() * Character.SIZE / Byte.SIZE;
				}
			};
		}
	}
	
	/**
	 * Add data to the memory cache and the disk cache, unless already present there.
	 * @param url
	 * @param data
	 */
	public void addDataToCache(String url, byte[] data) {
		
		if (url == null || data == null) {
			return;
		}
		
		// write to memory cache 
		if (mMemoryCache != null && mMemoryCache.get(url) == null) {
			mMemoryCache.put(url, data);
		}
		
		// write to disk cache
		if (mDiskCache != null && !mDiskCache.containsKey(url)) {
			mDiskCache.put(url, data);
		}
	}

	/**
	 * Clear all caches
	 */
	public void clearCaches() {
		if (mDiskCache != null) {
			mDiskCache.clearCache();
		}
		if (mMemoryCache != null) {
			mMemoryCache.evictAll();
		}
	}
	
	public byte[] getDataFromDiskCache(String key) {
		return mDiskCache != null ? mDiskCache.get(key) : null;
	}
	
	/**
	 * Get data from memory cache
	 * @param key
	 * @return
	 */
	public byte[] getDataFromMemCache(String key) {
		
		if (key == null) {
			return null;
		}
		byte[] result = null;
		if (mMemoryCache != null) {
			result = (byte[]) mMemoryCache.get(key);
			if(null != result) {
				return result;
			} 
		}
		
		return null;
	}

}
