package com.cybenia.tv.vod.view;

import com.cybenia.tv.vod.lib.model.AllLabel;
import com.cybenia.tv.vod.lib.model.MenuListBean;
import com.cybenia.tv.vod.lib.model.VideoGridListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Callbacks of the category grid: the left sub-category list, the header tags and the video grid.
 */
public interface GridListViewNew {

    void updateLeftListView(List<MenuListBean.MenuDate> menuDataList);

    void displayLeftErrorView();

    void updateGridListView(VideoGridListBean.DataEntity dataEntity);

    void displayGridListErrorView(String exception);

    void displayGridListLoadingView();

    void addGridListItems(VideoGridListBean.DataEntity dataEntity);

    void addGridListItemsError();

    void setGridListHeaderData(ArrayList<AllLabel.LabelItem> labelItemArrayList);

    void catchGridListHeaderDataError();
}
