/*
 * Runs one update check off the calling thread and hands the parsed result to a listener unless
 * cancel was called first; the listener's boolean return is ignored.
 */
package com.calmelia.tv.work.update;

/**
 * 
 * 描述：检查版本更新线程
 *
 */
public class UpdateCheckThread extends Thread {
    private UpdateCheckListener mDownloadListener;
    private UpdateChecker mUpdateChecker;
    /**
     * Volatile so a cancel from another thread is seen before the callback fires.
     */
    private volatile boolean mIsCanceled = false;

    public UpdateCheckThread(UpdateCheckListener downloadListener) {
        this.mDownloadListener = downloadListener;
    }

    @Override
    public void run() {
        // The checker exists only once run starts, so an earlier cancel sets just the flag.
        mUpdateChecker = new UpdateChecker();
        UpdateResponseMesssage updateResponseMesssage = mUpdateChecker.checkUpdate();
        if (mDownloadListener != null && !mIsCanceled) {
            mDownloadListener.onUpdateCheck(updateResponseMesssage);
        }
    }

    public void cancel() {
        mIsCanceled = true;
        if (mUpdateChecker != null) {
            mUpdateChecker.cancel();
        }
    }
}
