/*
 * Fetches a paged list of labels over Volley and feeds it to a GridListTagView, along with a
 * separate menu of category entries. setView attaches the view and fires the first-page request
 * and the menu request at once. When the view reports its last item, onLastItemViewed works out
 * the next page number from the adapter's item count. The URL type and category id are read by
 * getUrl each time a request is built, so they must be set before a load starts. The
 * mStopDataLoading flag, shared by the first-page and later-page callbacks, decides whether more
 * pages are requested.
 */
package com.cybenia.tv.vod.presenter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.GsonRequest;
import com.cybenia.tv.vod.lib.log.Logger;
import com.cybenia.tv.vod.lib.utils.UrlWrapper;
import com.cybenia.tv.vod.lib.utils.VolleySingleton;
import com.cybenia.tv.vod.lib.model.AllLabel;
import com.cybenia.tv.vod.lib.model.GridListTagMenuModel;
import com.cybenia.tv.vod.view.GridListTagView;

import java.lang.ref.WeakReference;
import java.util.List;

public class GridListTagPresenterImpl {

    public static final String TAG = "GridListTagPresenterImpl";

    /**
     * Sent as the size of every data request, and also used to turn the adapter's item count back
     * into a page number.
     */
    private static final int SINGLE_PAGE_SIZE = 25;

    public static final int URL_TYPE_CATEGORY = 0;

    public static final int URL_TYPE_SUBCATEGORY = 1;

    /**
     * Read by getUrl each time a request is built, so changing it only affects requests made
     * afterwards.
     */
    private int mURLType = URL_TYPE_CATEGORY;

    private GridListTagView mListView;

    /**
     * Set once a later page comes back empty or with fewer than 10 items, and cleared again by
     * searchForCharacters.
     */
    private boolean mStopDataLoading = false;

    /**
     * Only used when mURLType is URL_TYPE_SUBCATEGORY.
     */
    private int mOttCateId;

    public GridListTagPresenterImpl() {
        mURLType = URL_TYPE_CATEGORY;
    }

    public void onViewResume() {
    }

    /**
     * After this, the success callback in searchForCharacters, the later-page callback, the error
     * listener and the menu callback all skip the view.
     */
    public void onViewDestroy() {
        mListView = null;
    }

    /**
     * Must run before searchForCharacters, which calls showLoading on the view. The two requests
     * complete independently, in either order.
     */
    public void setView(final GridListTagView view) {
        mListView = new WeakReference<>(view).get();
        searchForCharacters();
        performSubCategoryRequest();
    }

    public void onLastItemViewed() {
        searchForMoreCharacters();
    }

    /**
     * Only changes state; nothing is reloaded until searchForCharacters is called.
     */
    public void resetUrlTypeToAll() {
        mURLType = URL_TYPE_CATEGORY;
    }

    public void setUrlTypeOttcategory(int ottCateId) {
        mURLType = URL_TYPE_SUBCATEGORY;
        mOttCateId = ottCateId;
    }

    /**
     * For example, with URL_TYPE_SUBCATEGORY, id 7 and page 2, this returns
     * getTagListForOttCategory(7, 2, 25); any unknown type falls back to the all-labels URL.
     */
    private String getUrl(int size, int page) {
        String url;
        switch (mURLType) {
            case URL_TYPE_SUBCATEGORY:
                url = UrlWrapper.getTagListForOttCategory(mOttCateId, page, size);
                break;
            case URL_TYPE_CATEGORY:
            default:
                url = UrlWrapper.getAllTagList(page, size);
                break;
        }
        return url;
    }

    /**
     * Always asks for page 1 and resets the stop flag. An empty or missing result is reported
     * through onError instead of showing an empty grid.
     */
    public void searchForCharacters() {
        mStopDataLoading = false;
        mListView.showLoading();
        performDataRequest(1, new Response.Listener<AllLabel>() {
            @Override
            public void onResponse(AllLabel response) {
                if (mListView == null) {
                    return;
                }
                if (response == null || response.data == null || response.data.result == null
                        || response.data.result.size() <= 0) {
                    mListView.onError();
                } else {
                    mListView.setCount(response.data.count);
                    mListView.hideLoading();
                    mListView.add(response.data.result);
                }
            }
        });
    }

    /**
     * The listener is disabled first so repeated end-of-list events do not queue duplicate
     * requests. It is turned back on only when a non-empty page arrives. For example, 50 items
     * gives 50 % 25 == 0 and requests page 3. A count of 37 leaves a remainder, so nothing is
     * requested and the listener stays disabled.
     */
    private void searchForMoreCharacters() {
        mListView.disableLastItemViewListener();
        if (mListView.getAdapter().getItemCount() % SINGLE_PAGE_SIZE == 0 && !mStopDataLoading) {
            performDataRequest(mListView.getAdapter().getItemCount() / SINGLE_PAGE_SIZE + 1,
                    new Response.Listener<AllLabel>() {
                        @Override
                        public void onResponse(AllLabel response) {
                            if (mListView == null) {
                                return;
                            }
                            if (response == null || response.data == null
                                    || response.data.result == null
                                    || response.data.result.size() < 1) {
                                // An empty page ends paging, and the listener is left disabled.
                                mStopDataLoading = true;
                            } else {
                                List<AllLabel.LabelItem> list = response.data.result;
                                // The threshold is 10, not the page size. A page of 10 to 24 items
                                // keeps the flag clear, but the count then stops being a multiple
                                // of 25, so the modulo check blocks the next request anyway.
                                if (list.size() < 10) {
                                    mStopDataLoading = true;
                                }
                                mListView.activateLastItemViewListener();
                                mListView.add(list);
                            }
                        }
                    });
        }
    }

    /**
     * Results are parsed by Gson into AllLabel and passed to the caller's listener. Any network or
     * parse error is logged and reported to the view, if one is attached.
     */
    public void performDataRequest(int page,
                                   Response.Listener<AllLabel> listener) {
        GsonRequest<AllLabel> request = new GsonRequest<>(Request.Method.GET,
                getUrl(SINGLE_PAGE_SIZE, page), AllLabel.class, listener,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.d(TAG, "performDataRequest error, error = " + error);
                        if (mListView != null) {
                            mListView.onError();
                        }
                    }
                });
        VolleySingleton.getInstance().addToRequestQueue(request);
    }

    /**
     * Requests the category menu list, which does not depend on mURLType. A failure is only
     * logged, so the view never learns that the menu is missing.
     */
    public void performSubCategoryRequest() {
        GsonRequest<GridListTagMenuModel> request = new GsonRequest<>(Request.Method.GET,
                UrlWrapper.getOttCategoryIdList(), GridListTagMenuModel.class,
                new Response.Listener<GridListTagMenuModel>() {
                    @Override
                    public void onResponse(GridListTagMenuModel response) {
                        List<GridListTagMenuModel.DataEntity> list = response.data;
                        if (null != list && mListView != null) {
                            mListView.addMenu(list);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.d(TAG, "performSubCategoryRequest error, error = " + error);
            }
        });
        VolleySingleton.getInstance().addToRequestQueue(request);
    }

}
