/*
 * Mutable bean for a channel the user picked, like SelectSubscribeChannel but carrying a String id
 * and a read flag instead of subscription flags.
 */
package com.sohu.app.push.entity.subscribe;

/**
 * 用户选择标签列表
 */
public class UserSelectSubscribeChannel {

	private int channelid;
	private String name;
	private String desc;
	/**
	 * Unlike channelid, id is a String and is null until setId is called.
	 */
	private String id;
	/**
	 * Starts at 1 for each new instance until setIsread changes it.
	 */
	private int isread = 1;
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
	public String getId() {
		return id;
	}
	public int getIsread() {
		return isread;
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
	public void setId(String id) {
		this.id = id;
	}
	public void setIsread(int isread) {
		this.isread = isread;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setSmallPic(String smallPic) {
		this.smallPic = smallPic;
	}
	
}
