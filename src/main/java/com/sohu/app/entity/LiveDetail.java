/*
 * One entry of a live programme schedule holding an id, a name and a start date. The start date is
 * kept as the raw string, and the class offers setters only.
 */
package com.sohu.app.entity;

import java.io.Serializable;

/**
 * 直播节目单条目
 */
public class LiveDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private String startDate;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
