/*
 * Downloads an update apk with AsyncTask. doInBackground takes the first UpdateInfo, saves its
 * status and passes this task as the listener to DownloadUtil.downloadFile, which writes to
 * Util.getApkDownloadPath. Progress reported through updateProgress goes to publishProgress, so
 * AboutView receives it on the main thread. onPostExecute hands over the result, the saved status
 * and the last response code.
 */
package com.cybenia.tv.vod.task;

import android.content.Context;
import android.os.AsyncTask;

import com.cybenia.tv.vod.lib.model.UpdateInfo;
import com.cybenia.tv.vod.lib.utils.Util;
import com.cybenia.tv.vod.utils.DownloadUtil;
import com.cybenia.tv.vod.view.AboutView;

/**
 * Downloads the new APK of an UpdateInfo to Util.getApkDownloadPath and reports the progress and
 * the result to the AboutView.
 */
public class UpdateTask extends AsyncTask<UpdateInfo, Integer, Boolean> implements IDownloadListener {

    private Context mContext;
    private AboutView mAboutView;
    private int mUpdateStatus;
    private int mNetworkResponseCode;
    /**
     * Starts at -1 so that the first report, even 0, is published.
     */
    private int mLastProgress = -1;

    public UpdateTask(Context context, AboutView aboutView) {
        mContext = context;
        mAboutView = aboutView;
    }

    @Override
    protected Boolean doInBackground(UpdateInfo... params) {
        UpdateInfo updateInfo = params[0];
        if (updateInfo == null || updateInfo.data == null) {
            // A missing UpdateInfo or data ends the task as failed without a download, and
            // mUpdateStatus stays 0.
            return false;
        }
        mUpdateStatus = updateInfo.data.status;
        return DownloadUtil.downloadFile(this, updateInfo.data.downloadUrl, Util.getApkDownloadPath(mContext));
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (mAboutView != null) {
            mAboutView.updateDownloadProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (mAboutView != null) {
            mAboutView.responseDownloadResult(result, mUpdateStatus, mNetworkResponseCode);
        }
    }

    @Override
    public void setNetworkResponseCode(int responseCode) {
        mNetworkResponseCode = responseCode;
    }

    @Override
    public void updateProgress(int progress) {
        // Publishes only changed values; many chunk callbacks at the same percentage cause one UI
        // update.
        if (progress != mLastProgress) {
            mLastProgress = progress;
            publishProgress(progress);
        }
    }
}
