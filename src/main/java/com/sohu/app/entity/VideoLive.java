/*
 * Serializable live channel record holding a big icon picture, live and lower URLs, a name, now
 * and soon strings, a time string and an integer tvId. The class has setters only, and each value
 * is stored as given without parsing.
 */
package com.sohu.app.entity;

import java.io.Serializable;

/**
 * 直播频道
 */
public class VideoLive implements Serializable {

    private static final long serialVersionUID = 1L;

    private String icoBigPic;
    private String liveUrl;
    private String lowerUrl;
    private String name;
    private String now;
    private String soon;
    private String time;
    private int tvId;

    public void setIcoBigPic(String icoBigPic) {
        this.icoBigPic = icoBigPic;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public void setLowerUrl(String lowerUrl) {
        this.lowerUrl = lowerUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNow(String now) {
        this.now = now;
    }

    public void setSoon(String soon) {
        this.soon = soon;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTvId(int tvId) {
        this.tvId = tvId;
    }
}
