/*
 * Runs on an IntentService worker thread. It asks the server for patch information, downloads the
 * patch that response names, and hands the saved file to Tinker for installation. checkPatchInfo
 * returns the parsed UpdateInfo or null, and downloadPatch turns that into an absolute file path
 * or an empty string. onHandleIntent calls Tinker only for a non-empty path. A patch whose file
 * already exists, with the same MD5 recorded in preferences, is neither downloaded nor installed
 * again, and older patch files are deleted before a new download.
 */
package com.cybenia.tv.vod.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.cybenia.tv.vod.lib.log.Logger;
import com.cybenia.tv.vod.lib.model.UpdateInfo;
import com.cybenia.tv.vod.lib.utils.DeviceConstant;
import com.cybenia.tv.vod.lib.utils.PrefUtil;
import com.cybenia.tv.vod.lib.utils.UrlWrapper;
import com.cybenia.tv.vod.lib.utils.Util;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PatchDownloadService extends IntentService {

    private static final String TAG = "PatchDownloadService";
    private OkHttpClient client = new OkHttpClient();

    public PatchDownloadService() {
        super("PatchDownload");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // With redelivery on, the system restarts the service with the same intent if the process
        // dies before onHandleIntent returns, so the check runs again.
        setIntentRedelivery(true);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Both steps block on network I/O, which is allowed here because IntentService calls this
        // method off the main thread.
        UpdateInfo updateInfo = checkPatchInfo();
        String filePath = downloadPatch(updateInfo);
        if (!TextUtils.isEmpty(filePath))
            TinkerInstaller.onReceiveUpgradePatch(getApplicationContext(), filePath);
    }

    @Nullable
    private UpdateInfo checkPatchInfo() {
        UpdateInfo updateInfo = null;

        String patchInfoUrl = UrlWrapper.getPatchInfoUrl(this, 80L,
                String.valueOf(Util.getPartnerNo(this)), "1", DeviceConstant.getGid(this));
        Request request = new Request.Builder()
                .url(patchInfoUrl)
                .headers(Headers.of(Util.getHeaders(this)))
                .build();
        try {
            Response response = client.newCall(request).execute();
            Gson gson = new Gson();
            // Any failure, such as a network error, a missing body or malformed JSON, is caught
            // and leaves the result null, which downloadPatch treats as nothing to do.
            updateInfo = gson.fromJson(response.body().string(), UpdateInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return updateInfo;
    }


    private String downloadPatch(@Nullable UpdateInfo updateInfo) {
        String filePath = "";
        // Goes on only when the response status is 0 and data is present. After that, a
        // data.status of 0 returns empty. The patch must also target the installed version name
        // and come with both a URL and an MD5.
        if (updateInfo != null && updateInfo.status == 0 && updateInfo.data != null) {
            UpdateInfo.Data data = updateInfo.data;
            if (data.status == 0) {
                return filePath;
            }

            //判断当前版本是否是服务器上要升级的版本
            if (!data.targetVersion.equals(Util.getVersionName(this))) {
                return filePath;
            }

            if (TextUtils.isEmpty(data.downloadUrl) || TextUtils.isEmpty(data.md5)) {
                return filePath;
            }

            // Example: a target version "2.3.0" gives the file patch/2.3.0_patch.apk under the
            // app's files directory.
            String downloadFileName = data.targetVersion.concat("_patch.apk");
            File patchDir = new File(getFilesDir() + "/patch");
            patchDir.mkdirs();

            File downloadDestFile = new File(patchDir, downloadFileName);
            // Compares the MD5 stored under this file name by an earlier successful download with
            // the server's MD5. A match means the patch was already fetched, and returning the
            // empty path keeps it from being installed again.
            if (downloadDestFile.exists()) {
                String md5 = PrefUtil.getString(this, "patch", downloadFileName, "");
                if (data.md5.equals(md5)) {
                    return filePath;
                }
            }

            //clear old patch
            File[] files = patchDir.listFiles();
            // Clears the whole patch directory: older patches, a current-named file whose recorded
            // MD5 no longer matches, and any leftover temp file.
            for (File f : files) {
                if (f != null && f.exists()) {
                    f.delete();
                }
            }

            // Writing to a temporary name first means a partial download never sits under the
            // final name.
            File tempFile = new File(patchDir, downloadFileName + "_tmp");
            Request request = new Request.Builder()
                    .url(data.downloadUrl)
                    .headers(Headers.of(Util.getHeaders(this)))
                    .build();
            try {
                Response response = client.newCall(request).execute();
                FileOutputStream fos = null;
                InputStream is = null;
                byte[] buf = new byte[2048];
                try {
                    long total = response.body().contentLength();
                    Log.e(TAG, "total------>" + total);

                    is = response.body().byteStream();
                    fos = new FileOutputStream(tempFile);

                    int len = -1;
                    // Copies the body in 2048-byte chunks until read returns -1 at the end of the
                    // stream.
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                } catch (IOException ex) {
                    Logger.e(TAG, ex.toString());
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException ex) {
                        Logger.e(TAG, ex.toString());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The download counts as good only if its MD5 equals the server's value. Otherwise the
            // temp file is deleted and the empty path is returned.
            String downloadedMd5 = Util.getFileMD5(tempFile);
            if (data.md5.equals(downloadedMd5)) {
                tempFile.renameTo(downloadDestFile);
                // Recording the MD5 under the file name is what lets a later run find and skip
                // this same patch.
                PrefUtil.putString(this, "patch", downloadFileName, data.md5);
                filePath = downloadDestFile.getAbsolutePath();
            } else {
                tempFile.delete();
            }
        }
        return filePath;
    }


}
