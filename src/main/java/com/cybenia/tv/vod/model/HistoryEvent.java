/*
 * Holds an event's type and id, set only in the constructor and exposed by no accessor.
 */
package com.cybenia.tv.vod.model;

public class HistoryEvent {

    private int mType;
    private int mId;

    public HistoryEvent(int type, int id) {
        mType = type;
        mId = id;
    }
}
