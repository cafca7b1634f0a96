/*
 * Declares what a grid list screen for tags must do when driven from outside: take label items and
 * menu entries, show or hide loading, report errors for the list and the menu separately, update a
 * count, and hand back its header adapter.
 */
package com.cybenia.tv.vod.view;

import com.cybenia.tv.vod.adapter.GridListHeaderAdapter;
import com.cybenia.tv.vod.lib.model.AllLabel;
import com.cybenia.tv.vod.lib.model.GridListTagMenuModel;

import java.util.List;

public interface GridListTagView {
       void add(List<AllLabel.LabelItem> list);
       void disableLastItemViewListener();
       void activateLastItemViewListener();
       void onError();
       void hideLoading();
       void showLoading();
       void addMenu(List<GridListTagMenuModel.DataEntity> dataEntities);
       void setCount(int count);

       void onMenuError();

       GridListHeaderAdapter getAdapter();

       void updateCountText(int number);
}
