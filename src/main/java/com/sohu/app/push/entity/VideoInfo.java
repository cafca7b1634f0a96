/*
 * Serializable bean that identifies videos in a push: aid and cid as ints, upvideos as an int
 * array and vid as a long array, each behind an unchecked getter and setter.
 */
package com.sohu.app.push.entity;

import java.io.Serializable;

public class VideoInfo implements Serializable {

	private static final long serialVersionUID = -9112635413426517026L;

	private int aid;
	private int cid;
	private int[] upvideos;
	/**
	 * Both arrays are stored and returned by reference, not copied.
	 */
	private long[] vid;

	public int getAid() {
		return this.aid;
	}
	
	public int getCid() {
		return this.cid;
	}
	
	public int[] getUpvideos() {
		return this.upvideos;
	}
	
	public long[] getVid() {
		return this.vid;
	}

	public void setAid(int aid) {
		this.aid = aid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public void setUpvideos(int[] upvideos) {
		this.upvideos = upvideos;
	}

	public void setVid(long[] vid) {
		this.vid = vid;
	}
}
