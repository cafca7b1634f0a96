/*
 * A presenter adds one album or a whole list, sets the header texts, background and selected
 * video's details, and reports loading and errors. It reads the adapter and the selected position,
 * sets the count and shows the continuous-play state.
 */
package com.cybenia.tv.vod.view;

import com.cybenia.tv.vod.adapter.ListVideoAdapter;
import com.cybenia.tv.vod.lib.model.ListAlbumModel;

import java.util.List;

/**
 * Callbacks of a label's video list (or the ticket zone list).
 */
public interface ListVideoView {

    void add(ListAlbumModel model);

    void add(List<ListAlbumModel> videos);

    void showLoading();

    void hideLoading();

    void onError();

    void setListTitle(String title);

    void setListSubTitle(String subTitle);

    void setListCategory(String category);

    void setBackground(String url);

    void setVideoDetails(String comments, String title, String subTitle, String details, String scoreSource, String score, String doubanScore);

    ListVideoAdapter getAdapter();

    int getSelectedPos();

    void setCount(int count);

    void showContinue(int continuouslyPlay);
}
