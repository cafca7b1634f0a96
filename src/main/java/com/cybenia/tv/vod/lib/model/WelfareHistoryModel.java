/*
 * Holds a status, a message and data with an award list. Each award has an activity id, a name, a
 * cardno and a long takeTime.
 */
package com.cybenia.tv.vod.lib.model;

import java.util.List;

public class WelfareHistoryModel {

    public int status;
    public String message;
    public DataEntity data;

    public static class DataEntity {
        public List<AwardEntity> awardList;

        public static class AwardEntity {
            public int activityId;
            public String name;
            public String cardno;
            public long takeTime;
        }
    }
}
