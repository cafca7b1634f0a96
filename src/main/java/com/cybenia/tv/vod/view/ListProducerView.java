/*
 * A presenter fills the header with the icon, name, fan count, play count and intro, and fills the
 * side list with albums. It adds video pages, refreshes the right list, and toggles separate
 * loading states for the page and the list. Errors are split between the list and the side list,
 * and the count text and load-more listening are updated as paging goes on.
 */
package com.cybenia.tv.vod.view;

import android.support.v7.widget.RecyclerView;

import com.cybenia.tv.vod.lib.model.ProducerIntro;
import com.cybenia.tv.vod.lib.model.ProducerVideoList;

import java.util.List;

/**
 * Callbacks of a producer's page: the intro header, the album side list and the video list of the
 * chosen album.
 */
public interface ListProducerView {

    void add(List<ProducerVideoList.DataEntity.ResultEntity.VideoDetails> videos);

    RecyclerView.Adapter getAdapter();

    void showLoading();

    void hideLoading();

    void showListLoading();

    void hideListLoading();

    void onListError();

    void onSideListError();

    void activateLastItemViewListener();

    void disableLastItemViewListener();

    void setCount(int count);

    void updateCountText(int pos);

    void setProducerIcon(String url);

    void setProducerName(String name);

    void setProducerFanCount(long fanCount);

    void setProducerPlayCount(long playCount);

    void setProducerIntro(String intro);

    void showAlbumList(List<ProducerIntro.DataEntity.AlbumsEntity> albumList);

    void refreshRightVideoList(int pos, int childIndex);
}
