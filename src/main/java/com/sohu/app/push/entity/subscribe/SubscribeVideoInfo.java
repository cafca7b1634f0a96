/*
 * Mutable bean for one video record: numeric ids, a name, an order, image and play URLs and an
 * update date, with a plain getter and setter per field and no validation.
 */
package com.sohu.app.push.entity.subscribe;

/**
 * 订阅视频实体类
 *
 */
public class SubscribeVideoInfo {
	private int id;
	/**
	 * playListId and vid are long while id is only int, so copying a long id into setId needs a
	 * cast that can truncate it.
	 */
	private long playListId;
	private String  tvName;
	/**
	 * Kept as strings exactly as set; nothing here parses videoOrder or updateDate.
	 */
	private String videoOrder;
	private String imageUrl;
	private String playUrl;
	private String updateDate;
	private long vid;
	
	
	public long getVid() {
		return vid;
	}
	public void setVid(long vid) {
		this.vid = vid;
	}
	public int getId() {
		return id;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public long getPlayListId() {
		return playListId;
	}
	public String getPlayUrl() {
		return playUrl;
	}
	public String getTvName() {
		return tvName;
	}
	public String getUpdateDate() {
		return updateDate;
	}
	public String getVideoOrder() {
		return videoOrder;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public void setPlayListId(long playListId) {
		this.playListId = playListId;
	}
	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}
	public void setTvName(String tvName) {
		this.tvName = tvName;
	}
	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}
	public void setVideoOrder(String videoOrder) {
		this.videoOrder = videoOrder;
	}
	
}
