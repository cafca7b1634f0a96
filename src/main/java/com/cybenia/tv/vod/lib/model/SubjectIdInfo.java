/*
 * Wraps a single string under data and returns it as stored.
 */
package com.cybenia.tv.vod.lib.model;

public class SubjectIdInfo {

    private String data;

    public String getData() {
        return data;
    }
}
