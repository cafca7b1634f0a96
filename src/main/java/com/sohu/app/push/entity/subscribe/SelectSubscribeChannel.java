/*
 * Mutable bean describing one channel entry: an int id, name and description, two int flags and
 * two picture strings, each read and written through an unchecked getter and setter.
 */
package com.sohu.app.push.entity.subscribe;

/**
 * 标签列表
 */
public class SelectSubscribeChannel {

	private int channelid;
	private String name;
	private String desc;
	/**
	 * A new instance reports 1 from getIsSubs until setIsSubs is called, while isDefaultSubs
	 * starts at Java's int default of 0.
	 */
	private int isSubs = 1;
	private int isDefaultSubs;
	private String smallPic;
	private String bigPic;
	
	public String getBigPic() {
		return bigPic;
	}
	public int getChannelid() {
		return channelid;
	}
	public String getDesc() {
		return desc;
	}
	
	public int getIsDefaultSubs() {
		return isDefaultSubs;
	}
	public int getIsSubs() {
		return isSubs;
	}
	public String getName() {
		return name;
	}
	public String getSmallPic() {
		return smallPic;
	}
	public void setBigPic(String bigPic) {
		this.bigPic = bigPic;
	}
	public void setChannelid(int channelid) {
		this.channelid = channelid;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setIsDefaultSubs(int isDefaultSubs) {
		this.isDefaultSubs = isDefaultSubs;
	}
	public void setIsSubs(int isSubs) {
		this.isSubs = isSubs;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setSmallPic(String smallPic) {
		this.smallPic = smallPic;
	}
	
}
