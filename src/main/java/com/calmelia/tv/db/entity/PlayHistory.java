/*
 * Data object for one play history record. PlayHistoryContentProvider fills it from a database row
 * or receives it as a cloud record, and writes it back through its toValues. The played episode
 * lives in realPlayOrder under two names: setOrder writes it, and both getOrder and
 * getRealPlayOrder read it.
 */
package com.calmelia.tv.db.entity;

/**
 * A play history record: a row of the sohu_video_history table or a cloud record.
 */
public class PlayHistory extends UserRecord {

    private static final long serialVersionUID = -5300446580263286826L;

    private String title;
    /**
     * Decides cloud merges, since updateRecordFromCloud keeps a local row only when that row's
     * value is strictly larger than this one.
     */
    private long lastWatchTime;
    private String picPath;
    private String actor;
    /**
     * Stored in REAL_PLAYORDER; there is no setter of this name, and setOrder fills it.
     */
    private int realPlayOrder;
    private String episode;
    private String direct;
    private String score;
    private String des;
    private int vcount;
    private String source;
    private long playedTime;
    /**
     * month and year are ints, stored in PLAYHISTORY_MONTH and PLAYHISTORY_YEAR.
     */
    private int month;
    private int year;
    private int orderType;
    private String clientType;
    private int tvIsFee;
    /**
     * An int flag kept in PLAYHISTORY_PLAY_COMPLETE rather than a boolean, so it round-trips
     * through getInt unchanged.
     */
    private int isComplete;
    private long duration;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getLastWatchTime() {
        return lastWatchTime;
    }

    public void setLastWatchTime(long lastWatchTime) {
        this.lastWatchTime = lastWatchTime;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getActor() {
        return actor;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public int getRealPlayOrder() {
        return realPlayOrder;
    }

    public String getEpisode() {
        return episode;
    }

    public void setEpisode(String episode) {
        this.episode = episode;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public int getVcount() {
        return vcount;
    }

    public void setVcount(int vcount) {
        this.vcount = vcount;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public long getPlayedTime() {
        return playedTime;
    }

    public void setPlayedTime(long playedTime) {
        this.playedTime = playedTime;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public int getTvIsFee() {
        return tvIsFee;
    }

    public void setTvIsFee(int tvIsFee) {
        this.tvIsFee = tvIsFee;
    }

    public int getIsComplete() {
        return isComplete;
    }

    public void setIsComplete(int isComplete) {
        this.isComplete = isComplete;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * The one-based position of the episode played.
     */
    public void setOrder(int order) {
        this.realPlayOrder = order;
    }

    /**
     * Overrides UserRecord and gives the same value as getRealPlayOrder.
     */
    @Override
    public int getOrder() {
        return realPlayOrder;
    }
}
