/*
 * One file of a download task: its source URL, its local file name, its total size, the bytes
 * downloaded so far and its state. A record can be rebuilt from an ObjectInputStream and written
 * back with save.
 */
package com.sohu.app.download;

import com.sohu.common.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 下载任务中的一个文件：地址、保存的文件名、总大小、已下载大小和状态
 */
class DownloadRecord {

    final DownloadTask task;
    String mUrl;
    String mFileName;
    long mFileSize;
    long mDownloadSize;
    int mState = TaskInfo.DOWNLOAD_STATE_NOT_START;

    DownloadRecord(DownloadTask task, String url, long fileSize) {
        this.task = task;
        mUrl = url;
        // The local file name is derived from the URL, so records with the same URL map to the
        // same file name.
        mFileName = FileUtils.convertUrlToFilename(url);
        mFileSize = fileSize;
    }

    /**
     * The fields are read in exactly the order and types that save writes them; changing one
     * method without the other corrupts every stored record.
     */
    DownloadRecord(DownloadTask task, ObjectInputStream ois) throws IOException {
        this.task = task;
        mUrl = ois.readUTF();
        mFileName = ois.readUTF();
        mFileSize = ois.readLong();
        mDownloadSize = ois.readLong();
        mState = ois.readInt();
    }

    void save(ObjectOutputStream oos) throws IOException {
        oos.writeUTF(mUrl);
        oos.writeUTF(mFileName);
        oos.writeLong(mFileSize);
        oos.writeLong(mDownloadSize);
        oos.writeInt(mState);
    }

    /**
     * Removes the local file under DownloadTask.FILE_PATH; if the file is already gone, nothing
     * happens. The record itself is left unchanged.
     */
    void delete() {
        File file = new File(DownloadTask.FILE_PATH + mFileName);
        if (file.exists()) {
            file.delete();
        }
    }
}
