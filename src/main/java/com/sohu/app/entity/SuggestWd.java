/*
 * Serializable suggested search word; only the tvName string is stored.
 */
package com.sohu.app.entity;

import java.io.Serializable;

/**
 * 搜索联想词
 */
public class SuggestWd implements Serializable {

    private static final long serialVersionUID = 1L;

    private String tvName;

    public String getTvName() {
        return tvName;
    }

    public void setTvName(String tvName) {
        this.tvName = tvName;
    }
}
