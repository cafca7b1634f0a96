/*
 * Serializable flag saying whether the user has registered for subscriptions, kept as an integer
 * rather than a boolean.
 */
package com.sohu.app.push.entity.subscribe;

import java.io.Serializable;

/**
 * 用户是否已注册订阅
 */
public class UserSubscribeIsRegist implements Serializable {

    private static final long serialVersionUID = 1L;

    private int isRegist;

    public void setIsRegist(int isRegist) {
        this.isRegist = isRegist;
    }
}
