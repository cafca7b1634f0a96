/*
 * Serializable playback-history record in which ids, titles and positions are kept as strings.
 * getConvertClientTypeString maps the numeric client-type string to a display label, and an int
 * field holds an Android View visibility constant.
 */
package com.sohu.app.entity;

import android.view.View;

import com.sohu.common.util.StringUtils;

import java.io.Serializable;

/**
 * 播放历史实体
 * 
 *
 */
public class PlayHistory implements Serializable {
	
	private static final long serialVersionUID = 2417528650256413326L;
	//客户端播放
	public final int PLAY_TYPE  = 100;
	//离线播放
	public final int PRELOAD_TYPE = 101;
	private String  mPlayId;
	private String  mTitle;
	private String  mEpisode; //选集
	private String  mCategoryId;
	private String  mSubjectId;
	private String  mClientType;
	private String  mLastWatchTime;
	private String  mPlayedTime; //上次播放到那个位置了
	private String  mNextPlayId;
	private String  mDefinition; //清晰度
	/**
	 * Defaults to "-1" until a passport is set.
	 */
	private String  passport="-1";
	private String  picPath;
	private String localUrl; //本地下载地址
	private int tvIsFee = 0; //是否收费
	private int realPlayOrder; 
	
	/**
	 * Static accessor for the serialization id, independent of any instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getCategoryId() {
		return mCategoryId;
	}
	public String getClientType() {
		return mClientType;
	}
	
	/**
	 * 转换终端类型充字符串
	 * @return 终端类型字符串
	 */
	public String getConvertClientTypeString() {
		String result = "";
		// Null or empty gives an empty label; a non-numeric value makes Integer.parseInt throw
		// NumberFormatException.
		if (StringUtils.isNotEmpty(mClientType)) {
			// Example: "101" gives the offline-cache label; 10, 11 and 100 all give "Android", and
			// an unlisted code such as 4 falls to the default and gives "".
			switch (Integer.parseInt(mClientType)) {
				case 1:
					result = "网页";
					break;
				case 2:
					result = "iPad";
					break;
				case 3:
					result = "iPhone";
					break;
				case 5:
					result = "Symbian";
					break;
				case 6:
					result = "iFox";
					break;
				case 7:
					result = "lePad";
					break;
				case 8:
					result = "360桌 面";
					break;
				case 9:
					result = "Q+";
					break;
				case 10:
					result = "Android";
					break;
				case 11:
					result = "Android";
					break;
				case 12:
					result = "飞狐影音";
					break;
				case 13:
					result = "WinPhone";
					break;
				case 100:
					result = "Android";
					break;
				case 101:
					result = "离线缓存";
					break;
				default:
					result ="";
			}
		}
		return result;
	}
	public String getDefinition() {
		return mDefinition;
	}
	public String getEpisode() {
		return mEpisode;
	}
	public String getLastWatchTime() {
		return mLastWatchTime;
	}
	public String getLocalUrl() {
		return localUrl;
	}
	
	public String getNextPlayId() {
		return mNextPlayId;
	}
	public String getPassport() {
		return passport;
	}
	public String getPicPath() {
		return picPath;
	}
	public String  getPlayId() {
		return mPlayId;
	}
	public String getPlayedTime() {
		return mPlayedTime;
	}


	public int getRealPlayOrder() {
		return realPlayOrder;
	}
	public String getSubjectId() {
		return mSubjectId;
	}
	public String getTitle() {
		return mTitle;
	}

	public int getTvIsFee() {
		return tvIsFee;
	}
	public void setCategoryId(String categoryId) {
		this.mCategoryId = categoryId;
	}
	public void setClientType(String clientType) {
		this.mClientType = clientType;
	}
	public void setDefinition(String definition) {
		this.mDefinition = definition;
	}
	public void setEpisode(String episode) {
		this.mEpisode = episode;
	}
	public void setLastWatchTime(String lastWatchTime) {
		this.mLastWatchTime = lastWatchTime;
	}
	public void setLocalUrl(String localUrl) {
		this.localUrl = localUrl;
	}
	
	public void setNextPlayId(String nextPlayId) {
		this.mNextPlayId = nextPlayId;
	}
	public void setPassport(String passport) {
		this.passport = passport;
	}
	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}
	public void setPlayId(String playId) {
		this.mPlayId = playId;
	}
	public void setPlayedTime(String playedTime) {
		this.mPlayedTime = playedTime;
	}
	public void setRealPlayOrder(int realPlayOrder) {
		this.realPlayOrder = realPlayOrder;
	}
	public void setSubjectId(String subjectId) {
		this.mSubjectId = subjectId;
	}
	public void setTitle(String title) {
		this.mTitle = title;
	}
	public void setTvIsFee(int tvIsFee) {
		this.tvIsFee = tvIsFee;
	}

	/**
	 * Starts as View.INVISIBLE and holds a View visibility constant, so isVisible returns an int,
	 * not a boolean.
	 */
	private int visible = View.INVISIBLE;

	public int isVisible() {
		return visible;
	}

	/**
	 * Meant for View.VISIBLE, View.INVISIBLE or View.GONE; any other int is stored as given.
	 */
	public void setVisible(int visible) {
		this.visible = visible;
	}
}
