/*
 * Static helpers for the signed-in user's state kept in preferences. The login flag lives in the
 * "config" file and is also read from the legacy "setting" file; identity strings, VIP grade, the
 * blue-ray flag, expiry times and DLNA and edition strings go through PrefHelper.
 * putSohuUserVipInfo turns a SohuUser into a stored grade, blue-ray flag and expiry times, the
 * grade predicates read that grade back, and clearLoginStatus resets identity and membership. The
 * remaining helpers check input: an email pattern, a lowercase first letter, literal escape
 * sequences and multi-byte characters.
 */
package com.calmelia.tv.work.usercenter.utils;

import android.content.SharedPreferences;

import com.calmelia.tv.SohuApplication;
import com.calmelia.tv.db.entity.SohuUser;
import com.calmelia.tv.util.sp.PrefHelper;
import com.calmelia.tv.util.string.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserUtils {

    public static final String LAST_UPLOAD_TIME = "last_upload_time";
    public static final int MAX_CLOUD_RECORD_AMOUNT = 200;
    public static final int MAX_LOCAL_PLAYHISTORY_RECORD = 150;
    public static final int MAX_LOCAL_COLLECT_RECORD = 120;
    public static final int MAX_LOCAL_SUBSCRIBE_RECORD = 200;
    public static final int RECORD_LOAD_PAGESIZE = 30;// 最近播放/我的收藏单次加载个数
    public static final int RECORD_RECENT_COUNT = 5;// 最近观看记录个数
    public static final int RECORD_VID_COUNT_FOR_RECOMMEND = 10;// 观看记录推荐依据的个数
    public static final int RECORD_RECOMMEND_COUNT = 5;// 观看记录推荐个数

    /**
     * "config" holds the int settings and the current login flag. "setting" is only read for the
     * legacy login flag and cleared by clearLoginStatus.
     */
    public static final String CONFIG = "config";
    public static final String OLD_CONFIG = "setting";

    /**
     * Grade codes as stored by putUserGrade: isVip accepts 1 and 6, isSuperVip only 1 and
     * isCommonVip only 6, while 0 means no membership.
     */
    public static final int COMMON_USER = 0; // 非会员
    public static final int SUPER_VIP_MEMBER = 1; // 超级会员
    public static final int COMMON_VIP_MEMBER = 6; // 普通VIP

    /**
     * Matches the whole string: 1 to 256 letters, digits or + . _ - before '@', then a domain
     * label starting with a letter or digit, then at least one more dot-separated label.
     * "a.b@x-y.com" passes, while "a@localhost" fails because it has no dot. mail must not be
     * null, since Pattern.matcher throws on null.
     */
    public static boolean checkEmailUserName(String mail) {
        String check = "[a-zA-Z0-9\\+\\.\\_\\-]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+";
        Pattern regex = Pattern.compile(check);
        Matcher matcher = regex.matcher(mail);
        return matcher.matches();
    }

    /**
     * "abc" passes and "Abc" fails. Because '.' does not match line terminators, a newline
     * anywhere after the first letter also makes it fail.
     */
    public static boolean checkFirstCharLower(String str) {
        if (StringUtil.isEmptyStr(str)) {
            return false;
        }
        String check = "[a-z](.)*";
        Pattern regex = Pattern.compile(check);
        Matcher matcher = regex.matcher(str);
        return matcher.matches();
    }

    /**
     * 获取tv设置信息
     *
     * @param key          保存的 key 值
     * @param default_value 默认值
     * @return
     */
    public static int getTvSetInfo(String key, int default_value) {
        // A null or empty key returns -1 rather than default_value, the same result as a stored
        // -1. Mode 0 is private to the app.
        int i = -1;
        if (key != null && !key.equals("")) {
            SharedPreferences sharePreferences = SohuApplication.getInstance()
                    .getApplicationContext()
                    .getSharedPreferences(CONFIG, 0);
            i = sharePreferences.getInt(key, default_value);
        }
        return i;
    }

    /**
     * 设置tv信息
     *
     * @param key   保存的 key 值
     * @param value 保存的值
     */
    public static void setTvSetInfo(String key, int value) {
        if (key != null && !key.equals("")) {
            SharedPreferences sharePreferences = SohuApplication.getInstance()
                    .getApplicationContext()
                    .getSharedPreferences(CONFIG, 0);
            SharedPreferences.Editor edit = sharePreferences.edit();
            // commit writes synchronously, so the value is saved when this returns; a null or
            // empty key writes nothing.
            edit.putInt(key, value).commit();
        }
    }

    /**
     * 获取是否登录信息
     *
     * @return
     */
    public static boolean isLogin() {// tv端已登录
        SharedPreferences sharePreferences = SohuApplication.getInstance()
                .getApplicationContext()
                .getSharedPreferences(CONFIG, 0);

        SharedPreferences sharePreferences_old = SohuApplication.getInstance()
                .getApplicationContext()
                .getSharedPreferences(OLD_CONFIG, 0);

        Boolean b = false;
        // Either the legacy "setting" flag or the current one counts as logged in. setIsLogin
        // writes only the current file; clearLoginStatus also removes the legacy flag.
        if (sharePreferences_old.getBoolean("user_login", false)
                || sharePreferences.getBoolean("user_is_login", false)) {
            b = true;
        }
        return b;
    }

    /**
     * 设置是否登录信息
     */
    public static void setIsLogin(boolean isLogin) {
        // Only "user_is_login" in "config" is written. Passing false leaves the legacy flag, so
        // isLogin can still report true until clearLoginStatus runs.
        SharedPreferences sharePreferences = SohuApplication.getInstance()
                .getApplicationContext()
                .getSharedPreferences(CONFIG, 0);
        SharedPreferences.Editor edit = sharePreferences.edit();
        edit.putBoolean("user_is_login", isLogin);
        edit.commit();
    }


    /**
     * Identity strings are separate keys, and clearLoginStatus blanks them to "" rather than
     * removing them.
     */
    public static void putLoginName(String value) {
        PrefHelper.putString(SohuApplication.getInstance().getApplicationContext(), "loginName", value);
    }

    public static String getLoginName() {
        return PrefHelper.getString(SohuApplication.getInstance().getApplicationContext(), "loginName", "");
    }

    public static void putUserGrade(int value) {
        PrefHelper.putInt(SohuApplication.getInstance().getApplicationContext(), "userGrade", value);
    }

    public static int getUserGrade() {
        return PrefHelper.getInt(SohuApplication.getInstance().getApplicationContext(), "userGrade", 0);
    }

    public static boolean isVip() {
        int userGrade = getUserGrade();
        return userGrade == COMMON_VIP_MEMBER || userGrade == SUPER_VIP_MEMBER;
    }


    public static boolean isCommonVip() {
        int userGrade = getUserGrade();
        return userGrade == COMMON_VIP_MEMBER;
    }

    /**
     * Expiry times are kept as the given strings and are not parsed here.
     */
    public static void putMovieVipExpireTime(String value) {
        PrefHelper.putString(SohuApplication.getInstance().getApplicationContext(), "movieVipRayExpireTime", value);
    }

    public static String getMovieVipExpireTime() {
        return PrefHelper.getString(SohuApplication.getInstance().getApplicationContext(), "movieVipRayExpireTime", "");
    }


    /**
     * Only a stored 1 counts; the default 0 and any other value mean no blue-ray membership.
     */
    public static boolean isBlueRayMem() {
        int i = PrefHelper.getInt(SohuApplication.getInstance().getApplicationContext(), "userBlueRay", 0);
        return i == 1;
    }

    public static void putBlueRayMem(int value) {
        PrefHelper.putInt(SohuApplication.getInstance().getApplicationContext(), "userBlueRay", value);
    }


    public static void putBlueRayExpireTime(String value) {
        PrefHelper.putString(SohuApplication.getInstance().getApplicationContext(), "blueRayExpireTime", value);
    }

    public static String getBlueRayExpireTime() {
        return PrefHelper.getString(SohuApplication.getInstance().getApplicationContext(), "blueRayExpireTime", "");
    }

    /**
     * Blue-ray is reset to 0, then set from the user's blue-ray status. A non-numeric status makes
     * Integer.valueOf throw NumberFormatException, leaving blue-ray at 0 and the grade and expiry
     * times unwritten. A null movie VIP status throws before anything but that reset. Any movie
     * status other than "0", "1" or "6" stores grade 0. Example: movie status "6" with blue-ray
     * "1" makes isCommonVip and isBlueRayMem true.
     */
    public static void putSohuUserVipInfo(SohuUser sohuUser) {
        int movieVipStatus = 0;
        UserUtils.putBlueRayMem(0);
        if (sohuUser.getMovieVipStatus().equals("0")) {
            movieVipStatus = 0;
        } else if (sohuUser.getMovieVipStatus().equals("1")) {
            movieVipStatus = 1;
        } else if (sohuUser.getMovieVipStatus().equals("6")) {
            movieVipStatus = 6;
        }

        UserUtils.putBlueRayMem(Integer.valueOf(sohuUser.getBlueRayStatus()));
        UserUtils.putUserGrade(movieVipStatus);
        UserUtils.putBlueRayExpireTime(sohuUser.getBlueRayExpire());
        UserUtils.putMovieVipExpireTime(sohuUser.getMovieVipExpire());

    }

    public static void putLoginPassport(String value) {
        PrefHelper.putString(SohuApplication.getInstance().getApplicationContext(), "loginPassport", value);
    }

    public static String getLoginPassport() {
        return PrefHelper.getString(SohuApplication.getInstance().getApplicationContext(), "loginPassport", "");
    }

    public static void putLoginToken(String value) {
        PrefHelper.putString(SohuApplication.getInstance().getApplicationContext(), "loginToken", value);
    }

    public static String getLoginToken() {
        return PrefHelper.getString(SohuApplication.getInstance().getApplicationContext(), "loginToken", "");
    }

    public static String getUserId() {
        return PrefHelper.getString(SohuApplication.getInstance().getApplicationContext(), "loginUserId", "");
    }

    public static void putUserId(String value) {
        PrefHelper.putString(SohuApplication.getInstance().getApplicationContext(), "loginUserId", value);
    }


    /**
     * Clears identity, grade, blue-ray and the legacy login flag in "setting". Expiry times are left
     * as they are.
     */
    public static void clearLoginStatus() {
        UserUtils.setIsLogin(false);
        // The legacy key must be removed here because isLogin still treats it as logged in after
        // setIsLogin(false).
        SohuApplication.getInstance().getApplicationContext().getSharedPreferences(OLD_CONFIG, 0)
                .edit().remove("user_login").commit();
        UserUtils.putUserId("");
        UserUtils.putLoginName("");
        UserUtils.putLoginPassport("");
        UserUtils.putLoginToken("");
        UserUtils.putUserGrade(0);
        UserUtils.putBlueRayMem(0);

    }

    /**
     * The DLNA QR code URL, the DLNA description and the edition info do not depend on login and
     * survive clearLoginStatus.
     */
    public static void putDlnaQrcodeImgUrl(String value) {
        PrefHelper.putString(SohuApplication.getInstance().getApplicationContext(), "dlnaQrcodeImgUrl", value);
    }

    public static String getDlnaQrcodeImgUrl() {
        return PrefHelper.getString(SohuApplication.getInstance().getApplicationContext(), "dlnaQrcodeImgUrl", "");
    }


    public static void putDlnaDescription(String value) {
        PrefHelper.putString(SohuApplication.getInstance().getApplicationContext(), "dlnaDescription", value);
    }

    public static String getDlnaDescription() {
        return PrefHelper.getString(SohuApplication.getInstance().getApplicationContext(), "dlnaDescription", "");
    }


    public static void putEditionInfo(String value) {
        PrefHelper.putString(SohuApplication.getInstance().getApplicationContext(), "editionInfo", value);
    }

    public static String getEditionInfo() {
        return PrefHelper.getString(SohuApplication.getInstance().getApplicationContext(), "editionInfo", "");
    }

    public static boolean isSuperVip() {
        int userGrade = getUserGrade();
        return userGrade == SUPER_VIP_MEMBER;
    }


    /**
     * Turns each two-character sequence backslash-n or backslash-r into a real newline or carriage
     * return, and returns null unchanged. Example: the characters a, \, n, b become "a", a line
     * break, "b".
     */
    public static String handleDoubleSlash(String editionInfo) {
        if (editionInfo == null) {
            return editionInfo;
        }
        if (editionInfo.contains("\\n") || editionInfo.contains("\\r")) {
            editionInfo = editionInfo.replace("\\n", "\n");
            editionInfo = editionInfo.replace("\\r", "\r");
        }
        return editionInfo;
    }


    /**
     * 判断一个字符串中是否含有中文
     *
     * @param chinese 待判定的字符串
     * @return 如果字符串中是存在中文返回true，否则返回false
     */
    public static boolean hasChineseSign(String chinese) {
        boolean flag = false;
        if (chinese == null) {
            return flag;
        }
        // Compares the character count with the byte count in the platform default charset, which
        // on Android is UTF-8. Any character needing more than one byte counts, not only Chinese:
        // "abc" gives 3 and 3, so false; "中" gives 1 and 3, so true; "é" gives 1 and 2, so true.
        int srcLength = chinese.length();
        int fromLength = chinese.getBytes().length;
        if (fromLength != srcLength) {
            flag = true;
        }
        return flag;
    }

}
