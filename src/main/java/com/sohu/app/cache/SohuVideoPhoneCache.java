/*
 * Caches strings by an int key, both in a memory map and in one file per key under a "string"
 * folder of the cache directory. A lookup tries memory first, then loads the file into memory; a
 * put writes to both. Each element is stamped with a creation time and a ten-minute life. Both
 * methods lock the one shared StringCache.
 */
package com.sohu.app.cache;

import com.sohu.common.cache.engine.CacheElement;
import com.sohu.common.cache.engine.ElementAttributes;
import com.sohu.common.cache.engine.behavior.ICacheElement;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 应用缓存：接口返回的字符串按URL的hash缓存在内存和cache目录下
 */
public class SohuVideoPhoneCache {

    private static final String STRING_CACHE_NAME = "string";
    private static final long STRING_MAX_LIFE_SECONDS = 10 * 60;

    /**
     * Null until setCacheDir is called; while it is null, the cache keeps entries in memory only.
     */
    private static String sCacheDir;
    private static StringCache sStringCache;

    public static void setCacheDir(String cacheDir) {
        sCacheDir = cacheDir;
    }

    public static synchronized StringCache getStringCache() {
        if (sStringCache == null) {
            sStringCache = new StringCache();
        }
        return sStringCache;
    }

    public static class StringCache {

        private final Map<Integer, ICacheElement> mMemory = new HashMap<Integer, ICacheElement>();

        private File getFile(int key) {
            if (sCacheDir == null) {
                return null;
            }
            File dir = new File(sCacheDir, STRING_CACHE_NAME);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return new File(dir, String.valueOf(key));
        }

        public synchronized ICacheElement getCacheElement(int key) {
            ICacheElement element = mMemory.get(key);
            if (element == null) {
                File file = getFile(key);
                if (file != null && file.isFile()) {
                    FileInputStream in = null;
                    try {
                        in = new FileInputStream(file);
                        byte[] data = new byte[(int) file.length()];
                        int off = 0;
                        int len;
                        // Reads until the buffer, sized from the file's length, is full or the
                        // stream ends, so a file that shrank in the meantime yields only the bytes
                        // actually read.
                        while (off < data.length && (len = in.read(data, off, data.length - off)) != -1) {
                            off += len;
                        }
                        in.close();
                        // The creation time is the file's modification time, so an entry loaded
                        // from disk keeps the age it had when it was written.
                        element = new CacheElement(STRING_CACHE_NAME, key, new String(data, 0, off, "UTF-8"),
                                new ElementAttributes(file.lastModified(), STRING_MAX_LIFE_SECONDS));
                        mMemory.put(key, element);
                    } catch (IOException e) {
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException ignored) {
                            }
                        }
                        // On a read error nothing is cached, and the lookup returns null.
                        element = null;
                    }
                }
            }
            if (element != null) {
                // Every hit, whether from memory or from disk, refreshes the entry's last access
                // time.
                element.getElementAttributes().setLastAccessTimeNow();
            }
            return element;
        }

        public synchronized void put(int key, String data) {
            // Memory is updated before the file, so the value can still be read even if the disk
            // write fails.
            mMemory.put(key, new CacheElement(STRING_CACHE_NAME, key, data,
                    new ElementAttributes(System.currentTimeMillis(), STRING_MAX_LIFE_SECONDS)));
            File file = getFile(key);
            if (file != null) {
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(file);
                    out.write(data.getBytes("UTF-8"));
                    out.close();
                } catch (IOException e) {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException ignored) {
                        }
                    }
                    // A failed write removes the file, so a partial file is not loaded later.
                    file.delete();
                }
            }
        }
    }
}
