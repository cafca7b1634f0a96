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

    public UpdateDownloadThread(Context context, String urlString, String fileName,
            UpdateDownloadListener getData) {
        this.mUpdateUrl = urlString;
        this.mDownloadListener = getData;
        this.mFileName = fileName;
        this.mContext = context;
    }

    @Override
    public void run() {
        mLoaderThread = new UpdateDownloader(mContext.getApplicationContext(), mUpdateUrl, mFileName,
                mDownloadListener);
        mLoaderThread.downFileFromUrl();
    }

    public void cancel() {
        if (mLoaderThread != null) {
            mLoaderThread.cancel();
        }
    }
}
