/*
 * Carries one video's metadata (titles, category, play position, pictures, credits, fee flags,
 * timing, region and source) between components as a mutable bean. Because it is Serializable, an
 * instance can go into Intent extras, and every non-transient field travels with it, including
 * fields that have only a setter. No field is checked or defaulted: strings start null, numbers 0
 * and push false until something sets them.
 */
package com.calmelia.tv.entity;

import java.io.Serializable;

/**
 * A video (an album or one of its episodes) as the "work" classes pass it around.
 */
public class Video implements Serializable {

    /**
     * Fixed so that serialized copies keep loading after compatible changes to the class; changing
     * it makes any Video already serialized fail to read back with InvalidClassException.
     */
    private static final long serialVersionUID = -2236813529880455170L;

    private String subjectId;
    private String subjectTitle;
    private String albumTitle;
    private String categoryId;
    /**
     * Has a getter but no setter, and nothing in this class assigns it, so it stays null unless
     * the object is filled outside these setters, such as by deserialization.
     */
    private String cate_code;
    /**
     * A long, while most other numeric fields are int; copying it into an int would truncate large
     * ids.
     */
    private long playId;
    private int playOrder;
    private int orderType;
    private String episode;
    private String url;
    private String bigPic;
    /**
     * Of the eight picture addresses, smallPic, horMiddlePic, horSmallPic and verMiddlePic have
     * only setters here; all are independent strings, with no fallback from one size to another.
     */
    private String smallPic;
    private String horBigPic;
    private String horMiddlePic;
    private String horSmallPic;
    private String verBigPic;
    private String verMiddlePic;
    private String verSmallPic;
    private String majorActor;
    private String direct;
    /**
     * Kept as text; nothing here parses it, so code that needs a number must handle null or
     * non-numeric values itself.
     */
    private String score;
    private String des;
    /**
     * vcount and mobileVCount are separate counters; mobileVCount has no setter and stays 0 unless
     * filled outside these setters.
     */
    private int vcount;
    private int total;
    private int mobileVCount;
    private String source;
    /**
     * tvIsFee, feeMonth, tvIsBlueRay and is_4k are int flags and is_sohu is a string; none is
     * range-checked here.
     */
    private int tvIsFee;
    private int feeMonth;
    private int tvIsBlueRay;
    private int is_4k;
    private String is_sohu;
    /**
     * timeLength and duration are independent longs with no unit conversion between them; duration
     * has only a getter and stays 0 unless filled outside these setters.
     */
    private long timeLength;
    private long duration;
    private String time;
    private String upTime;
    /**
     * An int, unlike the long timeLength, so a value beyond the int range cannot be stored here.
     */
    private int startTime;
    private String month;
    /**
     * year is text while tvYear is an int; the two are set separately and neither is derived from
     * the other.
     */
    private String year;
    private int tvYear;
    private String area;
    private String area_id;
    private String typeName;
    private String subCode;
    private int isEdit;
    private long lid;
    private int statCode;
    private String videoSource;
    /**
     * Has only a getter, so isPush returns false unless the field is filled outside these setters,
     * such as by deserialization.
     */
    private boolean push;

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectTitle() {
        return subjectTitle;
    }

    public void setSubjectTitle(String subjectTitle) {
        this.subjectTitle = subjectTitle;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCate_code() {
        return cate_code;
    }

    public long getPlayId() {
        return playId;
    }

    public void setPlayId(long playId) {
        this.playId = playId;
    }

    public int getPlayOrder() {
        return playOrder;
    }

    public void setPlayOrder(int playOrder) {
        this.playOrder = playOrder;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getEpisode() {
        return episode;
    }

    public void setEpisode(String episode) {
        this.episode = episode;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBigPic() {
        return bigPic;
    }

    public void setBigPic(String bigPic) {
        this.bigPic = bigPic;
    }

    public void setSmallPic(String smallPic) {
        this.smallPic = smallPic;
    }

    public String getHorBigPic() {
        return horBigPic;
    }

    public void setHorBigPic(String horBigPic) {
        this.horBigPic = horBigPic;
    }

    public void setHorMiddlePic(String horMiddlePic) {
        this.horMiddlePic = horMiddlePic;
    }

    public void setHorSmallPic(String horSmallPic) {
        this.horSmallPic = horSmallPic;
    }

    public String getVerBigPic() {
        return verBigPic;
    }

    public void setVerBigPic(String verBigPic) {
        this.verBigPic = verBigPic;
    }

    public void setVerMiddlePic(String verMiddlePic) {
        this.verMiddlePic = verMiddlePic;
    }

    public String getVerSmallPic() {
        return verSmallPic;
    }

    public void setVerSmallPic(String verSmallPic) {
        this.verSmallPic = verSmallPic;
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

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public int getVcount() {
        return vcount;
    }

    public void setVcount(int vcount) {
        this.vcount = vcount;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getMobileVCount() {
        return mobileVCount;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getTvIsFee() {
        return tvIsFee;
    }

    public void setTvIsFee(int tvIsFee) {
        this.tvIsFee = tvIsFee;
    }

    public int getFeeMonth() {
        return feeMonth;
    }

    public void setFeeMonth(int feeMonth) {
        this.feeMonth = feeMonth;
    }

    public void setTvIsBlueRay(int tvIsBlueRay) {
        this.tvIsBlueRay = tvIsBlueRay;
    }

    public void setIs_4k(int is_4k) {
        this.is_4k = is_4k;
    }

    public void setIs_sohu(String is_sohu) {
        this.is_sohu = is_sohu;
    }

    public long getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(long timeLength) {
        this.timeLength = timeLength;
    }

    public long getDuration() {
        return duration;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUpTime(String upTime) {
        this.upTime = upTime;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setTvYear(int tvYear) {
        this.tvYear = tvYear;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getSubCode() {
        return subCode;
    }

    public void setSubCode(String subCode) {
        this.subCode = subCode;
    }

    public int getIsEdit() {
        return isEdit;
    }

    public void setIsEdit(int isEdit) {
        this.isEdit = isEdit;
    }

    public void setLid(long lid) {
        this.lid = lid;
    }

    public int getStatCode() {
        return statCode;
    }

    public void setStatCode(int statCode) {
        this.statCode = statCode;
    }

    public String getVideoSource() {
        return videoSource;
    }

    public void setVideoSource(String videoSource) {
        this.videoSource = videoSource;
    }

    public boolean isPush() {
        return push;
    }
}
