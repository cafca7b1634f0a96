/*
 * Runs the in-app update flow around a dialog and an UpdatePresenter. showUpdateDialog treats a
 * missing data block or status 0 as "no update". Otherwise it shows a dialog whose confirm button
 * initializes and starts the presenter's download task. updateProgress and dealDownloadResult act
 * on mUpdateDialog, so they require an earlier showUpdateDialog that found an update.
 * dealDownloadResult checks the APK's MD5 on success and installs it. On failure or a mismatch it
 * replaces the dialog with a retry dialog. For both dialogs, status 1 allows dismissing, while
 * status 2 exits the app on cancel.
 */
package com.cybenia.tv.vod.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.app.SohuAppUtil;
import com.cybenia.tv.vod.lib.model.UpdateInfo;
import com.cybenia.tv.vod.lib.utils.ToastUtils;
import com.cybenia.tv.vod.lib.utils.Util;
import com.cybenia.tv.vod.presenter.UpdatePresenter;
import com.cybenia.tv.vod.view.UpdateDialogNew;
import com.valsaro.base.log.LogManager;

import java.io.File;
import java.io.IOException;

public class UpdateHelper {

    private static final String TAG = UpdateHelper.class.getSimpleName();
    private static final String APK_FILE_NAME = "SohuVod.apk";

    public static final int TAG_UPGRADE_USUAL = 1;
    public static final int TAG_UPGRADE_FORCE = 2;

    /**
     * The last UpdateInfo passed to showUpdateDialog. The download, MD5 check and retry dialog all
     * read it.
     */
    private UpdateInfo mUpdateInfo;

    private UpdateDialogNew mUpdateDialog;

    /**
     * Set to true at the start of showUpdateDialog. It is cleared on the no-update path and by
     * cancel or negative-button handling, but not by dealDownloadResult.
     */
    private boolean mDialogIsShow = false;

    private Context mContext;
    private UpdatePresenter mUpdatePresenter;

    public UpdateHelper(Context context, UpdatePresenter presenter) {
        this.mContext = context;
        this.mUpdatePresenter = presenter;
    }

    public boolean isDialogShowing() {
        return mDialogIsShow;
    }

    public UpdateDialogNew getUpdateDialog() {
        return mUpdateDialog;
    }

    public void showUpdateDialog(Context context, final UpdateInfo updateInfo, boolean isToastShown) {
        if (updateInfo == null) {
            return;
        }
        mUpdateInfo = updateInfo;
        mDialogIsShow = true;

        // Data with status 0, or no data at all, means there is no update. The toast is shown only
        // when isToastShown is true, but the message is always logged.
        if (updateInfo.data == null || updateInfo.data.status == 0) {

            if (isToastShown) {
                // no update
                ToastUtils.showToast2(mContext, mContext.getString(R.string.toast_update_ctn));
            }
            LogManager.d(TAG, mContext.getString(R.string.toast_update_ctn));
            mDialogIsShow = false;
            return;
        }
        // The title is the prefix string, then targetVersion, then the suffix string, concatenated
        // directly.
        mUpdateDialog = new UpdateDialogNew.Builder(context)
                .setTitle(context.getString(R.string.dialog_update_ctn_pre) + updateInfo.data.targetVersion + context.getString(R.string.dialog_update_ctn_suffix))
                .setMsg(updateInfo.data.newDesc)
                .setCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // The update task is stopped first on every cancel. Status 1 dismisses the
                        // dialog, status 2 exits the app, and any other status only clears the
                        // flag.
                        mUpdatePresenter.stopUpdateTask();
                        if (updateInfo.data.status == TAG_UPGRADE_USUAL) {
                            mUpdateDialog.dismiss();

                        } else if (updateInfo.data.status == TAG_UPGRADE_FORCE) {
                            // finish
                            SohuAppUtil.exitApp(mContext);
                        }
                        mDialogIsShow = false;
                    }
                })
                .setPositiveButton(R.string.dialog_update_btn_ok_new,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The task is initialized before it is executed, and only then
                                // does the dialog switch to its downloading view for this status.
                                mUpdatePresenter.initUpdateTask();
                                mUpdatePresenter.execUpdateTask(mUpdateInfo);
                                mUpdateDialog.setDownloadingView(mUpdatePresenter,
                                        updateInfo.data.status);
                            }
                        })
                .setNegativeButton(R.string.dialog_update_btn_cancel_new,
                        new DismissListener(updateInfo.data.status))
                .show();
    }

    public void dealDownloadResult(Context context, boolean result, int upgradeMode, int responseCode) {
        // Every path dismisses the current dialog first. The retry path then builds a new dialog
        // and stores it in mUpdateDialog.
        mUpdateDialog.dismiss();
        if (result) {
            LogManager.d(UpdateHelper.TAG, "Download successfully, prepare to install APK.");
            try {
                // Compares the expected MD5 from the update info against the file at the APK
                // download path. A mismatch or an exception takes the failure path.
                if (Md5Utils.compareMd5(mUpdateInfo.data.md5, new File(Util.getApkDownloadPath(mContext)))) {

                    installApk();
                    // After installApk, a forced upgrade (mode 2) also exits the app, while a
                    // usual upgrade leaves it running.
                    if (upgradeMode == TAG_UPGRADE_FORCE) {
                        SohuAppUtil.exitApp(mContext);
                    }
                } else {
                    LogManager.d(UpdateHelper.TAG, "Error in check MD5");
                    // Re-enters with result false, passing mode and response code unchanged. This
                    // dismisses the already-closed dialog again, shows the retry dialog, and logs
                    // the original response code.
                    dealDownloadResult(context, false, upgradeMode, responseCode);
                }
            } catch (Exception e) {
                LogManager.e(UpdateHelper.TAG, "Exception: " + e);
                // Any exception thrown during the MD5 check, installation or exit is routed to the
                // same retry dialog.
                dealDownloadResult(context, false, upgradeMode, responseCode);
            }
        } else {
            // retry
            mUpdateDialog = new UpdateDialogNew.Builder(context)
                    .setTitle(mContext.getString(R.string.dialog_update_retry))
                    .setMsg(getUpdateMsg(mUpdateInfo.data.newDesc))
                    .setPositiveButton(R.string.dialog_update_btn_retry,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Unlike the first download, the retry switches to the
                                    // downloading view before initializing and starting the task.
                                    mUpdateDialog.setDownloadingView(mUpdatePresenter,
                                            mUpdateInfo.data.status);
                                    mUpdatePresenter.initUpdateTask();
                                    mUpdatePresenter.execUpdateTask(mUpdateInfo);
                                }
                            })
                    .setNegativeButton(R.string.dialog_update_btn_cancel,
                            new DismissListener(upgradeMode))
                    .show();

            LogManager.d(UpdateHelper.TAG, "Download APK failed, network response code is " + responseCode);
        }
    }


    /**
     * Forwards progress to the current dialog, so mUpdateDialog must already exist.
     */
    public void updateProgress(int progress) {
        mUpdateDialog.updateDownloadProgress(progress);
    }

    /**
     * Install APK
     */
    private void installApk() {
        String apkPath = Util.getApkDownloadPath(mContext);
        try {
            // Mode 644 makes the file readable by all users, so an installer running under another
            // user can open it. If chmod fails, the error is logged and the launch below still
            // runs.
            Process process = Runtime.getRuntime().exec("chmod 644 "+ apkPath);
            try {
                process.waitFor();
            } finally {
                process.destroy();
            }
        } catch (IOException e) {
            LogManager.e(TAG, "Exception during installApk(): " + e);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that waitFor cleared, so callers further up can still
            // see the interruption.
            Thread.currentThread().interrupt();
            LogManager.e(TAG, "Exception during installApk(): " + e);
        }
        // Passes the APK path to ActivityLauncher.startActivity whether or not the chmod
        // succeeded.
        ActivityLauncher.startActivity(mContext, apkPath);
    }

    private String getUpdateMsg(String oldMsg) {
        if (oldMsg == null) {
            return null;
        }
        // For example, "a<br>b" becomes "a\nb\n". Every piece gets a trailing newline, including
        // the last one.
        String[] msgArray = oldMsg.split("<br>");
        StringBuilder stringBuilder = new StringBuilder();
        for (String tmp: msgArray) {
            stringBuilder.append(tmp + "\n");
        }
        return stringBuilder.toString();
    }

    /**
     * Used as the negative button of both the update dialog and the retry dialog. It always stops
     * the task first, then dismisses for status 1 or exits the app for status 2, and always clears
     * mDialogIsShow.
     */
    private class DismissListener implements View.OnClickListener {
        private int status;
        public DismissListener(int status) {
            this.status = status;
        }

        @Override
        public void onClick(View v) {
            // dismiss
            mUpdatePresenter.stopUpdateTask();
            if (status == TAG_UPGRADE_USUAL) {
                mUpdateDialog.dismiss();
            } else if (status == TAG_UPGRADE_FORCE) {
                SohuAppUtil.exitApp(mContext);
            }
            mDialogIsShow = false;
        }
    }
}
