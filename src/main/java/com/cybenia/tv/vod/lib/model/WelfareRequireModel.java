/*
 * Holds a status, a message and data carrying a single cardno string.
 */
package com.cybenia.tv.vod.lib.model;

public class WelfareRequireModel {

    public int status;
    public String message;
    public DataEntity data;

    public static class DataEntity {
        public String cardno;
    }
}
