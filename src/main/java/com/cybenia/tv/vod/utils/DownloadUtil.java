/*
 * Downloads a URL over HTTP GET into a file at the given path and returns true only when the body
 * was read to its end. The optional listener receives the HTTP status and a percentage after each
 * chunk, and is also polled, as an UpdateTask, for cancellation between chunks. Any error is
 * logged and yields false, and the streams are closed in the finally block.
 */
package com.cybenia.tv.vod.utils;

import com.cybenia.tv.vod.task.IDownloadListener;
import com.cybenia.tv.vod.task.UpdateTask;
import com.valsaro.base.log.LogManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;

public class DownloadUtil {
    private static final String LOG_TAG = "Vod_Download";
    /**
     * Milliseconds, applied separately to connecting and to each read.
     */
    private static final int REQUEST_TIMEOUT = 5000;

    public static boolean downloadFile(IDownloadListener listener, String requestUrl, String filePath) {
        boolean result = false;
        OutputStream outputStream = null;
        InputStream inputStream = null;
        try {
            File tempFile = new File(filePath);
            // Removing the old file before connecting means a non-200 reply leaves nothing at the
            // path.
            if (tempFile.exists()) {
                tempFile.delete();
            }
            URL url = new URL(requestUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setConnectTimeout(REQUEST_TIMEOUT);
            urlConnection.setReadTimeout(REQUEST_TIMEOUT);
            urlConnection.connect();

            // This is -1 when the server sends no usable length; both the progress step and the
            // final check handle that case.
            int contentLength = urlConnection.getContentLength();
            int responseCode = urlConnection.getResponseCode();

            if (listener != null) {
                // Reported before the status check, so the listener also sees failure codes.
                listener.setNetworkResponseCode(responseCode);
            }

            if (responseCode == HttpURLConnection.HTTP_OK) {
                inputStream = urlConnection.getInputStream();
                outputStream = new FileOutputStream(filePath);
                int size = 0;
                byte[] bs = new byte[1024];
                int len;
                while ((len = inputStream.read(bs)) > 0) {
                    // the listener is the running update task; stop once it has been cancelled
                    if (listener != null && ((UpdateTask) listener).isCancelled()) {
                        break;
                    }
                    outputStream.write(bs, 0, len);
                    size += len;
                    if (listener != null && contentLength > 0) {
                        // Double division avoids int overflow of size times 100; e.g. 512 of 2048
                        // bytes gives 25.
                        int progress = (int) (((double) size / (double) contentLength) * 100);
                        listener.updateProgress(progress);
                    }
                }
                urlConnection.disconnect();
                // With a known length, success needs every byte, so a cancelled 2048-byte download
                // stopped at 1024 fails. With an unknown length (-1), success needs the loop to
                // have ended by read returning -1 or 0 rather than by a cancel break, which leaves
                // len positive.
                if (size == contentLength || (contentLength < 0 && len <= 0)) {
                    result = true;
                }
            } else {
                urlConnection.disconnect();
            }
        } catch (SocketException e) {
            LogManager.e(LOG_TAG, "Timeout when connect to network: " + e);
        } catch (Exception e) {
            LogManager.e(LOG_TAG, "Exception during downloadApkFile(): " + e);
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                LogManager.e(LOG_TAG, "Exception during closing stream, " + e);
            }
        }
        return result;
    }
}
