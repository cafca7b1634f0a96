/*
 * Read-only response holder with an integer status, a message and a nested data entity that
 * carries one integer, rtime; it has getters and no setters.
 */
package com.cybenia.tv.vod.account.login;

public class ConfigInfo {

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
        private int rtime;

        public int getRtime() {
            return rtime;
        }
    }
}
