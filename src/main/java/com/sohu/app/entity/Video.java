/*
 * Serializable data holder for one video or album entry, filled from a service JSON object by
 * parseJson, which hands the object to JsonDataFactory.convertToVideo. Most members are plain
 * getters and setters over private fields. A few accessors derive a value instead: getScore
 * reformats the stored score string, and getVideoType classifies the entry from subjectId. Two
 * pairs of accessors share one field: getVcount and getMobileVCount, and getLastTitle and
 * getLastestTitle. parseJson swallows JSON and number-format errors, so callers get no signal that
 * parsing failed.
 */
package com.sohu.app.entity;

import com.sohu.app.parser.json.JsonDataFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.math.BigDecimal;

public class Video implements Serializable {

	/**
	 * Fixed version id; if the fields change without changing this value, deserializing instances
	 * stored earlier can fail or leave fields at defaults.
	 */
	private static final long serialVersionUID = 1L;
	private String area;
	private String bigPic;
	private String categoryId;
	private String categoryName;
	private int commentNum;
	private String des;
	private String detailSubjectTitle;
	private String direct;
	private long fileSize;
	private String highUrl;
	private String horBigPic;
	private String horSmallPic;
	private String id;
	private String ipadNot;
	private int isvd;
	private String keyword;
	/**
	 * Shared by getLastTitle/setLastTitle and getLastestTitle/setLastestTitle, so writing through
	 * either pair changes what both getters return.
	 */
	private String lastTitle;
	private String lowUrl;
	private String majorActor;
	private String mobileUrl;
	/**
	 * Backs both getVcount/setVcount and getMobileVCount/setMobileVCount.
	 */
	private int mobileVCount;
	private int noFeePlayTime;
	private long playId;
	private String playNum;
	/**
	 * Kept as the raw string it was set with; only getScore reformats it, so code inside this
	 * class that reads the field sees the unrounded text.
	 */
	private String score;
	private String smallPic;
	private String source;
	/**
	 * Also decides getVideoType; null, empty or "0" here all mean a single video.
	 */
	private String subjectId;
	private String subjectTitle;
	private long timeLength;
	private String topicId;
	private int total;
	private int tvIsFee;
	private int tvIsFeeMonth;
	private int tvYear;
	private int type;
	private String typeName;
	private String upTime;
	private String url;
	private int vIP_LIMIT;
	private int vTV_IS_DOWNLOAD;
	private String verBigPic;
	private String verSmallPic;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIpadNot() {
		return ipadNot;
	}

	public void setIpadNot(String ipadNot) {
		this.ipadNot = ipadNot;
	}

	public String getSubjectTitle() {
		return subjectTitle;
	}

	public void setSubjectTitle(String subjectTitle) {
		this.subjectTitle = subjectTitle;
	}

	/**
	 * @return the topicId
	 */
	public String getTopicId() {
		return topicId;
	}

	/**
	 * @param topicId
	 *            the topicId to set
	 */
	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public String getUrl() {
		return this.url;
	}

	public void setUrl(String url) {
		this.url = url;

	}

	public String getDetailSubjectTitle() {
		return detailSubjectTitle;
	}

	public void setDetailSubjectTitle(String detailSubjectTitle) {
		this.detailSubjectTitle = detailSubjectTitle;
	}

	public long getPlayId() {
		return playId;
	}

	public void setPlayId(long playId) {
		this.playId = playId;
	}

	/**
	 * 垂直大图
	 * 
	 * @return
	 */
	public String getVerBigPic() {
		return verBigPic;
	}

	/**
	 * 垂直大图
	 */
	public void setVerBigPic(String url) {
		this.verBigPic = url;
	}

	/**
	 * 垂直小图
	 * 
	 * @return
	 */
	public String getVerSmallPic() {
		return verSmallPic;
	}

	/**
	 * 垂直小图
	 */
	public void setVerSmallPic(String url) {
		this.verSmallPic = url;
	}

	public String getHorBigPic() {
		return horBigPic;
	}

	public void setHorBigPic(String horBigPic) {
		this.horBigPic = horBigPic;
	}

	public String getHorSmallPic() {
		return horSmallPic;
	}

	public void setHorSmallPic(String horSmallPic) {
		this.horSmallPic = horSmallPic;
	}

	public String getMajorActor() {
		return majorActor;
	}

	public void setMajorActor(String majorActor) {
		this.majorActor = majorActor;
	}

	public String getDirect() {
		return direct;
	}

	public void setDirect(String direct) {
		this.direct = direct;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	/**
	 * 视频所属专辑的ID
	 * 
	 * @return
	 */
	public String getSubjectId() {

		return this.subjectId;

	}

	/**
	 * 视频所属专辑的ID
	 */
	public void setSubjectId(String subjectId) {

		this.subjectId = subjectId;
	}

	public long getTimeLength() {
		return timeLength;
	}

	public void setTimeLength(long timeLength) {
		this.timeLength = timeLength;
	}

	/**
	 * @return the commentNum
	 */
	public int getCommentNum() {
		return commentNum;
	}

	/**
	 * @param commentNum
	 *            the commentNum to set
	 */
	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	/**
	 * @return the source
	 */
	public String getSource() {
		return source;
	}

	/**
	 * @param source
	 *            the source to set
	 */
	public void setSource(String source) {
		this.source = source;
	}

	/**
	 * @return the lastTitle
	 */
	public String getLastTitle() {
		return lastTitle;
	}

	/**
	 * @param lastTitle
	 *            the lastTitle to set
	 */
	public void setLastTitle(String lastTitle) {
		this.lastTitle = lastTitle;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getPlayNum() {
		return playNum;
	}

	public void setPlayNum(String playNum) {
		this.playNum = playNum;
	}

	/**
	 * Rounds the score to one decimal place (half up); null when no score is set.
	 */
	public String getScore() {
		String s;
		// A null or empty score yields null rather than "0.0"; any other text must parse as a
		// double, or parseDouble throws NumberFormatException to the caller.
		if (score != null && score.length() > 0) {
			double parseDouble = Double.parseDouble(score);
			// new BigDecimal(double) takes the exact binary value of the parsed double before
			// rounding, and String.valueOf on the double always gives at least one decimal.
			// Example: "7.25" gives 7.3, "9" gives "9.0", and "8.04" gives "8.0".
			s = String.valueOf(new BigDecimal(parseDouble).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
		} else {
			s = null;
		}
		return s;
	}

	public void setScore(String score) {
		this.score = score;
	}

	/**
	 * Alias of getMobileVCount; both read mobileVCount.
	 */
	public int getVcount() {
		return mobileVCount;
	}

	/**
	 * Alias of setMobileVCount; writes the same field.
	 */
	public void setVcount(int mobileVCount) {
		this.mobileVCount = mobileVCount;
	}

	public int getMobileVCount() {
		return mobileVCount;
	}

	public void setMobileVCount(int mobileVCount) {
		this.mobileVCount = mobileVCount;
	}

	public String getHighUrl() {
		return highUrl;
	}

	public void setHighUrl(String highUrl) {
		this.highUrl = highUrl;
	}

	public int getIsvd() {
		return isvd;
	}

	public void setIsvd(int isvd) {
		this.isvd = isvd;
	}

	public String getLowUrl() {
		return lowUrl;
	}

	public void setLowUrl(String lowUrl) {
		this.lowUrl = lowUrl;
	}

	public String getMobileUrl() {
		return mobileUrl;
	}

	public void setMobileUrl(String mobileUrl) {
		this.mobileUrl = mobileUrl;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	/**
	 * @return the lastTitle
	 */
	public String getLastestTitle() {
		// Reads the same lastTitle field as getLastTitle, and setLastestTitle writes it, so the
		// two pairs are interchangeable.
		return lastTitle;
	}

	/**
	 * @param lastTitle
	 *            the lastTitle to set
	 */
	public void setLastestTitle(String lastTitle) {
		this.lastTitle = lastTitle;
	}

	/**
	 * @return the smallPic
	 */
	public String getSmallPic() {
		return smallPic;
	}

	/**
	 * @param url
	 *            the smallPic to set
	 */
	public void setSmallPic(String url) {
		this.smallPic = url;
	}

	/**
	 * 获取大图的URL
	 * 
	 * @return
	 */
	public String getBigPic() {
		return bigPic;
	}

	/**
	 * 设置大图的URL
	 */
	public void setBigPic(String bigPic) {
		this.bigPic = bigPic;
	}

	/**
	 * @return the upTime
	 */
	public String getUpTime() {
		return upTime;
	}

	/**
	 * @param upTime
	 *            the upTime to set
	 */
	public void setUpTime(String upTime) {
		this.upTime = upTime;
	}

	/**
	 * @return the total
	 */
	public int getTotal() {
		return total;
	}

	/**
	 * @param total
	 *            the total to set
	 */
	public void setTotal(int total) {
		this.total = total;
	}

	/**
	 * @return the fileSize
	 */
	public long getFileSize() {
		return fileSize;
	}

	/**
	 * @param fileSize
	 *            the fileSize to set
	 */
	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public int getvIP_LIMIT() {
		return vIP_LIMIT;
	}

	/**
	 * @param vIP_LIMIT
	 */
	public void setvIP_LIMIT(int vIP_LIMIT) {
		this.vIP_LIMIT = vIP_LIMIT;
	}

	public int getvTV_IS_DOWNLOAD() {
		return vTV_IS_DOWNLOAD;
	}

	public void setvTV_IS_DOWNLOAD(int vTV_IS_DOWNLOAD) {
		this.vTV_IS_DOWNLOAD = vTV_IS_DOWNLOAD;
	}

	/**
	 * @param tvIsFee
	 */
	public void setTvIsFee(int tvIsFee) {
		this.tvIsFee = tvIsFee;
	}
	
	public int getTvIsFee() {
		return tvIsFee;
	}
	
	/**
	 * @param tvIsFeeMonth
	 */
	public void setTvIsFeeMonth(int tvIsFeeMonth) {
		this.tvIsFeeMonth = tvIsFeeMonth;
	}

	public int getTvIsFeeMonth() {
		return tvIsFeeMonth;
	}

	public void setTvYear(int tvYear) {
		this.tvYear = tvYear;
	}

	public int getTvYear() {
		return this.tvYear;
	}

	/**
	 * @param noFeePlayTime
	 */
	public void setNoFeePlayTime(int noFeePlayTime) {
		this.noFeePlayTime = noFeePlayTime;
	}

	public int getNoFeePlayTime() {
		return this.noFeePlayTime;
	}

	/**
	 * 单个视频直接播放，专辑进入详情页
	 */
	public static final int VIDEO_NORMAL_TYPE = 0;
	/**
	 * getVideoType returns either this value or VIDEO_NORMAL_TYPE; no other value is produced.
	 */
	public static final int VIDEO_ALBUM_TYPE = 1;

	public int getVideoType() {
		// Example: subjectId "123" gives VIDEO_ALBUM_TYPE (1), while null, "" or "0" give
		// VIDEO_NORMAL_TYPE (0). Any non-empty value other than "0", even non-numeric text, counts
		// as an album.
		return (subjectId == null || subjectId.length() == 0 || "0".equals(subjectId)) ? VIDEO_NORMAL_TYPE
				: VIDEO_ALBUM_TYPE;
	}

	/**
	 * 用接口返回的视频对象填充本对象
	 */
	public void parseJson(JSONObject object) {
		// convertToVideo writes into this same instance. A JSONException or NumberFormatException
		// is caught and dropped, so the object keeps whatever values it held when the exception
		// was thrown.
		try {
			JsonDataFactory.convertToVideo(object, this);
		} catch (JSONException e) {
		} catch (NumberFormatException e) {
		}
	}

}
