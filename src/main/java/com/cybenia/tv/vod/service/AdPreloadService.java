/*
 * Runs on the IntentService worker thread, so each intent fetches the preload list and then
 * downloads one creative after another with blocking calls. Every file is named after the MD5 of
 * its URL plus the URL's extension, so a URL already on disk is skipped and checkFiledownloaded
 * can find it from the URL alone. Downloads go to a temporary file that is renamed only after the
 * body was written completely.
 */
package com.cybenia.tv.vod.service;

import android.app.IntentService;
import android.content.Intent;

import com.cybenia.tv.vod.lib.log.AppLogger;
import com.cybenia.tv.vod.lib.utils.DeviceConstant;
import com.cybenia.tv.vod.lib.utils.MD5Utils;
import com.cybenia.tv.vod.lib.utils.UrlWrapper;
import com.cybenia.tv.vod.lib.utils.Util;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the start-page ad creatives listed by the ad preload host ahead of time, so the boot
 * screen can play a video ad from a local file (checkFiledownloaded) instead of streaming it.
 */
public class AdPreloadService extends IntentService {

    private static final String DIR_NAME = "adpreload";
    /**
     * Static so checkFiledownloaded works without a service instance; it stays null until a
     * service was created in this process, and lookups return null until then.
     */
    private static File sDownloadDir;

    public AdPreloadService() {
        super("AdPreloadService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sDownloadDir = new File(getCacheDir(), DIR_NAME);
    }

    /**
     * The local copy of an already downloaded creative, or null.
     */
    public static File checkFiledownloaded(String url, String suffix) {
        if (sDownloadDir == null || url == null) {
            return null;
        }
        File file = getLocalFile(url, suffix);
        return file.exists() ? file : null;
    }

    private static File getLocalFile(String url, String suffix) {
        return new File(sDownloadDir, MD5Utils.crypt(url) + "." + suffix);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        OkHttpClient client = new OkHttpClient();
        // gid and partner number go in the query so the list is requested for this device.
        String listUrl = UrlWrapper.ADPRELOAD_HOST + "?gid=" + DeviceConstant.getInstance().getGID()
                + "&partner=" + Util.getPartnerNo(this);
        PreloadList preloadList;
        try {
            Response response = client.newCall(new Request.Builder().url(listUrl).build()).execute();
            preloadList = new Gson().fromJson(response.body().string(), PreloadList.class);
        } catch (Exception e) {
            AppLogger.e("AdPreloadService list error: " + e);
            return;
        }
        // status must be 0 and the list present; otherwise nothing is downloaded.
        if (preloadList == null || preloadList.status != 0 || preloadList.data == null) {
            return;
        }
        // If the directory can't be created, the whole list is skipped.
        if (!sDownloadDir.exists() && !sDownloadDir.mkdirs()) {
            return;
        }
        for (String url : preloadList.data) {
            int dot = url.lastIndexOf('.');
            // Only URLs whose text after the last dot is at most four characters are stored: for
            // ".../ad.mp4" length minus dot index is 4 and the suffix is "mp4", while
            // ".../x.com/ad" gives 7 and is skipped.
            if (dot < 0 || url.length() - dot > 5) {
                continue;
            }
            File file = getLocalFile(url, url.substring(dot + 1));
            if (!file.exists()) {
                download(client, url, file);
            }
        }
    }

    private void download(OkHttpClient client, String url, File file) {
        // Writing to a ".tmp" sibling means checkFiledownloaded never sees a half-written file
        // under the real name.
        File tmpFile = new File(file.getPath() + ".tmp");
        try {
            Response response = client.newCall(new Request.Builder().url(url).build()).execute();
            if (!response.isSuccessful()) {
                response.close();
                return;
            }
            InputStream in = response.body().byteStream();
            OutputStream out = null;
            try {
                out = new FileOutputStream(tmpFile);
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
            } finally {
                // The response is closed in finally so the connection is released even when
                // writing fails.
                response.close();
                if (out != null) {
                    out.close();
                }
            }
            tmpFile.renameTo(file);
        } catch (Exception e) {
            AppLogger.e("AdPreloadService download error: " + e);
            // Any failure removes the partial temporary file, so the next run downloads that URL
            // again.
            tmpFile.delete();
        }
    }

    private static class PreloadList {
        int status;
        List<String> data;
    }
}
