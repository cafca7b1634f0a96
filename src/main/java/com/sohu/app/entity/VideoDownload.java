/*
 * An offline download entry that adds video information (play id, titles, subject and category
 * ids, durations, download state, picture URL and episode number) to the fields inherited from
 * DownloadTaskInfo. Every added field has a plain getter and setter with no validation.
 */
package com.sohu.app.entity;

import com.sohu.app.download.entity.DownloadTaskInfo;
import java.io.Serializable;

/**
 * 离线下载的视频：下载任务信息加上视频信息
 */
public class VideoDownload extends DownloadTaskInfo implements Serializable {

    /**
     * A fixed serialVersionUID keeps stored entries readable across compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    private long playId;
    private String vdTitle;
    private long subjectId;
    private String subjectTitle;
    private int categoryId;
    /**
     * timeLength and playedTime are ints, while playId and subjectId are longs.
     */
    private int timeLength;
    private int playedTime;
    /**
     * downingState and isFinished are plain ints; the class accepts any value without checking it.
     */
    private int downingState;
    private int isFinished;
    private String vdPicUrl;
    /**
     * ji is stored and returned unchanged.
     */
    private int ji;

    public long getPlayId() {
        return playId;
    }

    public void setPlayId(long playId) {
        this.playId = playId;
    }

    public String getVdTitle() {
        return vdTitle;
    }

    public void setVdTitle(String vdTitle) {
        this.vdTitle = vdTitle;
    }

    public long getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(long subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectTitle() {
        return subjectTitle;
    }

    public void setSubjectTitle(String subjectTitle) {
        this.subjectTitle = subjectTitle;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(int timeLength) {
        this.timeLength = timeLength;
    }

    public int getPlayedTime() {
        return playedTime;
    }

    public void setPlayedTime(int playedTime) {
        this.playedTime = playedTime;
    }

    public int getDowningState() {
        return downingState;
    }

    public void setDowningState(int downingState) {
        this.downingState = downingState;
    }

    public int getIsFinished() {
        return isFinished;
    }

    public void setIsFinished(int isFinished) {
        this.isFinished = isFinished;
    }

    public String getVdPicUrl() {
        return vdPicUrl;
    }

    public void setVdPicUrl(String vdPicUrl) {
        this.vdPicUrl = vdPicUrl;
    }

    public int getJi() {
        return ji;
    }

    public void setJi(int ji) {
        this.ji = ji;
    }
}
