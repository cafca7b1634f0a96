/*
 * Serializable upgrade information read directly through its public fields.
 */
package com.sohu.app.entity;

import java.io.Serializable;

/**
 * 升级信息。mUpdateFlag：1 不需升级，2 强制升级，3 可选升级；urlMd5为1表示下载地址可用
 */
public class Version implements Serializable {

    private static final long serialVersionUID = 1L;

    public int mUpdateFlag;
    public String mUpdateTip;
    public String mVersionNum;
    public String mDownloadUrl;
    public int mOnFlag;
    public String mUID;
    /**
     * Integer flags whose meaning is not defined in this class.
     */
    public int mNativeIp;
    public int urlMd5;
}
