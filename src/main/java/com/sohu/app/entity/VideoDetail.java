/*
 * Serializable description of a single episode. It holds an id and play id, title, duration and
 * file size, start and end times, URLs for several definitions plus mobile, web and original
 * sources, pictures, play order and a subject id. Most fields have a getter and a setter. des,
 * mPid, mWebVideoUrl and smallPic have setters only, so nothing in this class returns them. Every
 * value is stored as given, with no range checks or derivation between fields, and numeric fields
 * stay 0 until they are set.
 */
package com.sohu.app.entity;

import java.io.Serializable;

/**
 * 单集视频详情：播放id、集数、各清晰度地址、片头片尾时间
 */
public class VideoDetail implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized details readable across compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    private String des;
    private long mPid;
    private long timeLength;
    private String videoTitle;
    private long playId;
    private long fileSize;
    /**
     * The end and start times are plain longs; the class neither checks that start precedes end
     * nor assumes any unit.
     */
    private long tv_end_time;
    private long tv_start_time;
    /**
     * Each definition URL is independent and may stay null; nothing here falls back from one
     * definition to another.
     */
    private String superDefinitionUrl;
    private String highDefinitionUrl;
    private String standDefinitionUrl;
    private String mobileUrl;
    private String mWebVideoUrl;
    private String originalUrl;
    private String smallPic;
    private String bigPic;
    /**
     * playOrder is an int, while playId and detailsubjectId are longs.
     */
    private int playOrder;
    private long detailsubjectId;

    public void setDes(String des) {
        this.des = des;
    }

    public void setmPid(long mPid) {
        this.mPid = mPid;
    }

    public long getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(long timeLength) {
        this.timeLength = timeLength;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public long getPlayId() {
        return playId;
    }

    public void setPlayId(long playId) {
        this.playId = playId;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getTv_end_time() {
        return tv_end_time;
    }

    public void setTv_end_time(long tv_end_time) {
        this.tv_end_time = tv_end_time;
    }

    public long getTv_start_time() {
        return tv_start_time;
    }

    public void setTv_start_time(long tv_start_time) {
        this.tv_start_time = tv_start_time;
    }

    public String getSuperDefinitionUrl() {
        return superDefinitionUrl;
    }

    public void setSuperDefinitionUrl(String superDefinitionUrl) {
        this.superDefinitionUrl = superDefinitionUrl;
    }

    public String getHighDefinitionUrl() {
        return highDefinitionUrl;
    }

    public void setHighDefinitionUrl(String highDefinitionUrl) {
        this.highDefinitionUrl = highDefinitionUrl;
    }

    public String getStandDefinitionUrl() {
        return standDefinitionUrl;
    }

    public void setStandDefinitionUrl(String standDefinitionUrl) {
        this.standDefinitionUrl = standDefinitionUrl;
    }

    public String getMobileUrl() {
        return mobileUrl;
    }

    public void setMobileUrl(String mobileUrl) {
        this.mobileUrl = mobileUrl;
    }

    public void setmWebVideoUrl(String mWebVideoUrl) {
        this.mWebVideoUrl = mWebVideoUrl;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public void setSmallPic(String smallPic) {
        this.smallPic = smallPic;
    }

    public String getBigPic() {
        return bigPic;
    }

    public void setBigPic(String bigPic) {
        this.bigPic = bigPic;
    }

    public int getPlayOrder() {
        return playOrder;
    }

    public void setPlayOrder(int playOrder) {
        this.playOrder = playOrder;
    }

    public long getDetailsubjectId() {
        return detailsubjectId;
    }

    public void setDetailsubjectId(long detailsubjectId) {
        this.detailsubjectId = detailsubjectId;
    }
}
