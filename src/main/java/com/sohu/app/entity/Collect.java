/*
 * Serializable favourite-video record holding subject, category, actor, picture, VIP flag and the
 * time it was collected, exposed through plain getters and setters.
 */
package com.sohu.app.entity;

import java.io.Serializable;

/**
 * 收藏视频实体
 * 
 *
 */
public class Collect implements Serializable {
	
	public static String COLLECT = "collect";
	
	/**
	 * Changing this value makes previously serialized Collect objects fail to deserialize.
	 */
	private static final long serialVersionUID = 2417528650256413326L;

	private long collectTime;
	
    /**
     * Ids are longs here, whereas PlayHistory keeps category and subject ids as strings.
     */
    private long categoryId;
    private String subjectTitle;
    private long subjectId;
    private String actorName;
    
    private String collectPic;
    
    /**
     * Read through getIsVip and written through setIsVip; false until set.
     */
    private boolean isVip;

	public String getActorName() {
		return actorName;
	}

	public long getCategoryId() {
		return categoryId;
	}

	public String getCollectPic() {
		return collectPic;
	}

	public long getCollectTime() {
		return collectTime;
	}

	public boolean getIsVip() {
		return isVip;
	}

	public long getSubjectId() {
		return subjectId;
	}

	public String getSubjectTitle() {
		return subjectTitle;
	}

	public void setActorName(String actorName) {
		this.actorName = actorName;
	}

	public void setCategoryId(long categoryId) {
		this.categoryId = categoryId;
	}
	
	public void setCollectPic(String collectPic) {
		this.collectPic = collectPic;
	}

	public void setCollectTime(long collectTime) {
		this.collectTime = collectTime;
	}
	
	public void setIsVip(boolean isVip) {
		this.isVip = isVip;
	}
	
	public void setSubjectId(long subjectId) {
		this.subjectId = subjectId;
	}
	

	public void setSubjectTitle(String subjectTitle) {
		this.subjectTitle = subjectTitle;
	}
}
