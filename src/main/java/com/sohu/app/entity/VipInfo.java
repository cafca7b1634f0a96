/*
 * Serializable VIP information holding a return code and a mobile type, both kept as strings and
 * set only through setters.
 */
package com.sohu.app.entity;

import java.io.Serializable;

/**
 * VIP信息：返回码和手机类型
 */
public class VipInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String mRetCode;
    private String mMobileType;

    public void setmRetCode(String mRetCode) {
        this.mRetCode = mRetCode;
    }

    public void setmMobileType(String mMobileType) {
        this.mMobileType = mMobileType;
    }
}
