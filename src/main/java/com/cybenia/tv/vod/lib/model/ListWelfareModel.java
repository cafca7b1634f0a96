/*
 * Holds a welfare activity list: status and message, then activityList entries, each with an id,
 * name, poster, state, type, total and remaining counts, start and end times and an order.
 */
package com.cybenia.tv.vod.lib.model;

import java.util.List;

public class ListWelfareModel {

    public int status;
    public String message;
    public DataEntity data;


    public static class DataEntity {
        public List<ActivityListEntity> activityList;

        public static class ActivityListEntity {
            public int id;
            public String name;
            public String poster;
            public int status;
            public int type;
            public int totalCount;
            public int leftCount;
            public long startTime;
            public long endTime;
            /**
             * cardno is untyped, so it keeps whatever form the response gave.
             */
            public Object cardno;
            public int order;
        }
    }
}
