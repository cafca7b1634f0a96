/*
 * Holds an outer status and a data object with its own status, an MD5 string and a download URL.
 * The two status fields are separate values.
 */
package com.cybenia.tv.vod.lib.model;

public class SkinInfo {

    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int status;
        private String md5;
        private String downloadUrl;

        public int getStatus() {
            return status;
        }

        public String getMd5() {
            return md5;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }
    }
}
