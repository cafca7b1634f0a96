/*
 * Plain data object for a favourite, with accessors and no logic. It extends UserRecord and
 * overrides getOrder to return its own order field. Here month and year are strings, while
 * PlayHistory stores them as ints.
 */
package com.calmelia.tv.db.entity;

/**
 * A favourite, local or cloud.
 */
public class Collect extends UserRecord {

    /**
     * A fixed serialVersionUID lets compatible field changes still read serialized favourites;
     * changing it makes earlier serialized data fail to deserialize.
     */
    private static final long serialVersionUID = 3395462137045573127L;

    private long favorId;
    private String subjectTitle;
    private long collectTime;
    private String collectPic;
    private String actorName;
    /**
     * Read through getIsVip, not isVip, and stored as a boolean, unlike PlayHistory's int tvIsFee.
     */
    private boolean isVip;
    private int feeMonth;
    private int order;
    private long totalTimeLength;
    private String direct;
    private String score;
    private String des;
    private int vcount;
    private String source;
    /**
     * month and year are strings here, so unlike PlayHistory's int fields they can hold any text
     * or be null.
     */
    private String month;
    private String year;
    private int orderType;
    private String episode;
    private String videoUrl;

    public long getFavorId() {
        return favorId;
    }

    public void setFavorId(long favorId) {
        this.favorId = favorId;
    }

    public String getSubjectTitle() {
        return subjectTitle;
    }

    public void setSubjectTitle(String subjectTitle) {
        this.subjectTitle = subjectTitle;
    }

    public void setCollectTime(long collectTime) {
        this.collectTime = collectTime;
    }

    public String getCollectPic() {
        return collectPic;
    }

    public void setCollectPic(String collectPic) {
        this.collectPic = collectPic;
    }

    public String getActorName() {
        return actorName;
    }

    public void setActorName(String actorName) {
        this.actorName = actorName;
    }

    public boolean getIsVip() {
        return isVip;
    }

    public void setIsVip(boolean isVip) {
        this.isVip = isVip;
    }

    public int getFeeMonth() {
        return feeMonth;
    }

    public void setFeeMonth(int feeMonth) {
        this.feeMonth = feeMonth;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public long getTotalTimeLength() {
        return totalTimeLength;
    }

    public void setTotalTimeLength(long totalTimeLength) {
        this.totalTimeLength = totalTimeLength;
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

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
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

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * Returns the value last given to setOrder, or 0 if it was never set.
     */
    @Override
    public int getOrder() {
        return order;
    }
}
