/*
 * Holds the state of one download: source URL, target directory and file name, expected total
 * size, and two byte counters that DownloadTask updates while it runs. The URL also serves as the
 * task key, and the info names DownloadTask as the task class that handles it.
 */
package com.sohu.app.download.entity;

import android.os.Environment;

import com.sohu.app.download.task.DownloadTask;
import com.sohu.common.task.ITaskInfo;

/**
 * Defines the information data structure of a download task.
 */

public class DownloadTaskInfo implements ITaskInfo {

    private long totalFileSize;
    private String saveFileName;
    private String downloadUrl;
    /**
     * Defaults to a folder under external storage; the target file is saveDir plus saveFileName,
     * so the file name must be set before a run.
     */
    private String saveDir = Environment.getExternalStorageDirectory() + "/sohu/preload/";

    /**
     * Bytes already on disk when a run starts; resumed data is appended after them.
     */
    private long downloadBeginning = 0;

    /**
     * Bytes written during the current run only; completion is judged on downloadBeginning plus
     * this value against totalFileSize.
     */
    private long downloadedSize = 0;

    public long getDownloadBeginning() {
        return downloadBeginning;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    @Override
    public String getKey() {
        return getDownloadUrl();
    }

    public String getSaveDir() {
        return saveDir;
    }

    public String getSaveFileName() {
        return saveFileName;
    }

    @Override
    public String getTaskClassName() {
        return DownloadTask.class.getName();
    }

    public long getTotalFileSize() {
        return totalFileSize;
    }

    public void setDownloadBeginning(long downloadBeginning) {
        this.downloadBeginning = downloadBeginning;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    
    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public void setSaveDir(String saveDir) {
        this.saveDir = saveDir;
    }

    public void setSaveFileName(String saveFileName) {
        this.saveFileName = saveFileName;
    }

    public void setTotalFileSize(long totalFileSize) {
        this.totalFileSize = totalFileSize;
    }
}
