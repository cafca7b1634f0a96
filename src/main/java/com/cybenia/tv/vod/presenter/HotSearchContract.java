/*
 * Pairs the hot-search view callbacks with the presenter requests that fill them.
 */
package com.cybenia.tv.vod.presenter;

import com.cybenia.tv.vod.lib.model.HotSearchNew;

import java.util.List;

public interface HotSearchContract {

    interface HotSearchView {

        void showHotSearch(List<HotSearchNew.DataBean> list);

        void showSearchSuggest(List<HotSearchNew.DataBean> list, String query);

    }

    interface Presenter {

        void getHotSearch();

        void getSuggestSearch(String query);
    }
}
