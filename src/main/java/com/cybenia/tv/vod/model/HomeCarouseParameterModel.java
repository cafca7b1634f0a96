/*
 * Three string fields exposed by getters only; with no setters or constructor they stay null
 * unless filled reflectively.
 */
package com.cybenia.tv.vod.model;

public class HomeCarouseParameterModel {

    private String loopChannelId;
    private String order;
    private String comment;

    public String getLoopChannelId() {
        return loopChannelId;
    }

    public String getOrder() {
        return order;
    }

    public String getComment() {
        return comment;
    }
}
