/*
 * Holds one live channel: its id, name, icon, stream addresses, the programmes now and next, and
 * their times. LiveDetail exposes it through getVideoLive. Every field has a plain getter and
 * setter with no checks or parsing, so all times stay strings as received.
 */
package com.valsaro.base.entity;

public class VideoLive {
    
    /**
     * icoBigPic:"",//频道图标大图 id:4,//频道ID lowerUrl:"",//压制流url地址
     * position:0,// name:"搜狐高清",//频道名称 now:"",//当前播出 soon:""//下一播出
     */
    
    // //频道图标大图
    private String icoBigPic;
    
    // //频道ID
    private int tvId;
    
    // //压制流url地址
    private String lowerUrl;
    
    // //频道名称
    private String name;
    
    // //当前播出
    private String now;
    
    // 下一播出
    private String soon;
    
    /**
     * Sits outside the field list in the note above; it is set and read only through setLiveUrl
     * and getLiveUrl.
     */
    private String liveUrl;
    
    /**
     * Kept as text; nothing here parses it into a time value.
     */
    private String soonTime;
    
    /**
     * This channel-level time is separate from the time string that LiveDetail holds for the page.
     */
    private String time;
    
    public String getLiveUrl() {
	return liveUrl;
    }
    
    public void setLiveUrl(String url) {
	this.liveUrl = url;
    }
    
    public String getName() {
	return name;
    }
    
    public void setName(String name) {
	this.name = name;
    }
    
    public String getNow() {
	return now;
    }
    
    public void setNow(String now) {
	this.now = now;
    }
    
    public String getSoon() {
	return soon;
    }
    
    public void setSoon(String soon) {
	this.soon = soon;
    }
    
    public int getTvId() {
	return tvId;
    }
    
    public void setTvId(int tvId) {
	this.tvId = tvId;
    }
    
    public String getIcoBigPic() {
	return icoBigPic;
    }
    
    public void setIcoBigPic(String icoBigPic) {
	this.icoBigPic = icoBigPic;
    }
    
    public String getTime() {
	return time;
    }
    
    public void setTime(String time) {
	this.time = time;
    }
    
    public String getLowerUrl() {
	return lowerUrl;
    }
    
    public void setLowerUrl(String lowerUrl) {
	this.lowerUrl = lowerUrl;
    }
    
    public String getSoonTime() {
	return soonTime;
    }
    
    public void setSoonTime(String soonTime) {
	this.soonTime = soonTime;
    }
}
