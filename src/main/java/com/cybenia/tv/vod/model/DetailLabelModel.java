/*
 * Immutable holder of a label's type, name and category id, set once by the constructor and read
 * through getters.
 */
package com.cybenia.tv.vod.model;

public class DetailLabelModel {

    private int type;
    private String name;
    private int ottCateId;

    public DetailLabelModel(int type, String name, int ottCateId) {
        this.type = type;
        this.name = name;
        this.ottCateId = ottCateId;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getOttCateId() {
        return ottCateId;
    }
}
