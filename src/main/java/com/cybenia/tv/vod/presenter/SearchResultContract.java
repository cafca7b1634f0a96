package com.cybenia.tv.vod.presenter;

import com.cybenia.tv.vod.lib.model.SearchResult;

/**
 * Search Result Presenter to serves as View to communicate with Presenter contract for Clean-MVP architecture
 */

public interface SearchResultContract {
    /**
     * Search type codes, passed as searchType and echoed back to the view so it knows which tab a
     * result belongs to.
     */
    int TYPE_WHOLE = 0;
    int TYPE_MOVIE = 1;
    int TYPE_SERIAL = 2;
    int TYPE_VARIETY = 3;
    int TYPE_DOCUMENTARY = 4;
    int TYPE_COMIC = 5;
    int TYPE_PGC = 6;

    /**
     * A data argument of null means empty, missing or failed results.
     */
    interface SearchResultView {
        void showSearchResult(SearchResult.DataBean data, int type);
    }

    interface Presenter {
        void getSearchResult(String searchKey, int searchType, int page, int pageSize);
        void cancel(int searchType);
    }

}
