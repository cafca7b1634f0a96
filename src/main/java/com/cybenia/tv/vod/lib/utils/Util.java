/*
 * Static helpers shared across the app: fixed build identity values (partner, platform, product,
 * keys), request headers and device-info fields, device and process queries, typed preference
 * accessors over PrefUtil's ott_config file, and small formatting, hashing and bitmap routines.
 * The identity getters ignore their Context and return constants, so getHeaders sends the same
 * partner and plat values for the whole life of a build. uploadDeviceInfo hands NetworkApi an
 * observer that only logs, while genUploadDeviceInfo builds URL-encoded device fields. The class
 * keeps no mutable state of its own; everything persisted goes through PrefUtil.
 */
package com.cybenia.tv.vod.lib.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextUtils;

import com.cybenia.tv.vod.lib.api.NetworkApi;
import com.cybenia.tv.vod.lib.log.Logger;
import com.cybenia.tv.vod.lib.model.UploadDeviceResult;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Util {

    /**
     * Log tag used by getIpv4Addr, getFileMD5 and the uploadDeviceInfo observer.
     */
    private static final String TAG = "Util";

    /**
     * Partner (channel) number of this build, the same default as UpdatePresenterImpl.PARENT_ID.
     */
    private static final int PARTNER_NO = 80151001;
    /**
     * Returned by getPlatformCode and, in this build, by getPlatformCode2 as well.
     */
    private static final String PLATFORM_CODE = "ott";
    /**
     * Sent as the plat header by getHeaders and returned by getPlatformId.
     */
    private static final int PLATFORM_ID = 15;
    private static final long PRODUCT_ID = 80;
    /**
     * Placeholders: the real keys are not in the source tree.
     */
    public static final String PRODUCT_KEY = "PLACEHOLDER_PRODUCT_KEY";
    public static final String PRODUCT_KEY_TEST = "PLACEHOLDER_PRODUCT_KEY_TEST";
    public static final String SOHU_API_KEY = "PLACEHOLDER_API_KEY";

    /**
     * Preference keys, all stored in PrefUtil's default ott_config file; the string value, not the
     * constant name, is what existing installs have on disk, so changing a string orphans the
     * stored value.
     */
    private static final String KEY_PLAY_PARAMS = "play_params";
    private static final String KEY_H265 = "h265";
    private static final String KEY_SKIN_MD5 = "skin_md5";
    private static final String KEY_FIRST_ENTER_APP = "first_enter_app";
    private static final String KEY_FIRST_SHOW_HOME2 = "first_show_home2";
    private static final String KEY_NEW_MSG = "new_msg";
    private static final String KEY_NEW_MSG_INFO = "new_msg_info";
    /**
     * The stored key string differs from the constant name; only the string matters for saved
     * data.
     */
    private static final String KEY_CAROUSEL_LAST_CHANNEL = "carousel_last_channel_small_screen";
    private static final String KEY_CAROUSEL_DEFINITION = "carousel_setting_definition";
    private static final String KEY_CAROUSEL_FRAME = "carousel_setting_frame";
    private static final String KEY_CAROUSEL_KEY = "carousel_setting_key";
    private static final String KEY_CAROUSEL_FOCUS_POSITION = "carousel_setting_focus_position";

    /**
     * Ignores context and returns the constant, so it works even when given a null context.
     */
    public static int getPartnerNo(Context context) {
        return PARTNER_NO;
    }

    /**
     * Partner number reported when another app launched the screen (source_id 1); this build has
     * one channel.
     */
    public static int getPartnerNo2(Context context) {
        return getPartnerNo(context);
    }

    public static String getPlatformCode(Context context) {
        return PLATFORM_CODE;
    }

    public static String getPlatformCode2(Context context) {
        return getPlatformCode(context);
    }

    public static int getPlatformId(Context context) {
        return PLATFORM_ID;
    }

    public static long getProductId(Context context) {
        return PRODUCT_ID;
    }

    /**
     * true selects PRODUCT_KEY and false selects PRODUCT_KEY_TEST.
     */
    public static String getProductKey(boolean release) {
        return release ? PRODUCT_KEY : PRODUCT_KEY_TEST;
    }

    public static String getSohuApiKey(Context context) {
        return SOHU_API_KEY;
    }

    /**
     * Any lookup failure, including the exception a null context causes, yields "" instead of
     * throwing, and a null versionName also becomes "", so the sver header is never null.
     */
    public static String getVersionName(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Headers sent with every API request and image download.
     */
    public static Map<String, String> getHeaders(Context context) {
        // A new HashMap on every call, so callers may add or remove entries without affecting
        // later calls.
        Map<String, String> headers = new HashMap<>();
        // gid is read through DeviceConstant.getGid(context), whereas genUploadDeviceInfo reads it
        // through DeviceConstant.getInstance().getGID().
        headers.put("gid", DeviceConstant.getGid(context));
        headers.put("partner", String.valueOf(getPartnerNo(context)));
        headers.put("plat", String.valueOf(getPlatformId(context)));
        headers.put("sver", getVersionName(context));
        return headers;
    }

    /**
     * Null becomes "", so map values built with it are never null; if UTF-8 encoding throws, the
     * raw value is returned unencoded. Example: "a b&c" encodes to "a+b%26c".
     */
    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    /**
     * Returns the same Build.MODEL value as getSystemModel; the two differ only in name.
     */
    public static String getDeviceName() {
        return Build.MODEL;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getManufactureName() {
        return Build.MANUFACTURER;
    }

    /**
     * Walks every interface and its addresses in enumeration order and returns the first
     * non-loopback IPv4 address, so with several active interfaces the result depends on that
     * order. No match, or any exception (including a null interface list), gives "".
     */
    public static String getIpv4Addr(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "getIpv4Addr: " + e);
        }
        return "";
    }

    /**
     * True when the calling process is the one named processName (the main process carries the
     * package name).
     */
    public static boolean isSameProcess(Context context, String processName) {
        // Finds this process by pid in the running-process list; if the list is null or has no
        // entry with this pid, the result is false.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            int pid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    // TextUtils.equals treats two nulls as equal, so a null processName matches
                    // only a null recorded name.
                    return TextUtils.equals(processName, info.processName);
                }
            }
        }
        return false;
    }

    private static ActivityManager.RunningTaskInfo getTopTask(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one task, the front one; since Android 5.0 this call reports only the
        // caller's own tasks and possibly home, not other apps.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        return tasks == null || tasks.isEmpty() ? null : tasks.get(0);
    }

    public static boolean isTopActivity(Context context) {
        ActivityManager.RunningTaskInfo task = getTopTask(context);
        // False when no task or top activity is known; otherwise any activity of this app's
        // package on top counts.
        return task != null && task.topActivity != null
                && context.getPackageName().equals(task.topActivity.getPackageName());
    }

    public static String getRunningActivityName(Context context) {
        ActivityManager.RunningTaskInfo task = getTopTask(context);
        // The fully qualified class name of the top activity, or "" when none is reported.
        return task == null || task.topActivity == null ? "" : task.topActivity.getClassName();
    }

    public static void uploadDeviceInfo(Context context) {
        // Results and errors are only logged and nothing is retried, so a failed upload leaves no
        // trace beyond the log line.
        NetworkApi.uploadDeviceInfo(new DisposableObserver<UploadDeviceResult>() {
            @Override
            public void onNext(UploadDeviceResult result) {
                Logger.d(TAG, "uploadDeviceInfo(): response = " + result);
            }

            @Override
            public void onError(Throwable e) {
                Logger.d(TAG, "uploadDeviceInfo(): onError() = " + e);
            }

            // Nothing to do on completion, since onNext has already logged the response.
            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Form fields of the device-info upload, already URL-encoded.
     */
    public static Map<String, String> genUploadDeviceInfo() {
        Map<String, String> params = new HashMap<>();
        // Each value goes through encode, so a null Build field ends up as "" rather than null in
        // the map.
        params.put("gid", encode(DeviceConstant.getInstance().getGID()));
        params.put("cpu", encode(Build.CPU_ABI));
        params.put("model", encode(Build.MODEL));
        params.put("version", encode(Build.VERSION.RELEASE));
        params.put("fingerprint", encode(Build.FINGERPRINT));
        params.put("manufacturer", encode(Build.MANUFACTURER));
        return params;
    }

    public static int getPlayParams(Context context) {
        // 0 when never set; the meaning of the stored int is up to the callers.
        return PrefUtil.getInt(context, KEY_PLAY_PARAMS, 0);
    }

    public static void setPlayParams(Context context, int playParams) {
        PrefUtil.putInt(context, KEY_PLAY_PARAMS, playParams);
    }

    public static int getH265(Context context) {
        return PrefUtil.getInt(context, KEY_H265, 0);
    }

    public static void setH265(Context context, int h265) {
        PrefUtil.putInt(context, KEY_H265, h265);
    }

    public static String getSkinMd5(Context context) {
        // "" when no value has been stored yet.
        return PrefUtil.getString(context, KEY_SKIN_MD5, "");
    }

    public static void setSkinMd5(Context context, String md5) {
        PrefUtil.putString(context, KEY_SKIN_MD5, md5);
    }

    public static boolean isFirstEnterApp(Context context) {
        // Defaults to true, so a fresh install reads as a first entry until
        // setFirstEnterApp(false) is stored.
        return PrefUtil.getBoolean(context, KEY_FIRST_ENTER_APP, true);
    }

    public static void setFirstEnterApp(Context context, boolean first) {
        PrefUtil.putBoolean(context, KEY_FIRST_ENTER_APP, first);
    }

    public static void setFirstShowHome2(Context context, boolean first) {
        PrefUtil.putBoolean(context, KEY_FIRST_SHOW_HOME2, first);
    }

    public static boolean hasNewMsg(Context context) {
        // false until setNewMsg(true) has been stored.
        return PrefUtil.getBoolean(context, KEY_NEW_MSG, false);
    }

    public static void setNewMsg(Context context, boolean hasNewMsg) {
        PrefUtil.putBoolean(context, KEY_NEW_MSG, hasNewMsg);
    }

    public static String getNewMsgInfo(Context context, String defValue) {
        // The caller supplies the default here, unlike the other getters in this class.
        return PrefUtil.getString(context, KEY_NEW_MSG_INFO, defValue);
    }

    public static void setNewMsgInfo(Context context, String msgInfo) {
        PrefUtil.putString(context, KEY_NEW_MSG_INFO, msgInfo);
    }

    public static String getCarouselPlayerLastChannelInSmallScreen(Context context) {
        return PrefUtil.getString(context, KEY_CAROUSEL_LAST_CHANNEL, "");
    }

    public static void putCarouselPlayerLastChannelInSmallScreen(Context context, String channel) {
        PrefUtil.putString(context, KEY_CAROUSEL_LAST_CHANNEL, channel);
    }

    public static int getCarouselSettingDefinition(Context context) {
        // 0 when no definition has been stored.
        return PrefUtil.getInt(context, KEY_CAROUSEL_DEFINITION, 0);
    }

    public static void putCarouselSettingDefinition(Context context, int definition) {
        PrefUtil.putInt(context, KEY_CAROUSEL_DEFINITION, definition);
    }

    /**
     * 101 original frame, 102 full screen (the default).
     */
    public static int getCarouselSettingFrame(Context context) {
        return PrefUtil.getInt(context, KEY_CAROUSEL_FRAME, 102);
    }

    public static void putCarouselSettingFrame(Context context, int frame) {
        PrefUtil.putInt(context, KEY_CAROUSEL_FRAME, frame);
    }

    /**
     * 1001 reversed channel keys, 1002 normal (the default).
     */
    public static int getCarouselSettingKey(Context context) {
        return PrefUtil.getInt(context, KEY_CAROUSEL_KEY, 1002);
    }

    public static void putCarouselSettingKey(Context context, int key) {
        PrefUtil.putInt(context, KEY_CAROUSEL_KEY, key);
    }

    public static int getCarouselSettingFocusPosition(Context context) {
        // -1 when unset, a value no list position takes, so callers can tell "no saved focus" from
        // position 0.
        return PrefUtil.getInt(context, KEY_CAROUSEL_FOCUS_POSITION, -1);
    }

    public static void putCarouselSettingFocusPosition(Context context, int position) {
        PrefUtil.putInt(context, KEY_CAROUSEL_FOCUS_POSITION, position);
    }

    /**
     * "3" gives "3张"; no number gives "0张".
     */
    public static String getTicketNumber(String number) {
        // TextUtils.isEmpty catches only null and "", not spaces, so " " gives " 张" rather than
        // "0张".
        return (TextUtils.isEmpty(number) ? "0" : number) + "张";
    }

    /**
     * utype 31, 32 and 33 each map to their own login-type label; every other value, including 0
     * and negatives, gets the default label.
     */
    public static String getUTypeName(int utype) {
        switch (utype) {
            case 31:
                return "新浪账号登录";
            case 32:
                return "QQ账号登录";
            case 33:
                return "微信账号登录";
            default:
                return "搜狐账号登录";
        }
    }

    public static String getApkDownloadPath(Context context) {
        // Inside the app's private files directory, so no storage permission is needed; the file
        // need not exist yet.
        return new File(context.getFilesDir(), "update.apk").getAbsolutePath();
    }

    /**
     * Lower-case hex MD5 of the file's content, or null when it cannot be read.
     */
    public static String getFileMD5(File file) {
        // Directories and missing paths return null before any stream is opened.
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // Reads in 8 KB chunks, so large files are hashed without loading them whole into
            // memory.
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 at end of file, and only the first len bytes of the buffer are valid
            // in each round.
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // %02x keeps leading zeros and prints a negative byte as its unsigned value, so
                // 0x0a gives "0a", -1 gives "ff", and the result is always 32 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            Logger.e(TAG, "getFileMD5: " + e);
            return null;
        } finally {
            // Closed in finally so the stream is released on both the success and the error path.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static Bitmap genGrepBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // Returns a new ARGB_8888 copy of the same size; the input bitmap is only read.
        Bitmap grey = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 maps each pixel to a weighted grey of its red, green and blue values while
        // keeping alpha.
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(grey).drawBitmap(bitmap, 0, 0, paint);
        return grey;
    }

    /**
     * Seconds as "mm:ss", or "h:mm:ss" from one hour on.
     */
    public static String formatVideoLength(int seconds) {
        // Example: 3725 gives 1 hour, 2 minutes and 5 seconds, so "1:02:05"; 125 gives "02:05".
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        int secs = seconds % 60;
        if (hours > 0) {
            return String.format("%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format("%02d:%02d", minutes, secs);
    }

    public static int getTextViewStrWidth(String text, Paint paint) {
        // Rounds up so the returned width fits the whole text; null text measures 0.
        return text == null ? 0 : (int) Math.ceil(paint.measureText(text));
    }

    /**
     * The bitmap scaled into a width x height oval with a border of the given width and color.
     */
    public static Bitmap makeRoundCorner(Bitmap bitmap, int width, int height, float borderWidth, int borderColor) {
        // The output has the requested size, not the source size; the null source rect below
        // stretches the whole bitmap to fill it.
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        RectF rect = new RectF(0, 0, width, height);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The oval drawn first acts as a mask: with SRC_IN the bitmap is kept only where the oval
        // has pixels, and the anti-aliased edge softens the cut.
        canvas.drawOval(rect, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, null, rect, paint);
        if (borderWidth > 0) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(borderWidth);
            border.setColor(borderColor);
            // A stroke is centred on its path, so insetting by half its width keeps the whole
            // border inside the bitmap; a width of 4 insets 2 px on every side.
            rect.inset(borderWidth / 2, borderWidth / 2);
            canvas.drawOval(rect, border);
        }
        return output;
    }

    /**
     * Disk caching on and RGB_565 decoding, which uses 2 bytes per pixel instead of 4 but has no
     * alpha channel.
     */
    public static DisplayImageOptions getDefaultImageOption() {
        return new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
