/*
 * Serializable news category made of an integer id, a name and a vmsId, filled through setters
 * only.
 */
package com.sohu.app.entity;

import java.io.Serializable;

/**
 * 新闻分类
 */
public class NewsSortType implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private int vmsId;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVmsId(int vmsId) {
        this.vmsId = vmsId;
    }
}
