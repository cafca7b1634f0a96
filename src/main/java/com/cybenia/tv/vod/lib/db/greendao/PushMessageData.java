/*
 * Holds one row of the PUSH_MESSAGE_DATA table as a plain mutable bean that PushMessageDataDao
 * fills from cursor rows and reads when binding insert and update statements. Every field is a
 * boxed type, so a SQL NULL maps to null rather than to a default such as 0.
 */
package com.cybenia.tv.vod.lib.db.greendao;

public class PushMessageData {

    /**
     * Row key stored in the _id column; it stays null until the entity is inserted, when the DAO
     * writes the new row id back through setId.
     */
    private Long id;
    private Long msgId;
    private Integer aid;
    private Integer vid;
    private String title;
    private String desc;
    private String cover;
    private Long expire;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getMsgId() {
        return msgId;
    }

    public void setMsgId(Long msgId) {
        this.msgId = msgId;
    }

    public Integer getAid() {
        return aid;
    }

    public void setAid(Integer aid) {
        this.aid = aid;
    }

    public Integer getVid() {
        return vid;
    }

    public void setVid(Integer vid) {
        this.vid = vid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public Long getExpire() {
        return expire;
    }

    public void setExpire(Long expire) {
        this.expire = expire;
    }
}
