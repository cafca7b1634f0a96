/*
 * One instance, whose constructor loads the player's native library and records whether
 * transcoding is supported. All controls are static and do nothing until getInstance has run,
 * because only the constructor sets that flag. transcodeVideo starts a worker thread that stores
 * the listener and paths in static fields and writes native output to the output path plus ".tmp".
 * The static onTranscode callbacks report progress and the final outcome. The completion callback
 * renames the temporary file to the real path, and each outcome callback clears the listener and
 * paths. Only one job runs at a time, tracked by mThread.
 */
package com.sohu.transcoder;

import com.sohu.player.DLog;
import com.sohu.player.SohuMediaPlayer;

import java.io.File;

public class SohuMediaSoftTranscoder {

    private static final String TAG = SohuMediaSoftTranscoder.class.getSimpleName();
    private static volatile SohuMediaSoftTranscoder sMediaTranscoder = null;
    /**
     * False until getInstance builds the instance, so setters, cancel and transcodeVideo are
     * no-ops before that call.
     */
    private static boolean supportVideoTransCode = false;
    private static final int MAXIMUM_THREAD       = 1;
    /**
     * Listener and both paths are static state shared by one job; the outcome callbacks set them
     * back to null.
     */
    private static Listener mListener;
    private static Thread mThread = null;
    private static String destPath;
    private static String tmpdestPath;

    public interface Listener {
        void onTranscodeProgress(double progress);

        void onTranscodeCompleted();

        void onTranscodeFailed();

        void onTranscodeCanceled();
    }

    private SohuMediaSoftTranscoder() {
        SohuMediaPlayer.loadSo();
        supportVideoTransCode = SohuMediaPlayer.isSupportSohuPlayer();
    }

    /**
     * Double-checked locking on a volatile field, so the native library is loaded once even when
     * several threads call at the same time.
     */
    public static SohuMediaSoftTranscoder getInstance() {
        if (sMediaTranscoder == null) {
            synchronized (SohuMediaSoftTranscoder.class) {
                if (sMediaTranscoder == null) {
                    sMediaTranscoder = new SohuMediaSoftTranscoder();
                }
            }
        }
        return sMediaTranscoder;
    }

    static void onTranscodeProgress(double progress) {
        DLog.i(TAG, "onTranscodeProgress:" + progress);
        if (mListener != null) {
            mListener.onTranscodeProgress(progress);
        }

    }

    static void onTranscodeCompleted() {
        DLog.i(TAG, "onTranscodeCompleted");
        if (mListener != null) {
            // For an output path "out.mp4", native code wrote "out.mp4.tmp", which is renamed to
            // "out.mp4" here. The rename happens only when a listener is set.
            File mfile = new File(tmpdestPath);
            mfile.renameTo(new File(destPath));
            DLog.i(TAG, "onTranscodeCompleted renameTo");
            mListener.onTranscodeCompleted();
            mListener = null;
            destPath = null;
            tmpdestPath = null;
        }
        // Cleared in every case so that the next transcodeVideo call can start a job.
        mThread = null;
    }

    static void onTranscodeCanceled() {
        DLog.i(TAG, "onTranscodeCanceled");
        if (mListener != null) {
            mListener.onTranscodeCanceled();
            mListener = null;
            destPath = null;
            tmpdestPath = null;
        }
        mThread = null;
    }

    static void onTranscodeFailed() {
        DLog.i(TAG, "onTranscodeFailed");

        // Reported only when a worker is recorded, and only after that thread has ended.
        if (mThread != null) {

            try {
                /* waiting for thread done */
                mThread.join();
                if (mListener != null) {
                    mListener.onTranscodeFailed();
                    mListener = null;
                    destPath = null;
                    tmpdestPath = null;
                }
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            mThread = null;
        }
    }

    public static void cancelTranscode() {
        DLog.i(TAG, "cancelTranscode");
        if (supportVideoTransCode && mThread != null) {
            // Asks the native side to stop, then waits for the worker, so the caller returns only
            // after the job has finished.
            native_cancelTranscode();

            /* waiting for thread done */
            try {
                mThread.join();
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            mThread = null;
        }
    }

    public static void setCrop(long w, long h) {
        DLog.i(TAG, "setCrop");
        if (supportVideoTransCode) {
            native_setCropTranscode(w, h);
        }
    }

    public static void setScale(long w, long h) {
        DLog.i(TAG, "setScale");
        if (supportVideoTransCode) {
            native_setScaleTranscode(w, h);
        }
    }

    public static void setBitRate(long br) {
        DLog.i(TAG, "setBitRate");
        if (supportVideoTransCode) {
            native_setBitRateTranscode(br);
        }
    }

    public static void transcodeVideo(final String inPath, final String outPath, final Listener listener) {
        DLog.i(TAG, "transcodeVideo");
        // A finished thread left in mThread is dropped so a new job can start. While one is alive,
        // the call is ignored and the new listener is never notified.
        if (mThread != null && !mThread.isAlive()) {
            mThread = null;
        }
        if (supportVideoTransCode && mThread == null) {
            DLog.i(TAG, "transcodeVideo3");
            mThread = new Thread() {
                @Override
                public void run() {
                    // The listener and paths are set on the worker thread, just before native
                    // output starts.
                    mListener = listener;
                    destPath = outPath;
                    tmpdestPath = outPath + ".tmp";
                    native_startTranscode(inPath, tmpdestPath);
                }
            };
            if (mThread != null) {
                mThread.start();
            }
        }
    }

    private static native void native_startTranscode(String inPath, String outPath);

    private static native void native_cancelTranscode();

    private static native void native_setCropTranscode(long w, long h);

    private static native void native_setScaleTranscode(long w, long h);

    private static native void native_setBitRateTranscode(long br);
}
