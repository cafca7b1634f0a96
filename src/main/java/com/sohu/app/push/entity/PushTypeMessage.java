/*
 * Serializable bean for one push notification: alert text, badge, sound, action key, push id,
 * kind, type and creation time, plus partner and poid arrays and untyped lists of platforms and
 * videos. Each field has a plain getter and setter with no checks, so nulls and any numbers pass
 * through unchanged.
 */
package com.sohu.app.push.entity;

import java.io.Serializable;
import java.util.List;

public class PushTypeMessage implements Serializable {

	/**
	 * Changing this value makes Java serialization reject streams written with the old value.
	 */
	private static final long serialVersionUID = -859054513323105293L;

	private String actionKey;
	private int badge;
	private String sound;
	private String alertMsg;
	private int pushId;
	private int pushKind;
	private long createTime;
	private int pType;
	/**
	 * getPartner, getPoid and their setters hand out and store both int arrays by reference, so a
	 * caller that changes an element changes this message.
	 */
	private int[] partner;
	private int[] poid;
	private List plats;
	private List videos;

	public String getActionKey() {
		return this.actionKey;
	}
	
	public String getAlertMsg() {
		return this.alertMsg;
	}
	
	public int getBadge() {
		return this.badge;
	}
	
	public long getCreateTime() {
		return this.createTime;
	}
	
	public int[] getPartner() {
		return this.partner;
	}
	
	public List getPlats() {
		return this.plats;
	}
	
	public int[] getPoid() {
		return this.poid;
	}
	
	public int getPushId() {
		return this.pushId;
	}
	
	public int getPushKind() {
		return this.pushKind;
	}
	
	public String getSound() {
		return this.sound;
	}
	
	public List getVideos() {
		return this.videos;
	}

	public int getpType() {
		return this.pType;
	}

	public void setActionKey(String actionKey) {
		this.actionKey = actionKey;
	}

	public void setAlertMsg(String alertMsg) {
		this.alertMsg = alertMsg;
	}

	public void setBadge(int badge) {
		this.badge = badge;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setPartner(int[] partner) {
		this.partner = partner;
	}

	public void setPlats(List plats) {
		this.plats = plats;
	}

	public void setPoid(int[] poid) {
		this.poid = poid;
	}

	public void setPushId(int pushId) {
		this.pushId = pushId;
	}

	public void setPushKind(int pushKind) {
		this.pushKind = pushKind;
	}

	public void setSound(String sound) {
		this.sound = sound;
	}

	public void setVideos(List videos) {
		this.videos = videos;
	}

	public void setpType(int pType) {
		this.pType = pType;
	}
}
