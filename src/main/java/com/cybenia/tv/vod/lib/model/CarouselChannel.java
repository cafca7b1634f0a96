/*
 * Describes a response with status, message and a data block whose result holds a list of loop
 * channels. The outer layers are read-only, but each channel entry has a setter for every field,
 * so entries can be edited in place after they are read. Reaching the list means going through
 * data, then result, then loopChannels, and any of these may be null.
 */
package com.cybenia.tv.vod.lib.model;

import java.util.List;

public class CarouselChannel {

    private int status;
    private String message;
    private DataEntity data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private ResultEntity result;

        public ResultEntity getResult() {
            return result;
        }

        public static class ResultEntity {
            private List<LoopChannelsEntity> loopChannels;

            public List<LoopChannelsEntity> getLoopChannels() {
                return loopChannels;
            }

            /**
             * One channel entry holds identifiers, display text, an order value, the current
             * video's id, data type and name, and a start time. Because entries are mutable, a
             * change made through a setter is seen by every holder of the same reference.
             */
            public static class LoopChannelsEntity {
                private int id;
                private String name;
                private String comment;
                private int order;
                private int videoId;
                private int dataType;
                private String currentVideoName;
                /**
                 * Stored as a long, unlike the int ids; this class does not fix its unit.
                 */
                private long startTime;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getComment() {
                    return comment;
                }

                public void setComment(String comment) {
                    this.comment = comment;
                }

                public int getOrder() {
                    return order;
                }

                public void setOrder(int order) {
                    this.order = order;
                }

                public int getVideoId() {
                    return videoId;
                }

                public void setVideoId(int videoId) {
                    this.videoId = videoId;
                }

                public int getDataType() {
                    return dataType;
                }

                public void setDataType(int dataType) {
                    this.dataType = dataType;
                }

                public String getCurrentVideoName() {
                    return currentVideoName;
                }

                public void setCurrentVideoName(String currentVideoName) {
                    this.currentVideoName = currentVideoName;
                }

                public long getStartTime() {
                    return startTime;
                }

                public void setStartTime(long startTime) {
                    this.startTime = startTime;
                }
            }
        }
    }
}
