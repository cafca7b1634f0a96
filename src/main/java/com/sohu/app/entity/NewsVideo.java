/*
 * Serializable news video record whose fields mirror the response keys, most of them with a
 * leading underscore that the setter names keep. Ids, kind and topic values are longs; play count,
 * time length and order are ints; pictures, URLs, keyword, media and upload time are strings. The
 * class has setters only and performs no parsing or validation.
 */
package com.sohu.app.entity;

import java.io.Serializable;

/**
 * 新闻视频
 */
public class NewsVideo implements Serializable {

    /**
     * A fixed serialVersionUID keeps previously serialized instances readable as long as field
     * changes stay serialization-compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * des is the only field without the underscore prefix.
     */
    private String des;
    private String _bigPic;
    private String _cmsId;
    private String _flvUrl;
    private long _id;
    private String _keyword;
    private long _kindId;
    private String _kindName;
    private String _media;
    private String _mp4Url;
    private int _playNum;
    private String _smallPic;
    private int _timeLength;
    private long _topicId;
    private long _tvnewsId;
    /**
     * The upload time is kept as an unparsed string.
     */
    private String _upTime;
    private long _videoId;
    private int _videoOrder;
    private String _videoTitle;

    public void setDes(String des) {
        this.des = des;
    }

    public void set_bigPic(String _bigPic) {
        this._bigPic = _bigPic;
    }

    public void set_cmsId(String _cmsId) {
        this._cmsId = _cmsId;
    }

    public void set_flvUrl(String _flvUrl) {
        this._flvUrl = _flvUrl;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public void set_keyword(String _keyword) {
        this._keyword = _keyword;
    }

    public void set_kindId(long _kindId) {
        this._kindId = _kindId;
    }

    public void set_kindName(String _kindName) {
        this._kindName = _kindName;
    }

    public void set_media(String _media) {
        this._media = _media;
    }

    public void set_mp4Url(String _mp4Url) {
        this._mp4Url = _mp4Url;
    }

    public void set_playNum(int _playNum) {
        this._playNum = _playNum;
    }

    public void set_smallPic(String _smallPic) {
        this._smallPic = _smallPic;
    }

    public void set_timeLength(int _timeLength) {
        this._timeLength = _timeLength;
    }

    public void set_topicId(long _topicId) {
        this._topicId = _topicId;
    }

    public void set_tvnewsId(long _tvnewsId) {
        this._tvnewsId = _tvnewsId;
    }

    public void set_upTime(String _upTime) {
        this._upTime = _upTime;
    }

    public void set_videoId(long _videoId) {
        this._videoId = _videoId;
    }

    public void set_videoOrder(int _videoOrder) {
        this._videoOrder = _videoOrder;
    }

    public void set_videoTitle(String _videoTitle) {
        this._videoTitle = _videoTitle;
    }
}
