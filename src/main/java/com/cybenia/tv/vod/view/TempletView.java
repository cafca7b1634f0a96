package com.cybenia.tv.vod.view;

import com.cybenia.tv.vod.lib.model.MenuListBean;
import com.cybenia.tv.vod.lib.model.VideoGridListBean;

import java.util.List;

/**
 * Callbacks of the templet page: the left sub-category labels and the list data.
 */
public interface TempletView {

    void hideLoading();

    void addLeftData(List<MenuListBean.MenuDate> menuDataList);

    void addRightData(VideoGridListBean.DataEntity dataEntity);

    void onLeftError();

    void onRightError();
}
