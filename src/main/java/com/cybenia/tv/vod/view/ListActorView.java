/*
 * Callbacks a presenter uses to add pages of works, show or hide loading, turn load-more listening
 * on and off, report an error, set the title, subtitle, category and background, and read the
 * adapter.
 */
package com.cybenia.tv.vod.view;

import android.support.v7.widget.RecyclerView;

import com.cybenia.tv.vod.lib.model.ListAlbumModel;

import java.util.List;

/**
 * Callbacks of an actor's or director's works list.
 */
public interface ListActorView {

    void add(List<ListAlbumModel> models);

    void showLoading();

    void hideLoading();

    void activateLastItemViewListener();

    void disableLastItemViewListener();

    void onError();

    void setListTitle(String title);

    void setListSubTitle(String subTitle);

    void setListCategory(String category);

    void setBackground(String url);

    RecyclerView.Adapter getAdapter();
}
