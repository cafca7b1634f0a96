/*
 * Holds version-check data in two forms: public m-prefixed fields with defaults, and private
 * latestver, updateurl, upgrade and updatetip fields with getters and setters. The two sets are
 * not linked, so writing one does not change the other. The class is Serializable so it can be
 * passed or stored whole.
 */
package com.valsaro.base.entity;

import java.io.Serializable;

public class Version implements Serializable{
	/**
	 * A fixed id keeps previously serialized instances readable for as long as the field layout
	 * stays compatible.
	 */
	private static final long serialVersionUID = 1903501331378329477L;

	/** 不需要升级 */
	public static final int NO_UPDATE = 0;
	/** 选择性升级 */
	public static final int UPDATE_OPTIONAL = 1;
	/** 强制升级 */
	public static final int UPDATE_FORCE = 2;

	/** 关闭3G */
	public static final int CLOSE_3G = 0;
	/** 打开3G */
	public static final int OPEN_3G = 1;
	
    // 提示文案
    public String mUpdateTip = null;
    
	// 新版本号
    public String mVersionNum = null;
   
    // 下载地址
    public String mDownloadUrl = null;
    
    // libracom CRC32
    public String mUID = null;
    
    // 接口返回的本地ip
    public int mNativeIp = 1;
    
    // 更新标志
    public int mUpdateFlag = 0;
    
    // 开关标志
    public int mOnFlag = 1;
	
    // 下载方式,0：离线下载;1:在线下载,默认离线下载
    public int mDownloadType = 0;

    private String latestver;

    private String updateurl;

    /**
     * Boxed, so getUpgrade returns null when no value was set; unboxing it into an int in that
     * case throws NullPointerException.
     */
    private Integer upgrade;

    private String updatetip;

    public String getLatestver() {
        return latestver;
    }

    public void setLatestver(String latestver) {
        this.latestver = latestver;
    }

    public String getUpdateurl() {
        return updateurl;
    }

    public void setUpdateurl(String updateurl) {
        this.updateurl = updateurl;
    }

    public Integer getUpgrade() {
        return upgrade;
    }

    public void setUpgrade(Integer upgrade) {
        this.upgrade = upgrade;
    }

    public String getUpdatetip() {
        return updatetip;
    }

    public void setUpdatetip(String updatetip) {
        this.updatetip = updatetip;
    }

	/**
	 * mDownloadType defaults to 0; no other value is refused.
	 */
	public int getmDownloadType() {
		return mDownloadType;
	}

	public void setmDownloadType(int mDownloadType) {
		this.mDownloadType = mDownloadType;
	}
}
