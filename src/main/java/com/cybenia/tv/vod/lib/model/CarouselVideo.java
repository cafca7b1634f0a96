/*
 * Describes a response with status, message and a list of video entries, each giving a name, video
 * id, data type and a long start time. Unlike the channel entries in CarouselChannel, these
 * entries have no setters.
 */
package com.cybenia.tv.vod.lib.model;

import java.util.List;

public class CarouselVideo {

    private int status;
    private String message;
    private List<DataEntity> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String name;
        private int videoId;
        private int dataType;
        private long startTime;

        public String getName() {
            return name;
        }

        public int getVideoId() {
            return videoId;
        }

        public int getDataType() {
            return dataType;
        }

        public long getStartTime() {
            return startTime;
        }
    }
}
