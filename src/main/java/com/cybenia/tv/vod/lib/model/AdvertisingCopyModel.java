/*
 * Nests one string, pre_paster, under a data object; data can be null, so check it before reading
 * the string.
 */
package com.cybenia.tv.vod.lib.model;

public class AdvertisingCopyModel {

    private CopyBean data;

    public CopyBean getData() {
        return data;
    }

    public static class CopyBean {
        private String pre_paster;

        public String getPre_paster() {
            return pre_paster;
        }
    }
}
