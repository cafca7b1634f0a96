/*
 * Serializable result of a login request holding the login status string, the returned SohuUser
 * and three more strings from the response. The class has only setters, so nothing in it reads
 * these values back; each value is stored exactly as passed in.
 */
package com.sohu.app.entity;

import com.calmelia.tv.db.entity.SohuUser;
import java.io.Serializable;

/**
 * 登录接口返回：登录状态和用户信息
 */
public class LoginHttpResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private String loginStatus;
    private SohuUser user;
    private String mLenovoS880Status;
    private String mPassport;
    private String mEndTime;

    public void setLoginStatus(String loginStatus) {
        this.loginStatus = loginStatus;
    }

    public void setUser(SohuUser user) {
        this.user = user;
    }

    public void setmLenovoS880Status(String mLenovoS880Status) {
        this.mLenovoS880Status = mLenovoS880Status;
    }

    public void setmPassport(String mPassport) {
        this.mPassport = mPassport;
    }

    public void setmEndTime(String mEndTime) {
        this.mEndTime = mEndTime;
    }
}
