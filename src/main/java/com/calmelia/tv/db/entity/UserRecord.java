/*
 * Base record for a user's favorites, play history and subscriptions. It stores subject, video and
 * category ids plus cateCode, and answers the BaseMediaItemInfo display methods with null or 0 for
 * subclasses such as Subscribe to override.
 */
package com.calmelia.tv.db.entity;

import android.text.SpannableString;

import com.calmelia.tv.entity.BaseMediaItemInfo;

import java.io.Serializable;

/**
 * 用户频道收藏或者预约实体对象
 */
public class UserRecord implements BaseMediaItemInfo, Serializable {

	/**
	 * Record type codes; Subscribe treats type TYPE_COLLECT (0) as an online favorite.
	 */
	public static final int TYPE_COLLECT = 0;
	public static final int TYPE_PLAYHISTORY = 1;
	public static final int TYPE_SUBSCRIBE = 2;
	public static final int TYPE_TOTAL = 3;

	private static final long serialVersionUID = -3676117806260927909L;
	private long subjectId;
	/** 视频ID **/
	private long videoId;
	/** 栏目ID **/
	private long categoryId;
	/** 电视剧电影 等 **/
	private long cateCode;

	public long getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(long subjectId) {
		this.subjectId = subjectId;
	}

	public long getVideoId() {
		return videoId;
	}

	public void setVideoId(long videoId) {
		this.videoId = videoId;
	}

	public long getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(long categoryId) {
		this.categoryId = categoryId;
	}

	public long getCateCode() {
		return cateCode;
	}

	public void setCateCode(long cateCode) {
		this.cateCode = cateCode;
	}

	@Override
	public String getMediaId() {
		// Display defaults are null here and are left for subclasses to override.
		return null;
	}

	@Override
	public String getPosterUrl() {
		return null;
	}

	@Override
	public String getName() {
		return null;
	}

	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public int getOrder() {
		return 0;
	}

	@Override
	public int getCid() {
		// The long category id is narrowed to int, so values beyond the int range keep only their
		// low 32 bits.
		return (int) categoryId;
	}

	@Override
	public String getTime() {
		return null;
	}

	@Override
	public String getTimeOrTotalSet() {
		return null;
	}

	@Override
	public SpannableString getNameColor() {
		return null;
	}

	@Override
	public String getAlbumName() {
		return null;
	}

}
