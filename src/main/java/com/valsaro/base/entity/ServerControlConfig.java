/*
 * Holds the on/off switches the server can control, plus an advert load timeout. Each switch is an
 * int whose field initializer gives the default until a setter stores a new value. For all
 * switches but defaultSetting, 1 means on and 0 means off. Getters and setters pass values
 * straight through with no range check, so any int is kept as given.
 */
package com.valsaro.base.entity;

/**
 * 服务器端控制开关类
 */

public class ServerControlConfig {

    //使用服务器控制，默认不打开
    private int openfrontAds=0;

    //3g下播放时是否播放广告 0为关闭，1为打开
    private int advertise3g=0;

    //是否打开连播 0为关闭，1为打开
    private int continuedPlay=1;

    //是否打开悟空下载 0为关闭，1为打开
    private int sohuappdownload=0;

    //是否打开视频下载 0为关闭，1为打开
    private int videodownload=1;

    //是否打开广告 0为关闭，1为打开 -- 搜狐
    private int sohuAds=1;

    //是否打开广告 0为关闭，1为打开 -- 大团
    private int advert= 1;

    //广告加载超时时间
    private int advertiesTimeOut=3000;

    //是否打开合作方广告 0为关闭，1为打开
    private int partnerAds=1;

    //关闭默认设置 0为开启，1为不开启
    private int defaultSetting=0;

    //是否打开合作方连播 0为关闭，1为打开
    private int partnerContinuedPlay=1;

    /**
     * Defaults to 0, so this switch stays off unless a setter turns it on.
     */
    public int getOpenfrontAds() {
        return openfrontAds;
    }

    public void setOpenfrontAds(int openfrontAds) {
        this.openfrontAds = openfrontAds;
    }

    public int getAdvertise3g() {
        return advertise3g;
    }

    public void setAdvertise3g(int advertise3g) {
        this.advertise3g = advertise3g;
    }

    /**
     * Defaults to 1, so continuous play stays on unless set to 0.
     */
    public int getContinuedPlay() {
        return continuedPlay;
    }

    public void setContinuedPlay(int continuedPlay) {
        this.continuedPlay = continuedPlay;
    }

    public int getSohuappdownload() {
        return sohuappdownload;
    }

    public void setSohuappdownload(int sohuappdownload) {
        this.sohuappdownload = sohuappdownload;
    }

    public int getVideodownload() {
        return videodownload;
    }

    public void setVideodownload(int videodownload) {
        this.videodownload = videodownload;
    }

    public int getSohuAds() {
        return sohuAds;
    }

    public void setSohuAds(int sohuAds) {
        this.sohuAds = sohuAds;
    }

    public int getAdvert() {
        return advert;
    }

    public void setAdvert(int advert) {
        this.advert = advert;
    }

    /**
     * Defaults to 3000; the unit is not fixed here and is decided by the code that reads it.
     */
    public int getAdvertiesTimeOut() {
        return advertiesTimeOut;
    }

    public void setAdvertiesTimeOut(int advertiesTimeOut) {
        this.advertiesTimeOut = advertiesTimeOut;
    }

    public int getPartnerAds() {
        return partnerAds;
    }

    public void setPartnerAds(int partnerAds) {
        this.partnerAds = partnerAds;
    }

    /**
     * The sense is reversed from the other switches: the default 0 means the default settings are
     * in use, and 1 turns them off.
     */
    public int getDefaultSetting() {
        return defaultSetting;
    }

    public void setDefaultSetting(int defaultSetting) {
        this.defaultSetting = defaultSetting;
    }

    public int getPartnerContinuedPlay() {
        return partnerContinuedPlay;
    }

    public void setPartnerContinuedPlay(int partnerContinuedPlay) {
        this.partnerContinuedPlay = partnerContinuedPlay;
    }
}
