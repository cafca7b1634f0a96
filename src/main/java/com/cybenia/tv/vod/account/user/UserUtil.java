/*
 * Turns an accepted Login response into local user state. It derives the VIP grade from the
 * privilege list, writes grade and VIP times into both the helper and the User entity, and saves
 * the entity to the greenDAO database. It then resets the password-failure count, starts the
 * like-rank and ticket fetches in UserApi, and reports passport and grade to RequestManager.
 * RegisterApi and UserApi call it and use the boolean result to tell their listeners about success
 * or failure.
 */
package com.cybenia.tv.vod.account.user;

import android.content.Context;
import android.text.TextUtils;

import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.account.login.Login;
import com.cybenia.tv.vod.lib.db.greendao.DaoSessionInstance;
import com.cybenia.tv.vod.lib.db.greendao.User;
import com.cybenia.tv.vod.lib.db.greendao.UserDao;
import com.cybenia.tv.vod.lib.utils.LoginUserInformationHelper;
import com.cybenia.tv.vod.lib.utils.ToastUtils;

import java.util.List;

public class UserUtil {
    /**
     * Delegates directly to handleUserData, and the three-argument overload below defaults
     * showToast to true.
     */
    public static boolean handleLoginData(final Context context, final String password, final Login login, final boolean showToast) {
        boolean ret = handleUserData(context, password, login, showToast);
        return ret;
    }

    public static boolean handleLoginData(final Context context, final String password, final Login login) {
        return handleLoginData(context, password, login, true);
    }

    /**
     * A response counts as accepted only when it has status 200 and non-null data. A null context
     * or login returns false without a toast.
     */
    public static boolean handleUserData(Context context, String password, Login login, boolean showToast) {
        if (context == null || login == null)
            return false;
        final LoginUserInformationHelper userInformationHelper = LoginUserInformationHelper.getHelper(context.getApplicationContext());
        Login.LoginData loginData = login.getData();
        boolean ret = false;
        String message = login.getMessage();
        if (login.getStatus() == 200 && loginData != null) {
            ret = true;
            User sohuUser = loginData.getSohuUser();
            List<Login.LoginData.Privilege> privileges = loginData.getPrivileges();
            // Privileges are applied before putSohuUserInformation and saveUser2DB, so the VIP
            // fields set on the entity are included in what the helper and the database store.
            handlePrivilege(userInformationHelper, sohuUser, privileges);
            // An empty or null password leaves the entity's password as it came in the response.
            if (!TextUtils.isEmpty(password)) {
                sohuUser.setPassword(password);
            }
            userInformationHelper.putSohuUserInformation(sohuUser);
            // A successful login resets the stored password-input failure count to 0.
            userInformationHelper.putPwdInputFailureCount(0);
            UserUtil.saveUser2DB(context, sohuUser);
            // Both requests are asynchronous and read their credentials from the helper, so they
            // are issued only after the helper has been updated above.
            UserApi.getUserLikeRank(context);
            UserApi.getUserTicket(context);

            //登录信息补报
            RequestManager.getInstance().updatePasspost(userInformationHelper.getLoginPassport(),userInformationHelper.getUserGrade()+"");
        } else {
            if (showToast)
                ToastUtils.showToast2(context, message);
        }
        return ret;
    }

    /**
     * Walks the list in order. The first privilege with id 3 and a positive expireIn sets grade 1
     * with its time and expireIn, then the loop stops. If none matches, the last iteration writes
     * grade 0 with "0" and "0". For example, [id 1, id 3 with expireIn 0] reaches i = 1 without a
     * match and saves grade 0. A null or empty list also saves grade 0, so saveUserInfo runs
     * exactly once.
     */
    public static void handlePrivilege(LoginUserInformationHelper userInformationHelper, User sohuUser, List<Login.LoginData.Privilege> privileges) {
        if (privileges != null && privileges.size() > 0) {
            for (int i = 0; i < privileges.size(); i++) {
                Login.LoginData.Privilege itemPrivilege = privileges.get(i);
                long id = itemPrivilege.getId();
                long expireIn = itemPrivilege.getExpireIn();
                if (id == 3 && expireIn > 0) {
                    //优先判断付费
                    saveUserInfo(userInformationHelper, sohuUser, 1, itemPrivilege.getTime(), String.valueOf(expireIn));
                    break;
                } else {
                    //非付费会员
                    if (i == (privileges.size() - 1)) saveUserInfo(userInformationHelper, sohuUser, 0, "0", "0");
                }
            }
        } else {
            //privileges is null or empty
            saveUserInfo(userInformationHelper, sohuUser, 0, "0", "0");
        }
    }

    /**
     * 向数据库中插入数据
     */
    public static void saveUser2DB(Context context, User sohuUser) {
        // insertOrReplace overwrites an existing row with the same key, so repeated logins update
        // the stored user instead of adding duplicates.
        UserDao userDao = DaoSessionInstance.getDaoSession(context).getUserDao();
        userDao.insertOrReplace(sohuUser);
    }

    /**
     * A null helper skips the preference writes but still updates the entity. sohuUser must be
     * non-null, because its setters are called unconditionally.
     */
    public static void saveUserInfo(LoginUserInformationHelper userInformationHelper, User sohuUser, int grade, String timeStamp, String expireIn) {
        if (userInformationHelper != null) {
            userInformationHelper.putUserGrade(grade);
            userInformationHelper.putVipTime(timeStamp);
            userInformationHelper.putVipExpireIn(expireIn);
        }

        sohuUser.setVipStatus(grade);
        sohuUser.setVipTime(timeStamp);
        sohuUser.setVipExpireIn(expireIn);
    }
}
