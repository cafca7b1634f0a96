/*
 * Fetches hot search terms and search suggestions through NetworkApi and passes them to the
 * HotSearchView given to the constructor. Each call is asynchronous, and every callback checks the
 * view for null before using it. Errors reach the view as a null list. A null hot-search response
 * produces no call at all, while a null suggestion response is delivered as null.
 */
package com.cybenia.tv.vod.presenter;

import com.cybenia.tv.vod.lib.api.NetworkApi;
import com.cybenia.tv.vod.lib.log.Logger;
import com.cybenia.tv.vod.lib.model.HotSearchNew;
import com.cybenia.tv.vod.lib.model.SearchSuggest;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

public class HotSearchPresenter implements HotSearchContract.Presenter {

    private static final String TAG = HotSearchPresenter.class.getSimpleName();

    /**
     * The hot search list shown to the view is cut to at most this many entries.
     */
    private static final int MAX_HOT_SEARCH_COUNT = 10;

    private HotSearchContract.HotSearchView hotSearchView;

    public HotSearchPresenter(HotSearchContract.HotSearchView view) {
        hotSearchView = view;
    }

    @Override
    public void getHotSearch() {
        NetworkApi.getHotSearchNew(new DisposableObserver<HotSearchNew>() {
            @Override
            public void onNext(HotSearchNew response) {
                if (response != null) {
                    List<HotSearchNew.DataBean> data = response.getData();
                    if (hotSearchView != null) {
                        // For example, 25 entries become subList(0, 10), a view of the first ten
                        // backed by the original list. Ten or fewer entries, or a null list, are
                        // passed unchanged.
                        if (data != null && data.size() > MAX_HOT_SEARCH_COUNT) {
                            hotSearchView.showHotSearch(data.subList(0, MAX_HOT_SEARCH_COUNT));
                        } else {
                            hotSearchView.showHotSearch(data);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.d(TAG, "getHotSearch(): onError() = " + e.toString());
                if (hotSearchView != null) {
                    hotSearchView.showHotSearch(null);
                }
            }

            @Override
            public void onComplete() {
                Logger.d(TAG, "getHotSearch(): onComplete()");
            }
        });
    }

    @Override
    public void getSuggestSearch(final String query) {
        NetworkApi.getSearchSuggest(query, new DisposableObserver<SearchSuggest>() {
            @Override
            public void onNext(SearchSuggest response) {
                if (hotSearchView != null) {
                    if (response != null && response.getData() != null) {
                        // Suggestions come from getR() of the data and share the DataBean type
                        // used for hot search entries.
                        List<HotSearchNew.DataBean> data = response.getData().getR();
                        hotSearchView.showSearchSuggest(data, query);
                    } else {
                        hotSearchView.showSearchSuggest(null, query);
                    }

                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.d(TAG, "getSuggestSearch(): onError() = " + e.toString());
                if (hotSearchView != null) {
                    hotSearchView.showSearchSuggest(null, query);
                }
            }

            @Override
            public void onComplete() {
                Logger.d(TAG, "getSuggestSearch(): onComplete()");
            }
        });
    }
}
