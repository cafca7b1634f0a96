/*
 * Carries what one playback needs, as a mutable bean filled through setters. Most fields are
 * write-only here: only categoryID, urlMap and urlMapType can be read back, so the address lookup
 * is the part other code queries. Both maps are keyed by definition name, yet nothing here keeps
 * their key sets in step.
 */
package com.calmelia.tv.work.player.entity;

import com.calmelia.tv.entity.PlayUrl;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * What the player plays: the video, its album and category, its play addresses by definition name
 * (urlMap, and the definition ids by name in urlMapType) and the values play logs report.
 */
public class PlayInfo {

    /**
     * No constants are declared for type or the other int codes, and nothing in this class checks
     * their range.
     */
    private int type;
    /**
     * videoID and albumID are Strings, whereas AlbumVideo and AlbumDetail give their ids as long.
     * Such ids must be turned into text before they are set here.
     */
    private String videoID;
    private String videoIdForDlna;
    private String albumID;
    private String tvID;
    private String categoryID;
    private String subCategoryID;
    private String cateCode;
    private boolean fee;
    private int allCount;
    private String videoTitle;
    private int videoOrderType;
    private int videoOrder;
    private String majorActor;
    private String year;
    private String month;
    private String imgUrl;
    private int isEdit;
    private String statCode;
    private int duration;
    private String enterID;
    private int headStartTime;
    private boolean jumpHead;
    private String vc;
    private String playInfoSource;
    private String area;
    private String siteName;
    private String isSohu;
    private int currentDefinitionType;
    private String liveChannelID;
    private String liveStreamID;
    /**
     * LinkedHashMap keeps insertion order, so iterating urlMap lists definitions in the order they
     * were put. For example, putting x and then y yields x, y, and putting x again later still
     * keeps x first.
     */
    private LinkedHashMap<String, PlayUrl> urlMap;
    /**
     * A plain HashMap has no defined order, so this map serves lookups by definition name, not
     * listing.
     */
    private HashMap<String, String> urlMapType;

    public void setType(int type) {
        this.type = type;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }

    public void setVideoIdForDlna(String videoIdForDlna) {
        this.videoIdForDlna = videoIdForDlna;
    }

    public void setAlbumID(String albumID) {
        this.albumID = albumID;
    }

    public void setTvID(String tvID) {
        this.tvID = tvID;
    }

    /**
     * The only getter for a scalar field. It returns null until setCategoryID has been called.
     */
    public String getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public void setSubCategoryID(String subCategoryID) {
        this.subCategoryID = subCategoryID;
    }

    public void setCateCode(String cateCode) {
        this.cateCode = cateCode;
    }

    public void setFee(boolean fee) {
        this.fee = fee;
    }

    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public void setVideoOrderType(int videoOrderType) {
        this.videoOrderType = videoOrderType;
    }

    public void setVideoOrder(int videoOrder) {
        this.videoOrder = videoOrder;
    }

    public void setMajorActor(String majorActor) {
        this.majorActor = majorActor;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIsEdit(int isEdit) {
        this.isEdit = isEdit;
    }

    public void setStatCode(String statCode) {
        this.statCode = statCode;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEnterID(String enterID) {
        this.enterID = enterID;
    }

    public void setHeadStartTime(int headStartTime) {
        this.headStartTime = headStartTime;
    }

    public void setJumpHead(boolean jumpHead) {
        this.jumpHead = jumpHead;
    }

    public void setVc(String vc) {
        this.vc = vc;
    }

    public void setPlayInfoSource(String playInfoSource) {
        this.playInfoSource = playInfoSource;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public void setIsSohu(String isSohu) {
        this.isSohu = isSohu;
    }

    public void setCurrentDefinitionType(int currentDefinitionType) {
        this.currentDefinitionType = currentDefinitionType;
    }

    public void setLiveChannelID(String liveChannelID) {
        this.liveChannelID = liveChannelID;
    }

    public void setLiveStreamID(String liveStreamID) {
        this.liveStreamID = liveStreamID;
    }

    /**
     * Returns the stored map itself, not a copy, so changes made through it alter this object. It
     * is null until setUrlMap is called.
     */
    public LinkedHashMap<String, PlayUrl> getUrlMap() {
        return urlMap;
    }

    /**
     * Keeps the caller's map by reference, so later changes the caller makes to that map show
     * through getUrlMap.
     */
    public void setUrlMap(LinkedHashMap<String, PlayUrl> urlMap) {
        this.urlMap = urlMap;
    }

    /**
     * Follows the same live-map rule as getUrlMap: the result is null until set, and edits go
     * straight into this object.
     */
    public HashMap<String, String> getUrlMapType() {
        return urlMapType;
    }

    public void setUrlMapType(HashMap<String, String> urlMapType) {
        this.urlMapType = urlMapType;
    }
}
