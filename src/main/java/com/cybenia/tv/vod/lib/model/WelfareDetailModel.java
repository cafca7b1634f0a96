/*
 * Public-field holder for one item with an id, name, poster and description, long start and end
 * times, total and left counts, and a cardno.
 */
package com.cybenia.tv.vod.lib.model;

public class WelfareDetailModel {

    public int status;
    public String message;
    public DataEntity data;

    public static class DataEntity {
        public int id;
        public String name;
        public String poster;
        public String description;
        public long startTime;
        public long endTime;
        public int totalCount;
        public int leftCount;
        public String cardno;
    }
}
