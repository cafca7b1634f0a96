/*
 * A user's favorite or subscription entry that extends UserRecord with album and video titles,
 * ids, episode and duration, and supplies the BaseMediaItemInfo display data from them. getName
 * and getDescription choose their text by the category id cid. getDescription also depends on
 * whether type marks an online favorite. getCid and getOrder return this class's own fields rather
 * than the inherited category id.
 */
package com.calmelia.tv.db.entity;

import com.calmelia.tv.util.TimerUtil;
import com.calmelia.tv.util.log.LogManager;
import com.calmelia.tv.util.string.StringUtil;
import com.calmelia.tv.utils.CategoryUtil;

public class Subscribe extends UserRecord {

	private static final long serialVersionUID = 5968578523707189018L;
	/** 专辑名称 **/
	private String albumTitle;

	/** 视频名称 **/
	private String videoTitle;

	/** 专辑ID **/
	private long sid;

	/** 视频ID **/
	private long vid;

	/** 栏目ID **/
	private int cid;

	/** 视频图片路径 **/
	private String picUrl;

	/** 最新一期剧集序号 **/
	private String episode;

	/** 总时长 **/
	private long totalTimeLength;

	/** 第几期 **/
	private int order;

	/** 收藏id **/
	private long favorId;

	/** 是否更新过 **/
	private boolean hasUpdate;

	/** 在线收藏类型为0 **/
	private int type;

	public String getAlbumTitle() {
		return albumTitle;
	}

	public void setAlbumTitle(String albumTitle) {
		this.albumTitle = albumTitle;
	}

	public String getVideoTitle() {
		return videoTitle;
	}

	public void setVideoTitle(String videoTitle) {
		this.videoTitle = videoTitle;
	}

	public long getSid() {
		return sid;
	}

	public void setSid(long sid) {
		this.sid = sid;
	}

	public long getVid() {
		return vid;
	}

	public void setVid(long vid) {
		this.vid = vid;
	}

	@Override
	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getEpisode() {
		return episode;
	}

	public void setEpisode(String episode) {
		this.episode = episode;
	}

	public long getTotalTimeLength() {
		return totalTimeLength;
	}

	public void setTotalTimeLength(long totalTimeLength) {
		this.totalTimeLength = totalTimeLength;
	}

	@Override
	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public long getFavorId() {
		return favorId;
	}

	public void setFavorId(long favorId) {
		this.favorId = favorId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean hasUpdate() {
		return hasUpdate;
	}

	public void setHasUpdate(boolean hasUpdate) {
		this.hasUpdate = hasUpdate;
	}

	@Override
	public String getPosterUrl() {
		return picUrl;
	}

	@Override
	public String getName() {
		// CategoryUtil.isLoadByAlbum decides per category whether the album title or the single
		// video title names the entry.
		if (CategoryUtil.isLoadByAlbum(cid)) {
			return getAlbumTitle();
		} else {
			return getVideoTitle();
		}
	}

	@Override
	public String getDescription() {
		StringBuilder des = new StringBuilder();
		// The two branches differ only for the episodic category ids: a favorite reads as updated
		// to episode order, other types as a complete set of order episodes; ids 7 and 106 and all
		// other ids give the same text in both.
		if (isSubscribe()) {
			switch (this.cid) {
			case 1:
			case 2:
			case 8:
			case 101:
			case 16:
			case 100:
			case 107:
			case 115:
				// For example order 12 gives 更新至：第12集.
				des.append("更新至：").append("第" + getOrder() + "集");
				break;
			case 7:
			case 106:
				// The cleaned value is written back to the episode field, so getEpisode and later
				// calls see it, not the original text.
				episode = StringUtil.deleteChars(episode, "第", "期");
				des.append("更新至：").append("第" + episode + "期");
				break;
			default:
				LogManager.e("other type");
				// Any cid not listed falls here and shows totalTimeLength through
				// TimerUtil.secondToString.
				des.append("总时长：" + TimerUtil.secondToString(getTotalTimeLength()));
				break;
			}
		} else {
			LogManager.e("other type");
			switch (this.cid) {
			case 1:
			case 2:
			case 8:
			case 101:
			case 16:
			case 100:
			case 107:
			case 115:
				// For example order 24 gives 共24集全.
				des.append("共").append(getOrder()).append("集全");
				break;
			case 7:
			case 106:
				episode = StringUtil.deleteChars(episode, "第", "期");
				des.append("更新至：").append("第" + episode + "期");
				break;
			default:
				LogManager.e("other type");
				des.append("总时长：" + TimerUtil.secondToString(getTotalTimeLength()));
				break;
			}
		}
		return des.toString();
	}

	/**
	 * 是否在线收藏
	 */
	public boolean isSubscribe() {
		return type == UserRecord.TYPE_COLLECT;
	}
}
