/*
 * Sets up the application's main process: init runs only there and, in a fixed order, configures
 * logging, the device ID, the HTTP client, push, two image libraries, log and crash SDKs, player
 * and ad SDKs, and a recurring patch-download alarm. It also starts several asynchronous fetches
 * whose observers store results in HomeData, in Util preferences or in the skin manager. Skin data
 * flows from getSkinInfo to initSkin to downloadSkin, where the stored skin MD5 is compared with
 * the server's and the skin file is replaced only when the downloaded bytes hash to the expected
 * value. The play-params fetch can start the local FunnyServer. exitApp reverses this: it stops
 * the server, the log SDK and both services, cancels the alarm and kills the process.
 */
package com.cybenia.tv.vod.app;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.sohu.ott.ad.UrlFactory;
import com.sohu.ott.ads.sdk.SdkFactory;
import com.sohu.ott.logsdk.manager.LogcatFileManager;
import com.sohu.ott.logsdk.manager.RequestManager;
import com.sohu.player.DecSohuBinaryFile;
import com.sohu.player.SohuMediaPlayer;
import com.sohu.push.SohuPushInterface;
import com.cybenia.FunnySystem.FunnyServer;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.account.common.Listener;
import com.cybenia.tv.vod.account.login.Login;
import com.cybenia.tv.vod.account.user.UserApi;
import com.cybenia.tv.vod.data.HomeData;
import com.cybenia.tv.vod.lib.api.NetworkApi;
import com.cybenia.tv.vod.lib.api.OkHttpClientInstance;
import com.cybenia.tv.vod.lib.base.ActivityManagerUtil;
import com.cybenia.tv.vod.lib.log.AppLogger;
import com.cybenia.tv.vod.lib.log.Logger;
import com.cybenia.tv.vod.lib.login.LoginNetworkHelper;
import com.cybenia.tv.vod.lib.model.AdvertisingCopyModel;
import com.cybenia.tv.vod.lib.model.PlayParams;
import com.cybenia.tv.vod.lib.model.PushSwitchInfo;
import com.cybenia.tv.vod.lib.model.ResetData;
import com.cybenia.tv.vod.lib.model.SkinInfo;
import com.cybenia.tv.vod.lib.utils.DeviceConstant;
import com.cybenia.tv.vod.lib.utils.LoginUserInformationHelper;
import com.cybenia.tv.vod.lib.utils.NetworkUtils;
import com.cybenia.tv.vod.lib.utils.PrefUtil;
import com.cybenia.tv.vod.lib.utils.UrlWrapper;
import com.cybenia.tv.vod.lib.utils.Util;
import com.cybenia.tv.vod.service.NetworkService;
import com.cybenia.tv.vod.service.PatchDownloadService;
import com.cybenia.tv.vod.service.TimingService;
import com.cybenia.tv.vod.skin.config.SkinConfig;
import com.cybenia.tv.vod.skin.loader.SkinManager;
import com.cybenia.tv.vod.utils.ImagePipelineConfigFactory;
import com.valsaro.sdk.ValsaRoPlayer;
import com.tencent.bugly.crashreport.CrashReport;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SohuAppUtil {

    /**
     * Log tag shared by every Logger call in this class, including those inside the anonymous
     * observers.
     */
    private static final String TAG = "SohuAppUtil";
    /**
     * Passed to LogcatFileManager.init as its first argument; with false that manager is
     * initialized with file logging flag off.
     */
    public static final boolean DEBUG_LOG_FILE = false;

    /**
     * generateGID runs before initLogSdk, which reads the GID for its common headers and the crash
     * reporter's user ID. The network fetches started here return immediately, so their results
     * arrive after init has finished.
     */
    public static void init(final Context context) {
        //if current application is in the sub-process, just return
        if (!Util.isSameProcess(context, context.getPackageName())) {
            // Without this return, every extra process of the app would repeat the push, image
            // loader, SDK and service setup and fire the same network requests again.
            return;
        }
        Logger.setDebug(false);
        LogcatFileManager.getInstance().init(DEBUG_LOG_FILE, UrlWrapper.BASE_URL);
        DeviceConstant.getInstance().generateGID(context);
        OkHttpClientInstance.init(context);
        SohuAppUtil.startPush(context);
        SohuAppUtil.initFresco(context);
        SohuAppUtil.initImageLoader(context);
        SohuAppUtil.initLogSdk(context);
        SohuAppUtil.updateLocalUser(context);
        SohuAppUtil.clearLoginUserData(context);
        SohuAppUtil.getAdCopy();
        HomeData.getVipAlbumInfo();
        SohuAppUtil.initPlayer(context);
        SohuAppUtil.startPatchDownloadService(context);
        Util.uploadDeviceInfo(context);
        SohuAppUtil.getSkinInfo(context);
        // Only builds whose partner number equals this fixed value initialize MiStatInterface;
        // every other channel skips the statistics SDK entirely.
        if (Util.getPartnerNo(context) == 80151058) {
            MiStatInterface.initialize(context, "YOUR_MI_STAT_APP_ID", "YOUR_MI_STAT_APP_KEY", String.valueOf(Util.getPartnerNo(context)));
            MiStatInterface.setUploadPolicy(0, 0);
        }
    }

    /**
     * Fire-and-forget fetch: a successful response is cached in HomeData, while errors and
     * completion are ignored, so HomeData keeps whatever advertising copy it already had.
     */
    private static void getAdCopy() {
        NetworkApi.getAdvertisingCopy(new DisposableObserver<AdvertisingCopyModel>() {
            @Override
            public void onNext(AdvertisingCopyModel value) {
                HomeData.setAdvertisingCopy(value);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Reached only from the play-params observer, and only when the server returns a nonzero data
     * value.
     */
    private static void initLocalServer(final Context context) {
        FunnyServer.getInstance().startFunny(context);
    }

    /**
     * The three flags travel to the push SDK in a Bundle; showNoti false and debug true are read
     * by SohuPushInterface.startWork.
     */
    private static void startPush(Context context) {
        Bundle param = new Bundle();
        param.putBoolean("debug", true);
        param.putBoolean("superVisor", true);
        param.putBoolean("showNoti", false);
        SohuPushInterface.startWork(context, param);
    }

    /**
     * Returns the app's common request headers from Util.getHeaders; used as the image
     * downloader's extra object.
     */
    private static Map<String, String> initHttpHeaders(Context context) {
        Map<String, String> httpHeaders = Util.getHeaders(context);
        return httpHeaders;
    }

    /**
     * Fresco is set up with the project's pipeline config, alongside the Universal Image Loader
     * set up below, so both image stacks are live at the same time.
     */
    private static void initFresco(Context context) {
        Fresco.initialize(context, ImagePipelineConfigFactory.getImagePipelineConfig(context));
    }

    /**
     * Public so the loader can be configured again outside init; ImageLoader.getInstance().init
     * takes the built configuration.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder configuration = new ImageLoaderConfiguration.Builder(context);
        configuration.threadPriority(Thread.NORM_PRIORITY - 2);

        //不使用内存缓存
        configuration.memoryCache(new MemoryCache() {
            @Override
            public boolean put(String s, Bitmap bitmap) {
                return false;
            }

            @Override
            public Bitmap get(String s) {
                return null;
            }

            @Override
            public Bitmap remove(String s) {
                return null;
            }

            @Override
            public Collection<String> keys() {
                return null;
            }

            @Override
            public void clear() {

            }
        });
        //缓存文件名采用MD5(url)的格式
        configuration.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // 100 * 1024 * 1024 = 104,857,600 bytes of disk cache; the library evicts files once this
        // limit is passed.
        configuration.diskCacheSize(100 * 1024 * 1024); // 100 MB

        // FIFO means queued load tasks start in the order they were requested rather than newest
        // first.
        configuration.tasksProcessingOrder(QueueProcessingType.FIFO);

        configuration.writeDebugLogs();

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // The header map is built once here and shared by every display that relies on these
        // default options.
        builder.extraForDownloader(initHttpHeaders(context));
        builder.cacheOnDisk(true);
        // Shown instead of loading when a display call receives an empty or null image URI.
        builder.showImageForEmptyUri(R.drawable.vertical_default_big_poster);
        configuration.defaultDisplayImageOptions(builder.build());

        ImageLoader.getInstance().init(configuration.build());
    }

    /**
     * Builds the common headers sent by the log SDK with each report. Values such as passport and
     * feetype are read from the login_user_information preferences once, when initLogSdk runs; a
     * logged-out user yields an empty passport and feetype 0.
     */
    private static HashMap<String, String> initLogHeaders(Context context) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("uid", DeviceConstant.getGid(context));
        headers.put("pro", "80");
        headers.put("pro_type", "80");
        headers.put("pro_form", "APK");
        headers.put("channel_id", String.valueOf(Util.getPartnerNo(context)));//渠道号
        headers.put("apk_type", "10");
        headers.put("platform", String.valueOf(Util.getPlatformId(context)));
        headers.put("cv", Util.getVersionName(context));//版本号
        headers.put("md", DeviceConstant.getDeviceMacAddress(context));
        headers.put("pn", Build.MANUFACTURER);
        // The launch time in milliseconds, so each app start gets a distinct startid across
        // reports.
        headers.put("startid", String.valueOf(System.currentTimeMillis()));
        headers.put("passport", PrefUtil.getString(context, "login_user_information", "loginPassport", ""));
        headers.put("feetype", String.valueOf(PrefUtil.getInt(context, "login_user_information", "userGrade", 0)));
        headers.put("isonline", "true");//是否在线
        headers.put("tk", Util.getPlatformCode(context));
        return headers;
    }

    /**
     * The request manager is set up synchronously, but crash reporting is configured on a new
     * thread, so init can return before CrashReport has been initialized.
     */
    public static void initLogSdk(final Context context) {
        RequestManager.getInstance().init(context, Util.getPartnerNo(context));
        RequestManager.getInstance().setCommonHeader(initLogHeaders(context));

        new Thread(new Runnable() {
            public void run() {
                CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
                strategy.setAppChannel(String.valueOf(Util.getPartnerNo(context)));
                strategy.setAppVersion(String.valueOf(Util.getVersionName(context)));
                strategy.setAppPackageName(context.getPackageName());
                CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false, strategy);
                //设置统计版本(platform-id)
                CrashReport.putUserData(context, "platformid", String.valueOf(Util.getPlatformId(context)));
                // Ties crash reports to the same device GID used in the log headers.
                CrashReport.setUserId(DeviceConstant.getInstance().getGID());
            }
        }).start();
    }

    /**
     * Starts the asynchronous play-params request first, then runs the synchronous player, SBF and
     * ad SDK setup, which does not wait for that response.
     */
    private static void initPlayer(Context context) {

        initPlayerParams(context);

        // SDK_INT > 16 means API 17 or later, where WebSettings.getDefaultUserAgent exists; the
        // returned string is discarded and any exception is only printed.
        if (Build.VERSION.SDK_INT > 16) {
            try {
                WebSettings.getDefaultUserAgent(context); // 获取厂家的UA
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        ValsaRoPlayer.init(context);
        // 初始化sbf文件
        DecSohuBinaryFile.dec2SBF(context, null);
        // 广告初始化
        SdkFactory.getInstance().prepare(context, UrlFactory.host, String.valueOf(Util.getPartnerNo(context)), Util.getProductKey(true));
        SdkFactory.getInstance().setDebugLogStatus(true);
    }

    /**
     * Applies server play settings: a null response or nonzero status leaves stored settings
     * unchanged; otherwise data is stored, h265 is stored when extend is present, and a nonzero
     * data starts the local server. Example: status 0, data 1 stores 1 and starts FunnyServer;
     * status 0, data 0 stores 0 and does not.
     */
    private static void initPlayerParams(final Context context) {

        // getUa constructs a WebView, which Android requires on the UI thread, so this method must
        // be called from the main thread.
        NetworkApi.getPlayParams(getUa(context), new DisposableObserver<PlayParams>() {
            @Override
            public void onNext(PlayParams playParams) {
                Logger.d(TAG, "getPlayParams(): response = " + playParams);
                if (playParams == null || playParams.status != 0)
                    return;
                Util.setPlayParams(context, playParams.data);
                if (playParams.extend != null) {
                    Util.setH265(context, playParams.extend.h265);
                }
                if (playParams.data != 0)
                    initLocalServer(context);
            }

            @Override
            public void onError(Throwable e) {
                Logger.d(TAG, "getPlayParams(): onError() = " + e.toString());
            }

            @Override
            public void onComplete() {
                Logger.d(TAG, "getPlayParams(): onComplete()");
            }
        });

    }

    /**
     * Reads the user agent from a fresh WebView's settings; a failure to create it is logged and,
     * like a null user agent, yields the empty string rather than null.
     */
    private static String getUa(Context context) {
        String userAgent = "";
        try {
            WebView webView = new WebView(context);
            WebSettings settings = webView.getSettings();
            userAgent = settings.getUserAgentString();
        } catch (Exception e) {
            AppLogger.e("Get Web info fail !", e);
        }
        if (userAgent == null) {
            userAgent = "";
        }
        return userAgent;
    }

    /**
     * Parses data as an integer and starts a LoginNetworkHelper login only when it equals 1; a
     * null response or data returns early, and non-numeric data throws NumberFormatException,
     * which the catch prints.
     */
    private static void getPushSwitchInfo(final Context context) {
        NetworkApi.getPushSwitch(new DisposableObserver<PushSwitchInfo>() {
            @Override
            public void onNext(PushSwitchInfo pushSwitchInfo) {
                Logger.d(TAG, "getPushSwitch(): response = " + pushSwitchInfo);
                if (pushSwitchInfo == null)
                    return;
                if (pushSwitchInfo.data == null)
                    return;
                try {
                    int isPush = Integer.parseInt(pushSwitchInfo.data);
                    if (isPush == 1) {
                        LoginNetworkHelper helper = new LoginNetworkHelper(context);
                        helper.login();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.d(TAG, "getPushSwitch(): onError() = " + e.toString());
            }

            @Override
            public void onComplete() {
                Logger.d(TAG, "getPushSwitch(): onComplete()");
            }
        });
    }

    /**
     * Passes the skin data to initSkin only when status is 0 and data is present; any other
     * response, or an error, leaves the skin manager untouched and nothing is loaded.
     */
    private static void getSkinInfo(final Context context) {
        NetworkApi.getSkinInfo(new DisposableObserver<SkinInfo>() {
            @Override
            public void onNext(SkinInfo skinInfo) {
                if (skinInfo == null) {
                    return;
                }
                if (skinInfo.getStatus() == 0 && skinInfo.getData() != null) {
                    initSkin(context, skinInfo.getData());
                }
            }

            @Override
            public void onError(Throwable error) {
                Logger.d(TAG, "onErrorResponse in getConfigInfo, error = " + error);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * SkinManager is initialized before any branch, so load or clear can run. Null data loads the
     * skin already on disk; status 0 clears the skin and the stored MD5, so the next enabled skin
     * no longer matches and is downloaded again.
     */
    public static void initSkin(final Context context, final SkinInfo.DataBean skinDataBean) {
        SkinManager.getInstance().init(context);
        if (skinDataBean == null) {
            SkinManager.getInstance().load();
            return;
        }
        if (skinDataBean.getStatus() == 0) {
            SkinManager.getInstance().clear();
            Util.setSkinMd5(context, "");
            return;
        }
        // getSkinMd5 must return a non-null string here, since equals is called on it directly.
        String oldMd5 = Util.getSkinMd5(context);
        String newMd5 = skinDataBean.getMd5();

        // A changed MD5 means a new skin to fetch; an unchanged MD5 means the file on disk is
        // current and is simply loaded.
        if (!oldMd5.equals(newMd5)) {
            downloadSkin(context, skinDataBean);
        } else {
            SkinManager.getInstance().load();
        }
    }

    /**
     * Without a download URL or expected MD5 there is nothing to fetch or verify, so the existing
     * skin is loaded instead.
     */
    private static void downloadSkin(final Context context, final SkinInfo.DataBean skinDataBean) {

        if (skinDataBean == null || TextUtils.isEmpty(skinDataBean.getDownloadUrl())
                || TextUtils.isEmpty(skinDataBean.getMd5())) {
            SkinManager.getInstance().load();
            return;
        }

        // The download and MD5 check run off the main thread; onPostExecute then reloads the skin
        // on the main thread whatever the outcome.
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Writing to a _tmp file means a partial or corrupt download never overwrites the
                // skin file that load reads.
                File dest = new File(SkinManager.getInstance().getSkinDir(), SkinConfig.getSkinFileName() + "_tmp");

                try {
                    // A new OkHttpClient is created for this one request, sending the same common
                    // headers used elsewhere.
                    OkHttpClient client = new OkHttpClient();
                    Request request = new Request.Builder().url(skinDataBean.getDownloadUrl())
                            .headers(Headers.of(Util.getHeaders(context))).build();
                    Response response = client.newCall(request).execute();
                    InputStream is = null;
                    // Copies the body in 2048-byte chunks; read returns -1 at end of stream.
                    byte[] buf = new byte[2048];
                    int len = 0;
                    FileOutputStream fos = null;
                    try {
                        is = response.body().byteStream();
                        fos = new FileOutputStream(dest);
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                        }
                        fos.flush();
                    } catch (IOException e) {
                        Logger.e(TAG, e.toString());
                    } finally {
                        try {
                            if (is != null) {
                                is.close();
                            }
                            if (fos != null) {
                                fos.close();
                            }
                        } catch (IOException e) {
                            Logger.e(TAG, e.toString());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The stored MD5 is updated only after a verified file is in place, so a failed
                // download leaves old and new MD5 different and is retried the next time skin info
                // arrives.
                String md5 = Util.getFileMD5(dest);
                if (skinDataBean.getMd5().equals(md5)) {
                    File correctDest = new File(SkinManager.getInstance().getSkinDir(), SkinConfig.getSkinFileName());
                    // The old file is removed first because File.renameTo behaves differently
                    // across platforms when the target already exists.
                    if (correctDest.exists()) {
                        correctDest.delete();
                    }
                    dest.renameTo(correctDest);
                    Util.setSkinMd5(context, skinDataBean.getMd5());
                } else {
                    dest.delete();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Runs on the main thread after doInBackground; if verification failed, this loads
                // the previous skin file.
                SkinManager.getInstance().load();
            }
        };
        task.execute();
    }

    /**
     * Asks the server to reset data only on the first app entry and only with a network
     * connection; otherwise it does nothing.
     */
    public static void clearLoginUserData(Context context) {
        if (Util.isFirstEnterApp(context)) {
            if (NetworkUtils.checkNetwork(context)) {
                SohuAppUtil.resetData(context);
            }
        }
    }

    private static void resetData(final Context context) {
        NetworkApi.getResetData(new DisposableObserver<ResetData>() {
            @Override
            public void onNext(ResetData resetData) {
                Logger.d(TAG, "getResetData(): response = " + resetData);
                if (resetData == null)
                    return;
                // Only status 200 clears the first-entry flag, so a failed or rejected request is
                // attempted again on the next launch.
                if (resetData.getStatus() == 200) {
                    Util.setFirstEnterApp(context, false);
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.d(TAG, "getResetData(): onError() = " + e.toString());
            }

            @Override
            public void onComplete() {
                Logger.d(TAG, "getResetData(): onComplete()");
            }
        });
    }

    /**
     * Starts the patch service at once, then schedules it to repeat. The interval is 1 * 60 * 60 *
     * 1000 = 3,600,000 ms, one hour, with the first alarm one hour from now; RTC_WAKEUP wakes the
     * device to deliver it.
     */
    private static void startPatchDownloadService(Context context) {
        final Intent intent = new Intent(context, PatchDownloadService.class);
        context.startService(intent);

        final AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        final PendingIntent pendingIntent = PendingIntent.getService(
                context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        final long updateInterval = 1 * 60 * 60 * 1000;// 更新间隔时间。
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + updateInterval, updateInterval, pendingIntent);
    }

    /**
     * Shutdown order: local server, log SDK, network service, timing service, then the activity
     * list and the patch alarm, before killing the process.
     */
    public static void exitApp(Context context) {
        stopLocalServer(context);
        stopLogSdk(context);
        stopService(context);
        stopTimingService(context);
        ActivityManagerUtil.clearActivityList();

        // Same component and request code 0 as in startPatchDownloadService, so this PendingIntent
        // matches the registered one and cancel removes the repeating alarm.
        final Intent intent = new Intent(context, PatchDownloadService.class);
        final PendingIntent pendingIntent = PendingIntent.getService(
                context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        final AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        android.os.Process.killProcess(android.os.Process.myPid());
        if (SohuMediaPlayer.isSupportSohuPlayer()) {
            SohuMediaPlayer.destroyDRMEnvironment();
        }
    }

    /**
     * Counterpart of stopService, which exitApp calls.
     */
    public static void startService(Context context) {
        Intent intent = new Intent(context, NetworkService.class);
        context.startService(intent);
    }

    public static void stopService(Context context) {

        Intent intent = new Intent(context, NetworkService.class);
        context.stopService(intent);
    }

    /**
     * Counterpart of stopTimingService, which exitApp calls.
     */
    public static void startTimingService(Context context) {
        Intent intent = new Intent(context, TimingService.class);
        context.startService(intent);
    }

    public static void stopTimingService(Context context) {
        Intent intent = new Intent(context, TimingService.class);
        context.stopService(intent);
    }

    /**
     * Counterpart of the RequestManager setup done in initLogSdk.
     */
    public static void stopLogSdk(Context context) {
        RequestManager.getInstance().stop();
    }

    /**
     * Called by exitApp whether or not initPlayerParams ever started the server.
     */
    public static void stopLocalServer(Context context) {
        FunnyServer.getInstance().stopFunny();
    }

    /**
     * Refreshes the stored user; a 501 status clears the local login state, other statuses leave
     * it as is, and errors are only logged.
     */
    private static void updateLocalUser(final Context context) {
        UserApi.getUserInfo(context, true, new Listener<Login>() {
            @Override
            public void onSuccess(Login response) {
                Logger.d(TAG, "getUserInfo(): response = " + response);
                if (response == null)
                    return;
                if (response.getStatus() == 501) {
                    // The helper gets the application context, so it is not tied to whatever
                    // shorter-lived context init received.
                    LoginUserInformationHelper.getHelper(context.getApplicationContext()).clearLoginStatus();
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.d(TAG, "getUserInfo(): onError() = " + e.toString());
            }
        });
    }

}
