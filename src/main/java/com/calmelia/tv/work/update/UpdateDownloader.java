/*
 * Fetches one URL on the calling thread with a blocking HttpURLConnection. It copies the body into
 * a .tmp file in the chosen directory, then renames that file to the final name once the copy is
 * complete. cancel() may run on another thread; it only sets a flag that the copy loop and the
 * error path check. The listener gets onDownloadSize, then onDownloadStart after each chunk, then
 * at most one of onDownloadFinish or onDownloadFailed, each only as far as the run gets. A non-200
 * answer skips straight to the failure callback.
 */
package com.calmelia.tv.work.update;

import android.content.Context;
import android.text.TextUtils;

import com.calmelia.tv.util.log.LogManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the update apk into the update directory (FileUtils.getApkUpdatePath) and reports size,
 * progress and the result to the listener. A cancelled download reports nothing and leaves no file.
 */
public class UpdateDownloader {

    /**
     * Error 1 covers any exception, including a non-200 answer and a failed rename. Error 2 is
     * used when getApkUpdatePath gives an empty path.
     */
    public static final int DOWNLOAD_ERR_NET = 1;
    public static final int DOWNLOAD_ERR_STORAGE = 2;

    /**
     * Applies to the connect and to each read. A stall longer than 30 s throws, which reports
     * error 1.
     */
    private static final int TIMEOUT = 30 * 1000;

    private final Context mContext;
    private final String mUrl;
    private final String mFileName;
    private final UpdateDownloadListener mListener;
    /**
     * Checked only between reads, so a read already in progress finishes first.
     */
    private volatile boolean mCanceled = false;

    public UpdateDownloader(Context context, String url, String fileName, UpdateDownloadListener listener) {
        mContext = context;
        mUrl = url;
        mFileName = fileName;
        mListener = listener;
    }

    public void cancel() {
        mCanceled = true;
    }

    public void downFileFromUrl() {
        HttpURLConnection conn = null;
        File tmp = null;
        try {
            conn = (HttpURLConnection) new URL(mUrl).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("http " + conn.getResponseCode());
            }
            // getContentLength gives -1 when the server sends no length, and that value is passed
            // on unchanged.
            int size = conn.getContentLength();
            if (mListener != null) {
                mListener.onDownloadSize(size);
            }
            String dir = FileUtils.getApkUpdatePath(mContext, size);
            if (TextUtils.isEmpty(dir)) {
                if (mListener != null) {
                    mListener.onDownloadFailed(DOWNLOAD_ERR_STORAGE, mUrl);
                }
                return;
            }
            File file = new File(dir, mFileName);
            tmp = new File(dir, mFileName + ".tmp");
            InputStream is = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(tmp);
            int received = 0;
            try {
                byte[] buffer = new byte[8192];
                int len;
                while (!mCanceled && (len = is.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    received += len;
                    if (mListener != null) {
                        // Reports the running total: reads of 8192, 8192 and 100 bytes give 8192,
                        // 16384 and 16484.
                        mListener.onDownloadStart(received);
                    }
                }
            } finally {
                out.close();
                is.close();
            }
            if (mCanceled) {
                tmp.delete();
                return;
            }
            // The old file is removed first because File.renameTo with an existing target behaves
            // differently across platforms.
            if (file.exists()) {
                file.delete();
            }
            if (!tmp.renameTo(file)) {
                throw new Exception("rename failed");
            }
            FileUtils.chmod("755", file.getPath());
            if (mListener != null) {
                mListener.onDownloadFinish(file.getPath());
            }
        } catch (Exception e) {
            LogManager.e("UpdateDownloader", e.toString());
            if (tmp != null) {
                tmp.delete();
            }
            // Errors that follow a cancel stay silent, like the cancelled path above.
            if (!mCanceled && mListener != null) {
                mListener.onDownloadFailed(DOWNLOAD_ERR_NET, mUrl);
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
