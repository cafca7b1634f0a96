/*
 * Buffers LogItems in memory and, once the buffer reaches the configured count, writes them as one
 * JSON array to a new file under mBaseDir named by the current time and a suffix that each
 * subclass supplies. The class also reads such files back and rewrites a given list to a given
 * file, and the two write paths report success to separate listeners. setBaseDir must be called
 * before the first flush.
 */
package com.calmelia.tv.util.logsystem.storage;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calmelia.tv.util.log.LogManager;
import com.calmelia.tv.util.logsystem.bean.LogItem;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.Vector;

public abstract class Storage {
    
    private static final String TAG = "Storage";
    
    /**
     * Each of the shown subclasses returns one of these from getFileSuffix, so the file types can
     * be told apart by extension in a shared base dir.
     */
    protected static final String USER_ACTION_FILE_SUFFIX = ".ua";
    protected static final String VIDEO_PLAY_INFO_FILE_SUFFIX = ".vi";
    protected static final String VIDEO_PLAY_FILE_SUFFIX = ".vp";
    protected static final String USER_BEHAVIOR_FILE_SUFFIX = ".ub";
    protected static final String PLAY_QUALITY_FILE_SUFFIX = ".pq";
    
    protected String mBaseDir;
    /**
     * Flush threshold: with 0 or 1, each stored item is written to its own file at once.
     */
    protected int mMaxCacheCount = 0;
    /**
     * Pending items; they are only changed inside the synchronized store method, from which
     * flushCacheToFile is called.
     */
    protected Vector<LogItem> mItems = new Vector<LogItem>();
    private OnLogSavedListener mOnLogSavedListener;
    private OnFailLogSavedListener mOnFailLogSavedListener;
    
    public Storage(int maxCacheCount) {
        mMaxCacheCount = maxCacheCount;
    }
    
    public void setBaseDir(String baseDir) {
        mBaseDir = baseDir;
    }

    /**
     * Parses the whole file as one JSON array, the shape convertToJson writes; elements are built
     * as the declared LogItem type, not as the subclass that was written. The reader is closed
     * even when parsing throws.
     */
    public List<LogItem> readLogItemsFromFile(File file) throws Exception {
        List<LogItem> logList = null;
        Gson gson = new Gson();
        FileReader fr = new FileReader(file);
        try {
            logList = gson.fromJson(fr, new TypeToken<List<LogItem>>(){}.getType());
        } finally {
            fr.close();
        }
        return logList;
    }

    /**
     * Synchronized so the add, the size check and the copy-and-clear in flushCacheToFile happen as
     * one step. Example: with a threshold of 3, the third call writes all three items to one file
     * and leaves the cache empty.
     */
    public synchronized void store(LogItem entity) {
        mItems.add(entity);
        if(mItems.size() >= mMaxCacheCount) {
            flushCacheToFile();
        }
    }
    
    abstract public String getFileSuffix();

    /**
     * Returns a new empty file, or null if it cannot be created. With a null base dir the File
     * constructor throws NullPointerException, which flushCacheToFile catches and logs.
     */
    File generateSaveFile() throws Exception {
        File retFile = null;
        File baseDir = new File(mBaseDir);
        boolean ret = makesureMakeDir(baseDir);
        if (!ret) {
            throw new RuntimeException("Parent dir isnot exist");
        }
        String fileSuffix = getFileSuffix();
        // The name is the current time in milliseconds plus the suffix. A name that already exists
        // is skipped by moving on to the next millisecond value.
        long time = System.currentTimeMillis();
        retFile = new File(mBaseDir + File.separator + time + fileSuffix);
        while (retFile.exists()) {
            time++;
            retFile = new File(mBaseDir + File.separator + time + fileSuffix);
        }
        if (!retFile.exists()) {
            // Yields false if another thread or process creates the same name between the exists
            // check and this call.
            ret = makesureCreateFile(retFile);
            if (!ret) {
                retFile = null;
            }
        }
        return retFile;
    }
    
    private void flushCacheToFile() {
        // The cache is copied and emptied before serializing, so the next batch starts empty
        // whatever the outcome of the write.
        List<LogItem> cacheList = new Vector<LogItem>();
        cacheList.addAll(mItems);
        mItems.clear();
        String content = convertToJson(cacheList);
        if (!TextUtils.isEmpty(content)) {
            File saveFile = null;
            try {
                saveFile = generateSaveFile();
            } catch (Exception e) {
                LogManager.e(TAG, "can not generate save file");
            }
            // When no file could be made the failure is only logged and the saved listener is not
            // called.
            if (saveFile != null) {
                saveToFile(content, saveFile, new OnSaveResultListener() {

                    @Override
                    public void onSave(boolean success) {
                        if(mOnLogSavedListener != null) {
                            if(success) {
                                mOnLogSavedListener.onSaved();
                            }
                        }
                    }
                    
                });
            }
        }
    }
    
    /**
     * Replaces the file's content with the list as JSON; only this path notifies the fail-log
     * listener, and only on success. Write errors are logged, not thrown.
     */
    public void saveLogItemsToFile(List<LogItem> logList, File file) throws Exception {
        String content = convertToJson(logList);
        saveToFile(content, file, new OnSaveResultListener() {

            @Override
            public void onSave(boolean success) {
                if(mOnFailLogSavedListener != null) {
                    if(success) {
                        mOnFailLogSavedListener.onFailLogSaved();
                    }
                }
            }
            
        });
    }
    
    private String convertToJson(List<LogItem> items) {
        Gson gson = new Gson();
        String ret = gson.toJson(items);
        LogManager.d(TAG, "ret:" + ret);
        return ret;
    }
    
    /**
     * The stream is opened without append, so prior content is replaced. Any exception while
     * creating, writing or closing marks the save as failed and deletes the file, and the listener
     * then gets the result.
     */
    private void saveToFile(String content, File file, OnSaveResultListener listener) {
        LogManager.d("saveLog, content:" + content);
        LogManager.d("saveLog, file:" + file.getAbsolutePath());
        boolean ret = true;
        BufferedWriter writer = null;
        try {
            makesureCreateFile(file);
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file)));
            writer.write(content);
        } catch (Exception e) {
            LogManager.e(TAG, e.toString());
            ret = false;
        } finally {
            try {
                if(null != writer) {writer.close();}
            } catch (IOException e) {
                e.printStackTrace();
                ret = false;
            }
            if(!ret) {
                file.delete();
            }
        }
        
        if(listener != null) {
            listener.onSave(ret);
        }
    }

    /**
     * Returns false when the path exists as a regular file, since mkdirs cannot make a directory
     * there.
     */
    public boolean makesureMakeDir(File dir) {
        if (dir == null)
            return false;
        if (dir.exists() && dir.isDirectory())
            return true;
        else {
            return dir.mkdirs();
        }
    }

    /**
     * An existing path counts as success even if it is a directory; if the parents still cannot be
     * made, createNewFile throws IOException.
     */
    public boolean makesureCreateFile(File file) throws IOException {
        if (file == null)
            return false;
        if (file.exists())
            return true;
        else {
            File parentFile = file.getParentFile();
            if(parentFile != null && !parentFile.exists()) {
                parentFile.mkdirs();
            }
            return file.createNewFile();
        }
    }
    
    /**
     * Lets flushCacheToFile and saveLogItemsToFile share saveToFile while sending its result to
     * different public listeners.
     */
    private interface OnSaveResultListener {
        public void onSave(boolean isSucc);
    }
    
    public interface OnLogSavedListener {
        public void onSaved();
    }
    
    public interface OnFailLogSavedListener {
        public void onFailLogSaved();
    }
    
    public void setOnLogSavedListener(OnLogSavedListener listener) {
        mOnLogSavedListener = listener;
    }
    
    public void setOnFailLogSavedListener(OnFailLogSavedListener listener) {
        mOnFailLogSavedListener = listener;
    }

}
