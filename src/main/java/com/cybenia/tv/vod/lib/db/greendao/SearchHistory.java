/*
 * Holds one row of the SEARCH_HISTORY table as a mutable bean that SearchHistoryDao fills from
 * cursor rows and reads when binding statements. All sixteen fields are boxed types, so an unset
 * value is null and is stored as SQL NULL rather than as 0 or an empty string. Integer fields map
 * to INTEGER columns read with getInt, Long fields to INTEGER columns read with getLong, and
 * String fields to TEXT.
 */
package com.cybenia.tv.vod.lib.db.greendao;

public class SearchHistory {

    /**
     * Row key in the _id column; null before insertion, then set to the new row id by the DAO.
     */
    private Long id;
    private Integer albumId;
    private String albumTitle;
    private Long cid;
    /**
     * Both picture strings keep their underscored names as the property names and map to the
     * PIC_480_660 and PIC_640_480 TEXT columns.
     */
    private String pic_480_660;
    private String pic_640_480;
    private Integer tvType;
    private Integer tvIsFee;
    private Integer ottFee;
    private Integer cornerType;
    private Integer clickCount;
    private Long playCount;
    private Long playOrder;
    private Long playTimeSecond;
    /**
     * Kept as a string in a TEXT column, so SQL comparisons and ORDER BY on SHOW_DATE work on the
     * text, not on a parsed date.
     */
    private String showDate;
    private Long totalEpisode;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getAlbumId() {
        return albumId;
    }

    public void setAlbumId(Integer albumId) {
        this.albumId = albumId;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public Long getCid() {
        return cid;
    }

    public void setCid(Long cid) {
        this.cid = cid;
    }

    public String getPic_480_660() {
        return pic_480_660;
    }

    public void setPic_480_660(String pic_480_660) {
        this.pic_480_660 = pic_480_660;
    }

    public String getPic_640_480() {
        return pic_640_480;
    }

    public void setPic_640_480(String pic_640_480) {
        this.pic_640_480 = pic_640_480;
    }

    public Integer getTvType() {
        return tvType;
    }

    public void setTvType(Integer tvType) {
        this.tvType = tvType;
    }

    public Integer getTvIsFee() {
        return tvIsFee;
    }

    public void setTvIsFee(Integer tvIsFee) {
        this.tvIsFee = tvIsFee;
    }

    public Integer getOttFee() {
        return ottFee;
    }

    public void setOttFee(Integer ottFee) {
        this.ottFee = ottFee;
    }

    public Integer getCornerType() {
        return cornerType;
    }

    public void setCornerType(Integer cornerType) {
        this.cornerType = cornerType;
    }

    public Integer getClickCount() {
        return clickCount;
    }

    public void setClickCount(Integer clickCount) {
        this.clickCount = clickCount;
    }

    public Long getPlayCount() {
        return playCount;
    }

    public void setPlayCount(Long playCount) {
        this.playCount = playCount;
    }

    public Long getPlayOrder() {
        return playOrder;
    }

    public void setPlayOrder(Long playOrder) {
        this.playOrder = playOrder;
    }

    public Long getPlayTimeSecond() {
        return playTimeSecond;
    }

    public void setPlayTimeSecond(Long playTimeSecond) {
        this.playTimeSecond = playTimeSecond;
    }

    public String getShowDate() {
        return showDate;
    }

    public void setShowDate(String showDate) {
        this.showDate = showDate;
    }

    public Long getTotalEpisode() {
        return totalEpisode;
    }

    public void setTotalEpisode(Long totalEpisode) {
        this.totalEpisode = totalEpisode;
    }
}
