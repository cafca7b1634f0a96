/*
 * Holds the upgrade-check response. Gson maps the upgrade, latestver, updateurl and updatetip keys
 * onto the fields through @SerializedName. Callers compare getUpgrade() with the three constants
 * to choose between no update, an optional update and a forced update.
 */
package com.valsaro.base.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 更新升级 返回字段
 */

public class LibVersion {
	
	/** 不需要升级 */
	public static final int NO_UPDATE = 0;
	/** 选择性升级 */
	public static final int UPDATE_OPTIONAL = 1;
	/** 强制升级 */
	public static final int UPDATE_FORCE = 2;

	/**
	 * 是否需要升级
	 * <ul>
	 * <li>0: {@link #NO_UPDATE}</li>
	 * <li>1: {@link #UPDATE_OPTIONAL}</li>
	 * <li>2: {@link #UPDATE_FORCE}</li>
	 * </ul>
	 */
	@SerializedName("upgrade")
	private int upgrade = UPDATE_OPTIONAL;

	/** 最新版本库号 */
	@SerializedName("latestver")
	private String latestVer;

	/** 更新下载地址 */
	@SerializedName("updateurl")
	private String updateUrl;

	/** 更新提示语 */
	@SerializedName("updatetip")
	private String updateTip;

	/**
	 * When the parsed data has no "upgrade" key, the field keeps its initializer, so this returns
	 * UPDATE_OPTIONAL (1), not NO_UPDATE (0).
	 */
	public int getUpgrade() {
		return upgrade;
	}

	public void setUpgrade(int upgrade) {
		this.upgrade = upgrade;
	}

	public String getLatestVer() {
		return latestVer;
	}

	public void setLatestVer(String latestVer) {
		this.latestVer = latestVer;
	}

	public String getUpdateUrl() {
		return updateUrl;
	}

	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}

	public String getUpdateTip() {
		return updateTip;
	}

	public void setUpdateTip(String updateTip) {
		this.updateTip = updateTip;
	}

}
