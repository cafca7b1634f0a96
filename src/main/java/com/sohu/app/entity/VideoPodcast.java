/*
 * Serializable podcast video record in which every field is a String, including numeric-looking
 * ones such as the id, length, size and upload time, so no parsing happens here. Only
 * categoriesId, cutCoverURL, id and title have getters; the remaining fields have setters only and
 * are never read back by this class.
 */
package com.sohu.app.entity;

import java.io.Serializable;

/**
 * 播客视频
 */
public class VideoPodcast implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized records readable across compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    private String categoriesId;
    private String coverIndex;
    private String cusCoverURL;
    private String cutCoverURL;
    private String delTag;
    private String fileIds;
    private String id;
    private String introduction;
    private String lastModified;
    private String search;
    private String status;
    private String tag;
    private String title;
    private String uploadFrom;
    private String uploadIp;
    private String uploadTime;
    private String userId;
    /**
     * videoLength and videoSize are kept as strings; callers must convert them before doing
     * arithmetic.
     */
    private String videoLength;
    private String videoSize;
    private String videoType;

    public String getCategoriesId() {
        return categoriesId;
    }

    public void setCategoriesId(String categoriesId) {
        this.categoriesId = categoriesId;
    }

    public void setCoverIndex(String coverIndex) {
        this.coverIndex = coverIndex;
    }

    public void setCusCoverURL(String cusCoverURL) {
        this.cusCoverURL = cusCoverURL;
    }

    public String getCutCoverURL() {
        return cutCoverURL;
    }

    public void setCutCoverURL(String cutCoverURL) {
        this.cutCoverURL = cutCoverURL;
    }

    public void setDelTag(String delTag) {
        this.delTag = delTag;
    }

    public void setFileIds(String fileIds) {
        this.fileIds = fileIds;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUploadFrom(String uploadFrom) {
        this.uploadFrom = uploadFrom;
    }

    public void setUploadIp(String uploadIp) {
        this.uploadIp = uploadIp;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVideoLength(String videoLength) {
        this.videoLength = videoLength;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }
}
