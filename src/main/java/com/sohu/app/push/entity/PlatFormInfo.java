/*
 * Serializable push platform information: an integer platform plus arrays of versions and
 * channels.
 */
package com.sohu.app.push.entity;

import java.io.Serializable;

/**
 * 推送平台信息：平台、版本和渠道
 */
public class PlatFormInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int plat;
    private String[] sver;
    private String[] channel;

    public void setPlat(int plat) {
        this.plat = plat;
    }

    /**
     * The array reference is stored directly, so later changes the caller makes to the array show
     * up here.
     */
    public void setSver(String[] sver) {
        this.sver = sver;
    }

    public void setChannel(String[] channel) {
        this.channel = channel;
    }
}
