// Stand-in for the player SDK's play item (com.valsaro.sdk.entity.SohuPlayitemBuilder): the play
// URLs, the start position in seconds and the ids the SDK's statistics carry.
package com.valsaro.sdk.entity;

import com.sohu.ott.entity.PlayerSdkPlayInfo;

/**
 * Setters return this for chaining. The six URL setters write into the held PlayerSdkPlayInfo,
 * which is a fresh one at construction or whatever setPlayUrl last stored, so calling setPlayUrl
 * afterwards discards URLs set before it.
 */
public class SohuPlayitemBuilder {

    private PlayerSdkPlayInfo playInfo = new PlayerSdkPlayInfo();
    private int startPosition;
    private int sid;
    private int vid;
    private int type;
    private String tvVerId;
    private String td;
    private String mvvType;
    private String isVr;
    private String lb;
    private String catecode;
    private String cateid;
    private String isfee;
    private String ottfee;
    private String playid;

    public SohuPlayitemBuilder setPlayUrl(PlayerSdkPlayInfo playInfo) {
        this.playInfo = playInfo;
        return this;
    }

    public PlayerSdkPlayInfo getPlayUrl() {
        return playInfo;
    }

    public SohuPlayitemBuilder setOriginalUrl(String url) {
        playInfo.setOriginalUrl(url);
        return this;
    }

    public SohuPlayitemBuilder setHighUrl(String url) {
        playInfo.setHighUrl(url);
        return this;
    }

    public SohuPlayitemBuilder setSuperUrl(String url) {
        playInfo.setSuperUrl(url);
        return this;
    }

    public SohuPlayitemBuilder setBluerayUrl(String url) {
        playInfo.setBluerayUrl(url);
        return this;
    }

    public SohuPlayitemBuilder setFluencyUrl(String url) {
        playInfo.setFluencyUrl(url);
        return this;
    }

    public SohuPlayitemBuilder setFourkUrl(String url) {
        playInfo.setFourkUrl(url);
        return this;
    }

    public SohuPlayitemBuilder setStartPosition(int startPosition) {
        this.startPosition = startPosition;
        return this;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public SohuPlayitemBuilder setSid(int sid) {
        this.sid = sid;
        return this;
    }

    public SohuPlayitemBuilder setVid(int vid) {
        this.vid = vid;
        return this;
    }

    public SohuPlayitemBuilder setType(int type) {
        this.type = type;
        return this;
    }

    public SohuPlayitemBuilder setTvVerId(String tvVerId) {
        this.tvVerId = tvVerId;
        return this;
    }

    public SohuPlayitemBuilder setTd(String td) {
        this.td = td;
        return this;
    }

    public SohuPlayitemBuilder setMvvType(String mvvType) {
        this.mvvType = mvvType;
        return this;
    }

    public SohuPlayitemBuilder setIsVr(String isVr) {
        this.isVr = isVr;
        return this;
    }

    public SohuPlayitemBuilder setLb(String lb) {
        this.lb = lb;
        return this;
    }

    public SohuPlayitemBuilder setCatecode(String catecode) {
        this.catecode = catecode;
        return this;
    }

    public SohuPlayitemBuilder setCateid(String cateid) {
        this.cateid = cateid;
        return this;
    }

    public SohuPlayitemBuilder setIsfee(String isfee) {
        this.isfee = isfee;
        return this;
    }

    public SohuPlayitemBuilder setOttfee(String ottfee) {
        this.ottfee = ottfee;
        return this;
    }

    public SohuPlayitemBuilder setPlayid(String playid) {
        this.playid = playid;
        return this;
    }

    @Override
    public String toString() {
        return "SohuPlayitemBuilder{sid=" + sid + ", vid=" + vid + ", tvVerId=" + tvVerId + ", td=" + td
                + ", mvvType=" + mvvType + ", isVr=" + isVr + ", lb=" + lb + ", catecode=" + catecode
                + ", cateid=" + cateid + ", isfee=" + isfee + ", ottfee=" + ottfee + ", playid=" + playid
                + ", type=" + type + ", start=" + startPosition + "}";
    }
}
