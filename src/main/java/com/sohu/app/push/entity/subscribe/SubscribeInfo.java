/*
 * Serializable group of subscribed playlists under one category, holding the category id and name,
 * a size count and the array of SubscribeSubjectInfo entries.
 */
package com.sohu.app.push.entity.subscribe;

import java.io.Serializable;

/**
 * 某分类下的订阅专辑
 */
public class SubscribeInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int catId;
    private String catName;
    /**
     * Stored as given; nothing here ties it to the length of the subscribe array.
     */
    private int size;
    private SubscribeSubjectInfo[] subscribe;

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setSubscribe(SubscribeSubjectInfo[] subscribe) {
        this.subscribe = subscribe;
    }
}
