/*
 * Contract that a welfare list screen implements so its controller can toggle loading and
 * card-number display, append items, refresh, set a background, and receive welfare-require
 * results or errors.
 */
package com.cybenia.tv.vod.view;

import android.support.v7.widget.RecyclerView;

import com.cybenia.tv.vod.lib.model.WelfareRequireModel;

import java.util.List;

public interface ListWelfareView<T>{

    void showCardno(boolean isShow);

    void hideLoading();
    
    void showLoading();

    void onError();

    void add(List<T> datas);

    void refreshDate();

    void setBackground(String backgroundUrl);

    void requesetWelfare(int type);

    void onWelfareRequireErr(String err);

    void onWelfareRequireResponse(WelfareRequireModel response);

    RecyclerView.Adapter getAdapter();

}
