package com.cybenia.tv.vod.view;

import com.cybenia.tv.vod.lib.model.VideoGridListBean;

/**
 * Callbacks of the label (attribute) grid screen.
 */
public interface LabelGridListView {

    void updateLabelGridListView(VideoGridListBean.DataEntity data);

    void displayErrorView();

    void addVideoItems(VideoGridListBean.DataEntity data);

    void addVideoItemsError();
}
