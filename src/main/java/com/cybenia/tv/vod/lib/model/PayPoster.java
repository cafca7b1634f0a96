/*
 * Describes a response with status, message and a data block holding one picture URL, item_pic.
 * All fields are read-only, and data may be null.
 */
package com.cybenia.tv.vod.lib.model;

public class PayPoster {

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
        private String item_pic;

        public String getItem_pic() {
            return item_pic;
        }
    }
}
