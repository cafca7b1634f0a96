/*
 * Mutable holder of video and episode fields for a partner entity, extending
 * BasePartner.BasePartnerEntity. Each field has a getter and setter pair with no checks, no
 * conversions and no side effects, so the object only carries whatever its caller last stored.
 */
package com.calmelia.tv.work.partner.entity;

import com.calmelia.tv.work.partner.base.BasePartner;

public class TCLEntity extends BasePartner.BasePartnerEntity {
    /**
     * Defaults to the app's own package name, while every other string field starts as an empty
     * string rather than null.
     */
    private String srcApp = "com.calmelia.tv";
    private String cateId = "";
    private String videoId = "";
    private String videoName = "";
    private String videoImgUrl = "";
    private String episodeId = "";
    /**
     * The three int fields start at 0. Nothing here ties currentPosition to duration or keeps
     * either within a range, so a position past the duration is stored as given.
     */
    private int episodeCount;
    private int currentPosition;
    private int duration;
    private String cmdinfo = "";
    private String userkey = "";
    private String episodeName = "";
    private String identifierType = "";

    public String getSrcApp() {
        return srcApp;
    }

    /**
     * Setters store the value as passed, including null, so the non-null defaults above hold only
     * until a caller passes null.
     */
    public void setSrcApp(String srcApp) {
        this.srcApp = srcApp;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoImgUrl() {
        return videoImgUrl;
    }

    public void setVideoImgUrl(String videoImgUrl) {
        this.videoImgUrl = videoImgUrl;
    }

    public String getEpisodeId() {
        return episodeId;
    }

    public void setEpisodeId(String episodeId) {
        this.episodeId = episodeId;
    }

    public int getEpisodeCount() {
        return episodeCount;
    }

    /**
     * episodeCount is independent of episodeId and episodeName; no setter updates any other field.
     */
    public void setEpisodeCount(int episodeCount) {
        this.episodeCount = episodeCount;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getCmdinfo() {
        return cmdinfo;
    }

    public void setCmdinfo(String cmdinfo) {
        this.cmdinfo = cmdinfo;
    }

    public String getUserkey() {
        return userkey;
    }

    public void setUserkey(String userkey) {
        this.userkey = userkey;
    }

    public String getEpisodeName() {
        return episodeName;
    }

    public void setEpisodeName(String episodeName) {
        this.episodeName = episodeName;
    }

    public String getIdentifierType() {
        return identifierType;
    }

    public void setIdentifierType(String identifierType) {
        this.identifierType = identifierType;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }
}
