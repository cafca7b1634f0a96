/*
 * Callbacks of the older category grid. A presenter adds pages of albums, fills the header tags,
 * sliding menu and filter, shows or hides loading, turns load-more listening on and off, reports
 * errors for each part separately, and reads the adapter and updates the count text.
 */
package com.cybenia.tv.vod.view;

import android.support.v7.widget.RecyclerView;

import com.cybenia.tv.vod.lib.model.AllLabel;
import com.cybenia.tv.vod.lib.model.FilterBean;
import com.cybenia.tv.vod.model.ListAlbumModel;
import com.cybenia.tv.vod.model.MenuListBeam;

import java.util.ArrayList;
import java.util.List;

/**
 * Callbacks of the older category grid with its sliding menu, header tags and filter.
 */
public interface GridListView {

    void add(List<ListAlbumModel> data);

    void setHeader(ArrayList<AllLabel.LabelItem> item);

    void setSlidingMenu(List<MenuListBeam.MenuDate> table);

    void setFilter(ArrayList<FilterBean.DataEntity> dataInfo);

    void showLoading();

    void hideLoading();

    void activateLastItemViewListener();

    void disableLastItemViewListener();

    void onError(boolean isFilter);

    void onHeaderError();

    void onSlidingMenuError();

    RecyclerView.Adapter getAdapter();

    void updateCountText(int pos);

    void setCount(int count);
}
