/*
 * Wraps a data block that inherits LocationInfo's province list and adds a vipBtn object whose
 * class declares no fields.
 */
package com.cybenia.tv.vod.lib.model;

public class LocationConfigInfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends LocationInfo {
        private VipBtnBean vipBtn;

        public VipBtnBean getVipBtn() {
            return vipBtn;
        }

        public static class VipBtnBean {
        }
    }
}
