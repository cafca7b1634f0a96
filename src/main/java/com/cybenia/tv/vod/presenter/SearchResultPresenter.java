/*
 * Runs a search for each result type and keeps at most one live request per type in disposableMap.
 * Each getSearchResult call first cancels the earlier request for the same type, so a slow older
 * response cannot overwrite a newer one for that type. Requests for different types run side by
 * side. Results reach the view tagged with their type; failures and empty bodies both arrive as
 * showSearchResult(null, type).
 */
package com.cybenia.tv.vod.presenter;

import com.cybenia.tv.vod.lib.api.NetworkApi;
import com.cybenia.tv.vod.lib.model.SearchResult;

import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.HashMap;
import java.util.Map;

/**
 * Search result presenter to serves as Model class to process network data an so on.
 */

public class SearchResultPresenter implements SearchResultContract.Presenter {

    private SearchResultContract.SearchResultView searchResultView;
    private static final String TAG = SearchResultPresenter.class.getSimpleName();

    /**
     * Maps a search type to the Disposable of its latest request. An entry leaves the map only
     * through cancel, not when its request completes.
     */
    private Map<Integer, Disposable> disposableMap;


    public SearchResultPresenter(SearchResultContract.SearchResultView searchResultView) {
        this.searchResultView = searchResultView;
        disposableMap = new HashMap<>();
    }

    @Override
    public void getSearchResult(String searchKey, final int type, int page, int pageSize) {
        // Cancelling first keeps the rule of one request per type.
        cancel(type);

        DisposableObserver<SearchResult> disposableObserver = NetworkApi.getSearchResult(searchKey, type, page, pageSize, new DisposableObserver<SearchResult>() {
            @Override
            public void onNext(SearchResult value) {

                if (searchResultView != null) {
                    if (value != null && value.getData() != null) {
                        searchResultView.showSearchResult(value.getData(), type);
                    } else {
                        // Null is sent here as well as on error, so the view cannot tell "no data"
                        // from "request failed".
                        searchResultView.showSearchResult(null, type);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (searchResultView != null) {
                    searchResultView.showSearchResult(null, type);
                }
            }

            @Override
            public void onComplete() {

            }
        });

        disposableMap.put(type, disposableObserver);
    }

    @Override
    public void cancel(int searchType) {
        // Removing before disposing makes a type with no earlier request a no-op. A request that
        // is already disposed is not disposed again.
        Disposable disposableObserver = disposableMap.remove(searchType);
        if (null != disposableObserver && !disposableObserver.isDisposed()) {
            disposableObserver.dispose();
        }
    }
}
