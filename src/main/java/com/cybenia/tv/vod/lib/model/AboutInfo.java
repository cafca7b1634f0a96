/*
 * Holds a status code and a nested Data block of public, mutable string contact and
 * version-description fields.
 */
package com.cybenia.tv.vod.lib.model;

public class AboutInfo {

    public int status;
    public Data data;

    public static class Data {
        public String telephone;
        public String qq;
        public String weixin;
        public String weixin_qrcode;
        public String version_desc;
    }
}
