/*
 * Holds one string result inside a data object, with no status field.
 */
package com.cybenia.tv.vod.lib.model;

public class CancelChasePlayModel {

    public DataEntity data;

    public static class DataEntity {
        public String result;
    }
}
