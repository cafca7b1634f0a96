/*
 * Serializable bundle of what the player needs for one video: a category id given at construction,
 * network URLs at several bitrates, local and live URLs, fee and free-play limits, start and end
 * times, and playlist position. The setHttpUrl overloads and setLocalUrl also raise hasPlayUrl.
 * Only the private setHasPlayUrl could lower it again. The live URL setters leave the flag alone.
 * mediaControllerData is transient and does not survive serialization.
 */
package com.sohu.app.play;

import android.os.AsyncTask;

import com.sohu.app.play.entity.DefinitionType;

import java.io.Serializable;

public class PlayData implements Serializable {
	/**
	 * 不收费
	 */
	public static final int TV_IS_FEE_NO = 0;
	/**
	 * 收费
	 */
	public static final int TV_IS_FEE_YES = 1;
	/**
	 * Changing this value stops previously serialized instances from being read back.
	 */
	private static final long serialVersionUID = 2437788143003465545L;
	/**
	 * 是否有播放地址
	 */
	private boolean hasPlayUrl;
	private int categoryId;
	private String standardUrl;
	
	/**
	 * 必须传入分类ID
	 * 
	 */
	public PlayData(int categoryId) {
		super();
		this.categoryId = categoryId;
	}

	private String highUrl;
	private String superUrl;
	public String getPicPath() {
		return picPath;
	}

	private String originalUrl;
	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	private String picPath;
	private String mobileUrl;
	/**
	 * 播放定义的类型
	 */
	private DefinitionType definitionType = DefinitionType.LOWDEFINITION;

	/**
	 * Defaults to -1, which stays distinct from any 0 a caller sets.
	 */
	private int noFeePlayTime = -1;

	/**
	 * 是否收费
	 */
	private int tvIsFee = TV_IS_FEE_NO;

	/**
	 * 开始时间
	 */
	private int startTime;

	private int vcount = 1;
	private int tvStatTime;
	private int tvEndTime;
	/**
	 * Starts at 1, as vcount does. It is set apart from realPlayOrder, which PlayDataUtil fills
	 * from the video detail, so the two can differ.
	 */
	private int playOrder = 1;
	private String videoTitle;
	private String localUrl;
	private String liveUrl;
	private long playId;
	private long subjectId;
	private int realPlayOrder;
	private String passport;
	private String liveChannelId;
	/**
	 * 低码率直播地址
	 */
	private String liveLowUrl;

	private void setHasPlayUrl(boolean hasPlayUrl) {
		this.hasPlayUrl = hasPlayUrl;
	}

	public int getCategoryId() {
		return categoryId;
	}

	/**
	 * Defaults to DefinitionType.LOWDEFINITION until setDefinitionType is called. It is stored
	 * independently of which URLs were set.
	 */
	public DefinitionType getDefinitionType() {
		return definitionType;
	}

	public String getHighUrl() {
		return highUrl;
	}

	public String getLiveChannelId() {
		return liveChannelId;
	}

	public String getLiveUrl() {
		return liveUrl;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	/**
	 * Pairs with setLowLiveUrl; the backing field is liveLowUrl.
	 */
	public String getLowLiveUrl() {
		return liveLowUrl;
	}

	public String getMobileUrl() {
		return mobileUrl;
	}

	public int getNoFeePlayTime() {
		return noFeePlayTime;
	}

	public String getOriginalUrl() {
		return originalUrl;
	}

	public String getPassport() {
		return passport;
	}

	public long getPlayId() {
		return playId;
	}

	public int getPlayOrder() {
		return playOrder;
	}

	public int getRealPlayOrder() {
		return realPlayOrder;
	}

	/**
	 * @return the standardUrl
	 */
	public String getStandardUrl() {
		return standardUrl;
	}

	public int getStartTime() {
		return startTime;
	}

	public long getSubjectId() {
		return subjectId;
	}

	/**
	 * @return the superUrl
	 */
	public String getSuperUrl() {
		return superUrl;
	}

	public int getTvEndTime() {
		return tvEndTime;
	}

	/**
	 * Returns TV_IS_FEE_NO (0) unless set. setTvIsFee stores any int without checking it against
	 * the two constants.
	 */
	public int getTvIsFee() {
		return tvIsFee;
	}

	public int getTvStatTime() {
		return tvStatTime;
	}

	public int getVcount() {
		return vcount;
	}

	public String getVideoTitle() {
		return videoTitle;
	}

	/**
	 * True once a setHttpUrl overload or setLocalUrl has run, even with null arguments, because
	 * none of them inspects its values.
	 */
	public boolean isHasPlayUrl() {
		return hasPlayUrl;
	}

	/**
	 * @param categoryId
	 *            the categoryId to set
	 */
	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public void setDefinitionType(DefinitionType definitionType) {
		this.definitionType = definitionType;
	}

	/**
	 * 设置网络播放地址
	 * 
	 * @param mobileUrl
	 *            超低码率(手机码率)视频地址
	 * @param standardUrl
	 *            低码率(标清)视频地址
	 * @param highUrl
	 *            高码率(高清)视频地址
	 * @param superUrl
	 *            超高码率(原画)视频地址
	 */
	public void setHttpUrl(String mobileUrl, String standardUrl, String highUrl, String superUrl) {

		// Leaves originalUrl untouched, so a value from an earlier five-argument call survives
		// this call.
		this.mobileUrl = mobileUrl;
		this.standardUrl = standardUrl;
		this.highUrl = highUrl;
		this.superUrl = superUrl;
		if (hasPlayUrl == false) {
			hasPlayUrl = true;
		}
	}

	/**
	 * 设置网络播放地址
	 * 
	 * @param mobileUrl
	 *            超低码率(手机码率)视频地址
	 * @param standardUrl
	 *            低码率(标清)视频地址
	 * @param highUrl
	 *            高码率(高清)视频地址
	 * @param superUrl
	 *            超高码率(原画)视频地址
	 * @param originalUrl
	 *            最高码率(原画)视频地址
	 */
	public void setHttpUrl(String mobileUrl, String standardUrl, String highUrl, String superUrl, String originalUrl) {
		// Overwrites all five URLs, with null too, and then marks the item as having a play URL.
		this.mobileUrl = mobileUrl;
		this.standardUrl = standardUrl;
		this.highUrl = highUrl;
		this.superUrl = superUrl;
		this.originalUrl = originalUrl;
		if (hasPlayUrl == false) {
			hasPlayUrl = true;
		}
	}

	public void setVideoTitle(String videoTitle) {
		this.videoTitle = videoTitle;
	}

	public void setLiveChannelId(String liveChannelId) {
		this.liveChannelId = liveChannelId;
	}

	/**
	 * Unlike setLocalUrl and setHttpUrl, this leaves hasPlayUrl unchanged, so an item with only a
	 * live URL reports no play URL.
	 */
	public void setLiveUrl(String liveUrl) {
		this.liveUrl = liveUrl;
	}

	/**
	 * 设置本地播放地址
	 * 
	 * @param localUrl
	 */
	public void setLocalUrl(String localUrl) {
		// Network URLs already set are kept, so a local and a network address can both be present.
		this.localUrl = localUrl;
		if (hasPlayUrl == false) {
			hasPlayUrl = true;
		}
	}

	public void setLowLiveUrl(String lowLiveUrl) {
		this.liveLowUrl = lowLiveUrl;
	}

	public void setNoFeePlayTime(int noFeePlayTime) {
		this.noFeePlayTime = noFeePlayTime;
	}

	public void setPassport(String passport) {
		this.passport = passport;
	}

	public void setPlayId(long playId) {
		this.playId = playId;
	}

	public void setPlayOrder(int playOrder) {
		this.playOrder = playOrder;
	}

	public void setRealPlayOrder(int realPlayOrder) {
		this.realPlayOrder = realPlayOrder;
	}

	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}

	public void setSubjectId(long subjectId) {
		this.subjectId = subjectId;
	}

	public void setTvEndTime(int tvEndTime) {
		this.tvEndTime = tvEndTime;
	}

	public void setTvIsFee(int tvIsFee) {
		this.tvIsFee = tvIsFee;
	}

	public void setTvStatTime(int tvStatTime) {
		this.tvStatTime = tvStatTime;
	}

	public void setVcount(int vcount) {
		this.vcount = vcount;
	}

	/**
	 * 播放控制条结束时待执行的任务，没有时为null
	 */
	private transient AsyncTask mediaControllerData;

	/**
	 * Returns null after the object has been serialized and read back, because the field is
	 * transient.
	 */
	public AsyncTask getMediaControllerData() {
		return mediaControllerData;
	}

}
