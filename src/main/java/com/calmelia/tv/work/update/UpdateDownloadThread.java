/*
 * Runs one package download on its own thread through an UpdateDownloader that reports to the
 * given listener. The lock on this object orders run and cancel: a cancel before run stops the
 * downloader from being made, and a later cancel is passed on to it.
 */
package com.calmelia.tv.work.update;

import android.content.Context;

/**
 * 
 * 描述：版本更新下载线程
 *
 */
public class UpdateDownloadThread extends Thread {
    private UpdateDownloader mLoaderThread;
    private UpdateDownloadListener mDownloadListener;
    private String mUpdateUrl = "";
    private String mFileName;
    private Context mContext;
    /**
     * Read and written only while holding the lock on this object.
     */
    private boolean mCancelled;

    public UpdateDownloadThread(Context context, String urlString, String fileName,
            UpdateDownloadListener getData) {
        this.mUpdateUrl = urlString;
        this.mDownloadListener = getData;
        this.mFileName = fileName;
        this.mContext = context;
    }

    @Override
    public void run() {
        UpdateDownloader loader;
        synchronized (this) {
            if (mCancelled) {
                return;
            }
            // The application context is handed over so the downloader does not keep the passed-in
            // context.
            mLoaderThread = new UpdateDownloader(mContext.getApplicationContext(), mUpdateUrl, mFileName,
                    mDownloadListener);
            loader = mLoaderThread;
        }
        // The download runs outside the lock so cancel can take the lock and stop it meanwhile.
        loader.downFileFromUrl();
    }

    public void cancel() {
        synchronized (this) {
            mCancelled = true;
            if (mLoaderThread != null) {
                mLoaderThread.cancel();
            }
        }
    }
}
