/*
 * Public-field holder for an outer status and data with its own status, target version,
 * description, download URL and MD5.
 */
package com.cybenia.tv.vod.lib.model;

public class UpdateInfo {

    public int status;
    public Data data;

    public static class Data {
        public int status;
        public String targetVersion;
        public String newDesc;
        public String downloadUrl;
        public String md5;
    }
}
