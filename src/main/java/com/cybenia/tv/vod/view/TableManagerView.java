package com.cybenia.tv.vod.view;

import com.cybenia.tv.vod.lib.model.ChannelList;

import java.util.List;

/**
 * The desk manager screen, shown with the server's tab groups.
 */
public interface TableManagerView {

    void displayTableManagerView(List<ChannelList.DataBean> dataList);
}
