/*
 * Holds one play history record as eighteen boxed fields, the row form that PlayHistoryDao reads
 * from and writes to the PLAY_HISTORY table. Every field may be null, and a null field is stored
 * as SQL NULL. PlayHistoryService passes lists of these to HomeRecommendFragmentNew's history
 * tile. Field order matches the DAO's property ordinals, bind indexes and cursor offsets, so a new
 * field needs a matching change in each of them.
 */
package com.cybenia.tv.vod.lib.db.greendao;

public class PlayHistory {

    /**
     * Row key: null before insert, then set to the new row id by
     * PlayHistoryDao.updateKeyAfterInsert.
     */
    private Long id;
    /**
     * passport, episode, tvName, videoVerPic and videoHorPic are the String fields and are stored
     * as TEXT; all other fields are INTEGER columns.
     */
    private String passport;
    private Integer albumId;
    private Integer videoId;
    private Integer dataType;
    private Integer watchTime;
    /**
     * A Long like id, so it is read with getLong, while the Integer fields are read with getInt.
     */
    private Long recordTime;
    private Integer isCommit;
    private Integer categoryCode;
    private String episode;
    private String tvName;
    private Integer tvLength;
    private Integer videoOrder;
    private String videoVerPic;
    private String videoHorPic;
    private Integer cornerType;
    private Integer fee;
    private Integer ottFee;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPassport() {
        return passport;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public Integer getAlbumId() {
        return albumId;
    }

    public void setAlbumId(Integer albumId) {
        this.albumId = albumId;
    }

    public Integer getVideoId() {
        return videoId;
    }

    public void setVideoId(Integer videoId) {
        this.videoId = videoId;
    }

    public Integer getDataType() {
        return dataType;
    }

    public void setDataType(Integer dataType) {
        this.dataType = dataType;
    }

    public Integer getWatchTime() {
        return watchTime;
    }

    public void setWatchTime(Integer watchTime) {
        this.watchTime = watchTime;
    }

    public Long getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(Long recordTime) {
        this.recordTime = recordTime;
    }

    public Integer getIsCommit() {
        return isCommit;
    }

    public void setIsCommit(Integer isCommit) {
        this.isCommit = isCommit;
    }

    public Integer getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(Integer categoryCode) {
        this.categoryCode = categoryCode;
    }

    public String getEpisode() {
        return episode;
    }

    public void setEpisode(String episode) {
        this.episode = episode;
    }

    public String getTvName() {
        return tvName;
    }

    public void setTvName(String tvName) {
        this.tvName = tvName;
    }

    public Integer getTvLength() {
        return tvLength;
    }

    public void setTvLength(Integer tvLength) {
        this.tvLength = tvLength;
    }

    public Integer getVideoOrder() {
        return videoOrder;
    }

    public void setVideoOrder(Integer videoOrder) {
        this.videoOrder = videoOrder;
    }

    public String getVideoVerPic() {
        return videoVerPic;
    }

    public void setVideoVerPic(String videoVerPic) {
        this.videoVerPic = videoVerPic;
    }

    public String getVideoHorPic() {
        return videoHorPic;
    }

    public void setVideoHorPic(String videoHorPic) {
        this.videoHorPic = videoHorPic;
    }

    public Integer getCornerType() {
        return cornerType;
    }

    public void setCornerType(Integer cornerType) {
        this.cornerType = cornerType;
    }

    public Integer getFee() {
        return fee;
    }

    public void setFee(Integer fee) {
        this.fee = fee;
    }

    public Integer getOttFee() {
        return ottFee;
    }

    public void setOttFee(Integer ottFee) {
        this.ottFee = ottFee;
    }
}
