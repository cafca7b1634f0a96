package com.calmelia.tv.entity;

/**
 * One play address of a video: its definition id and name.
 */
public class PlayUrl {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
