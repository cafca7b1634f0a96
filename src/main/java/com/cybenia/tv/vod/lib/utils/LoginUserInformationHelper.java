/*
 * Gives the whole process one shared reader and writer over a single private SharedPreferences
 * file. A login stores identity fields, separate put methods update grade, VIP time and expiry,
 * ticket number, like rank, purchase flag and password failure count, and clearLoginStatus resets
 * most of them. Every write uses apply, so the in-memory value is visible to later reads at once
 * while disk persistence happens asynchronously. Getters return fixed defaults when a key is
 * absent.
 */
package com.cybenia.tv.vod.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cybenia.tv.vod.lib.db.greendao.User;

/**
 * Login state of the current user, kept in the "login_user_information" preferences file.
 */
public class LoginUserInformationHelper {

    public static final String PREFS_NAME = "login_user_information";
    private static final String KEY_IS_LOGIN = "isLogin";
    /**
     * These strings are the stored preference keys. Renaming one leaves values already written
     * under the old name unread.
     */
    private static final String KEY_PASSPORT = "loginPassport";
    private static final String KEY_TOKEN = "loginToken";
    private static final String KEY_NICK_NAME = "nickName";
    private static final String KEY_PHOTO = "loginPhoto";
    private static final String KEY_UTYPE = "utype";
    private static final String KEY_USER_GRADE = "userGrade";
    private static final String KEY_VIP_TIME = "vipTime";
    private static final String KEY_VIP_EXPIRE_IN = "vipExpireIn";
    private static final String KEY_TICKET_NUMBER = "userTicketNumber";
    private static final String KEY_LIKE_RANK = "userLikeRank";
    private static final String KEY_SINGLE_PURCHASE = "isSinglePurchase";
    private static final String KEY_PWD_FAILURE_COUNT = "pwdInputFailureCount";

    private static volatile LoginUserInformationHelper sHelper;
    /**
     * This is the only state. The context passed in is used once to open the file and is not kept.
     */
    private final SharedPreferences mPrefs;

    private LoginUserInformationHelper(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A double-checked lock on a volatile field. Only the first caller's context opens the file,
     * and later contexts are ignored.
     */
    public static LoginUserInformationHelper getHelper(Context context) {
        if (sHelper == null) {
            synchronized (LoginUserInformationHelper.class) {
                if (sHelper == null) {
                    sHelper = new LoginUserInformationHelper(context);
                }
            }
        }
        return sHelper;
    }

    /**
     * Stores the identity of a signed-in user and marks the login. Grade and VIP time are stored
     * by their own put methods.
     */
    public void putSohuUserInformation(User user) {
        // A null user returns at once and leaves all stored state, including the login flag, as it
        // was.
        if (user == null) {
            return;
        }
        // All identity fields and the login flag go through one editor, so they are applied
        // together. VIP expiry, ticket number, like rank, purchase flag and failure count are not
        // touched and keep their earlier values.
        mPrefs.edit()
                .putBoolean(KEY_IS_LOGIN, true)
                .putString(KEY_PASSPORT, user.getPassport())
                .putString(KEY_TOKEN, user.getAuthToken())
                .putString(KEY_NICK_NAME, user.getNickName())
                .putString(KEY_PHOTO, user.getSmallImage())
                .putString(KEY_UTYPE, user.getUtype())
                .apply();
    }

    public void clearLoginStatus() {
        // Resets each login-related key to the same default its getter uses: false, an empty
        // string, 0, or the string "0" for VIP time and expiry. The password failure count is not
        // written here and keeps its value.
        mPrefs.edit()
                .putBoolean(KEY_IS_LOGIN, false)
                .putString(KEY_PASSPORT, "")
                .putString(KEY_TOKEN, "")
                .putString(KEY_NICK_NAME, "")
                .putString(KEY_PHOTO, "")
                .putString(KEY_UTYPE, "")
                .putInt(KEY_USER_GRADE, 0)
                .putString(KEY_VIP_TIME, "0")
                .putString(KEY_VIP_EXPIRE_IN, "0")
                .putString(KEY_TICKET_NUMBER, "")
                .putLong(KEY_LIKE_RANK, 0)
                .putBoolean(KEY_SINGLE_PURCHASE, false)
                .apply();
    }

    public boolean getIsLogin() {
        // The default is false, so a fresh install reads as logged out until
        // putSohuUserInformation runs.
        return mPrefs.getBoolean(KEY_IS_LOGIN, false);
    }

    public String getLoginPassport() {
        // String getters default to an empty string, never null, when the key is absent. A null
        // stored by putSohuUserInformation may still come back as null.
        return mPrefs.getString(KEY_PASSPORT, "");
    }

    public String getLoginToken() {
        return mPrefs.getString(KEY_TOKEN, "");
    }

    public String getNickName() {
        return mPrefs.getString(KEY_NICK_NAME, "");
    }

    public String getLoginPhoto() {
        return mPrefs.getString(KEY_PHOTO, "");
    }

    public String getUtype() {
        return mPrefs.getString(KEY_UTYPE, "");
    }

    public void putUtype(String utype) {
        // Updates utype alone, without changing the login flag or other identity fields.
        mPrefs.edit().putString(KEY_UTYPE, utype).apply();
    }

    public int getUserGrade() {
        // The default is 0, the same value clearLoginStatus writes, so a logged-out user reads as
        // grade 0.
        return mPrefs.getInt(KEY_USER_GRADE, 0);
    }

    public void putUserGrade(int grade) {
        mPrefs.edit().putInt(KEY_USER_GRADE, grade).apply();
    }

    /**
     * Grade 1 is set only from a membership privilege (id 3) that has time left.
     */
    public boolean isVip() {
        // Any grade other than 1, including the default 0 after logout or on a fresh install,
        // counts as not VIP.
        return getUserGrade() == 1;
    }

    public String getVipTime() {
        // VIP time is stored as a string, with the string "0" as both default and reset value, and
        // is not parsed here.
        return mPrefs.getString(KEY_VIP_TIME, "0");
    }

    public void putVipTime(String vipTime) {
        mPrefs.edit().putString(KEY_VIP_TIME, vipTime).apply();
    }

    public void putVipExpireIn(String vipExpireIn) {
        // The expiry is kept as a string like vipTime, and clearLoginStatus resets it to "0".
        mPrefs.edit().putString(KEY_VIP_EXPIRE_IN, vipExpireIn).apply();
    }

    public String getUserTicketNumber() {
        // An empty string means no ticket number, both before any put and after clearLoginStatus.
        return mPrefs.getString(KEY_TICKET_NUMBER, "");
    }

    public void putUserTicketNumber(String number) {
        mPrefs.edit().putString(KEY_TICKET_NUMBER, number).apply();
    }

    public long getUserLikeRank() {
        // The like rank is a long, defaulting to 0 and reset to 0 on logout.
        return mPrefs.getLong(KEY_LIKE_RANK, 0);
    }

    public void putUserLikeRank(long rank) {
        mPrefs.edit().putLong(KEY_LIKE_RANK, rank).apply();
    }

    public boolean getIsSinglePurchase() {
        // The single-purchase flag defaults to false and is reset to false by clearLoginStatus.
        return mPrefs.getBoolean(KEY_SINGLE_PURCHASE, false);
    }

    public void putIsSinglePurchase(boolean isSinglePurchase) {
        mPrefs.edit().putBoolean(KEY_SINGLE_PURCHASE, isSinglePurchase).apply();
    }

    public void putPwdInputFailureCount(int count) {
        // The failure count is written only here, and clearLoginStatus does not reset it, so it
        // carries across logout.
        mPrefs.edit().putInt(KEY_PWD_FAILURE_COUNT, count).apply();
    }
}
