package com.sohu.app.dataloader;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A simple disk LRU data cache which will be used as an overflow of the LRU data
 * cache kept by the <code>DataLoader</code> class. Uses an access ordered
 * <code>LinkedHashMap</code> from keys to the paths of the cached files.
 */
public class DiskLruCache {

	private static final String TAG = "DiskLruCache";
		
	/**
	 * Used as a bit mask (binary 111111). The file scan runs only when the clock is a multiple of
	 * 64: 64, 128, and so on.
	 */
	private static final int FILE_RECYLE_PERIOD = 63;		// file recycle check every 64 files added
	
	private static final String CACHE_FILENAME_PREFIX = "cache_";
	
	private static final String CACHE_BASE_DIR = 
		Environment.getExternalStorageDirectory() + File.separator + "com.sohu.valsaro";
	
	private static final int IO_BUFFER_SIZE = 8 * 1024;
	
	/**
	 * Caps deletions per call in both flushCache and recycleFiles.
	 */
	private static final int MAX_REMOVALS = 10;
	
	private static final FilenameFilter cacheFileFilter = new FilenameFilter() {
	     public boolean accept(File dir, String filename) {
	    	 return filename.startsWith(CACHE_FILENAME_PREFIX);
	     }
	};
	
	private final File mCacheDir;
	private final int mMaxCacheItemSize;
	private final Map mLinkedHashMap;	
	private int mRecyleFileClock = 0;
	
	/**
	 * Create a new DiskLruCache of size @maxItems.
	 * 
	 * @param maxItems
	 *            The maximum number of items cached on disk.
	 */
	private DiskLruCache(File cacheDir, int maxItems) {
		mCacheDir = cacheDir;
		mMaxCacheItemSize = maxItems;
		// true selects access order, so iteration starts at the least recently used key, and map
		// get and put move a key to the end.
		mLinkedHashMap = new LinkedHashMap(maxItems, .75f, true);
	}

	private static String createFilePath(File cacheDir, String url)	{

        String filename = null;
        try {
        	// remove * char from the url, * is reserved char in Windows systems and may cause exception in createNewFile()
            filename = URLEncoder.encode(url.replace("*", ""), "UTF-8");
        } catch (final UnsupportedEncodingException e) {
        	// UTF-8 is a standard charset, so this branch does not run in practice.
        	Log.e(TAG, "invalid key: " + url);
            return null;
        }

		return new File(cacheDir.getAbsolutePath(), CACHE_FILENAME_PREFIX + filename).getAbsolutePath();
	}
	
	/**
	 * When the number of cache objects exceeds the quota, this method 
	 * will be invoked to do LRU disk cache
	 */
	private void flushCache() {

		Map.Entry eldestEntry;
		File eldestFile;
		long eldestFileSize;
		int count = 0;

		// put adds one key at a time, so a single removal normally restores the limit. A file that
		// fails to delete is still dropped from the map.
		while (count < MAX_REMOVALS && (mLinkedHashMap.size() > mMaxCacheItemSize)) {
			// With access order, the first entry is the least recently used one.
			eldestEntry = (Map.Entry) mLinkedHashMap.entrySet().iterator().next();
			final String path = (String) eldestEntry.getValue();
			eldestFile = new File(path);
			eldestFileSize = eldestFile.length();
			mLinkedHashMap.remove(eldestEntry.getKey());
			eldestFile.delete();
			Log.i(TAG, "flushCache - Removed cache file, " + eldestFile + ", " + eldestFileSize);
			count++;
		}
	}
	
	/**
	 * Reads the whole content of a cached file, null on read failure.
	 */
	private byte[] loadFromFile(String file) {
		
		byte[] data = null;
		final ByteArrayOutputStream out = new ByteArrayOutputStream();

		InputStream in = null;
		try {
			
			in = new BufferedInputStream(new FileInputStream(file), IO_BUFFER_SIZE);
			
			byte[] b = new byte[IO_BUFFER_SIZE];
			int len = -1;  
			while ((len = in.read(b)) != -1) {
			  out.write(b, 0, len);  
			}  
			data = out.toByteArray();
			
		} catch (final IOException e) {
			
		} finally {
			
			if (in != null) {
				try {
					in.close();
				} catch (final IOException e) {
					e.printStackTrace();
				}
			}
			
		}
		
		return data;
	}
	
	/**
	 * Opens the disk cache of size @maxItems.
	 * 
	 * @param dirName
	 *            A unique cache directory name used to create the cache
	 *            directory inside of the cache base directory.
	 * @param maxItems
	 *            The maximum number of items cached on disk.
	 * @return A viable DiskLruCache, or null if the directory is not writable.
	 */
	public static DiskLruCache openCache(String dirName, int maxItems) {
		
		final File cacheDir = new File(CACHE_BASE_DIR, dirName);
		
		// The mkdirs result is ignored; the isDirectory and canWrite test below decides.
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		
		// Returns null when external storage is not writable; DataCache then runs without a disk
		// tier.
		if (cacheDir.isDirectory() && cacheDir.canWrite()) {
			return new DiskLruCache(cacheDir, maxItems);
		} 
		
		return null;
	}

	/**
	 * Deletes prefixed files that the map does not track, up to MAX_REMOVALS per scan. Map values
	 * are absolute paths, so they compare directly with getAbsolutePath.
	 */
	private void recycleFiles() {

		mRecyleFileClock += 1;

		if ((mRecyleFileClock & FILE_RECYLE_PERIOD) != 0) {
			return;
		}
		
		// check if number of files exceeds the number of cached items 
		int filesToDelete;
		final File[] files = mCacheDir.listFiles(cacheFileFilter);
		// It scans only when more files exist than maxItems. Once it does, it removes every
		// untracked file it meets, not just the excess.
		if ((filesToDelete = files.length - mMaxCacheItemSize) > 0) {

			int deletedCount = 0;
			final Set cacheFiles = new HashSet(mLinkedHashMap.values());

			for (File file : files) {
				if (!cacheFiles.contains(file.getAbsolutePath())) {
					file.delete();
					deletedCount++;

					if (deletedCount >= MAX_REMOVALS) {
						return;
					}
					Log.i(TAG, "recycleFiles - Removed unused file, " + file.getAbsolutePath());
				}
			}
		}				
	}
	
	/**
	 * Returns false only when opening, writing or closing fails. A partly written file is then
	 * deleted, so that get and containsKey can't adopt it.
	 */
	private static boolean writeDataToFile(byte[] data, String path) {

		OutputStream out = null;
		try {
			out = new BufferedOutputStream(new FileOutputStream(path), IO_BUFFER_SIZE);
			out.write(data);
		} catch (final IOException e) {
			new File(path).delete();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (final IOException e) {
					e.printStackTrace();
					new File(path).delete();
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Clear all files under the cache directory
	 */
	public void clearCache() {
		// Only the files are deleted; mLinkedHashMap keeps its entries, and get returns null for
		// them because loadFromFile fails.
		final File[] files = mCacheDir.listFiles(cacheFileFilter);
        for (int i = 0; i < files.length; i++) {
            files[i].delete();
        }
	}

	/**
	 * @param key
	 *            The key used to store the file.
	 * @return True if the cache contains the specified key.
	 */
	public boolean containsKey(String key) {

		// Falls back to the file on disk and adopts it into the map. Adoption skips flushCache, so
		// the map can exceed the limit until the next put.
		synchronized (mLinkedHashMap) {
			if (!mLinkedHashMap.containsKey(key)) {
				final String file = createFilePath(mCacheDir, key);
				if (file == null) {
					return false;
				}
				final File checkFile = new File(file);
				if (checkFile.exists()) {
					mLinkedHashMap.put(key, file);
					return true;
				}
				return false;
			}
		}

		return true;
	}

	/**
	 * @param key
	 *            The key used to store the file.
	 * @return The cached data if this cache contains the specified key, @null if it
	 *         does not.
	 */
	public byte[] get(String key)
	{
		// The lock is held during the file read too, so reads and writes through this cache are
		// serialized.
		synchronized (mLinkedHashMap) {
			String file = (String) mLinkedHashMap.get(key);
			if (file != null) {
				return loadFromFile(file);
			} else {
				file = createFilePath(mCacheDir, key);
				if (file == null) {
					return null;
				}
				final File checkFile = new File(file);
				if (checkFile.exists()) {
					mLinkedHashMap.put(key, file);
					return loadFromFile(file);
				}
			}
		}

		return null;
	}

	/**
	 * Puts an object of type byte[] into the cache. Nothing is written if a file
	 * is already cached to this key.
	 * 
	 * @param key
	 *            The key to store as a reference to this file.
	 * @param data
	 */
	public void put(String key, byte[] data) {

		synchronized (mLinkedHashMap) {
			// A key already mapped is never rewritten; this get also refreshes its recency.
			if (mLinkedHashMap.get(key) == null) {
				final String file = createFilePath(mCacheDir, key);

				if (file != null && DiskLruCache.writeDataToFile(data, file)) {
					mLinkedHashMap.put(key, file);
					// Flushing after the insert keeps the new, most recent entry. recycleFiles
					// then counts the files left after flushCache deleted its share.
					flushCache();
					recycleFiles();
				}
			}
		}
	}
}
