/*
 * Groups tabs: each entry pairs an int order with a list of HomeTab.TabItem, and nothing here
 * sorts entries by that order.
 */
package com.cybenia.tv.vod.lib.model;

import com.cybenia.tv.vod.model.HomeTab;

import java.util.List;

public class ChannelList {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int order;
        private List<HomeTab.TabItem> channelLists;

        public int getOrder() {
            return order;
        }

        public List<HomeTab.TabItem> getChannelLists() {
            return channelLists;
        }
    }
}
