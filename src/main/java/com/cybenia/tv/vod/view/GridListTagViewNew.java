package com.cybenia.tv.vod.view;

import com.cybenia.tv.vod.lib.model.AllLabel;
import com.cybenia.tv.vod.lib.model.GridListTagMenuModel;

import java.util.List;

/**
 * Callbacks of the all-tags screen: the left category list and the tag grid of the chosen category.
 */
public interface GridListTagViewNew {

    void displayLeftListView(List<GridListTagMenuModel.DataEntity> dataEntities);

    void displayParentErrorView();

    void displayTagLoadingView();

    void displayTagView(AllLabel.DataEntity data);

    void displayTagErrorView(String error);

    void addTagItems(AllLabel.DataEntity data);
}
