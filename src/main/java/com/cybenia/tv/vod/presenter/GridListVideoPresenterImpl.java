/*
 * Loads a paged video grid for one OTT category into a GridListView, together with header labels,
 * a sliding menu and the options for a filter panel. The URL type (category, subcategory or
 * filter), combined with the PGC flag, picks one of six list endpoints in getUrl. For the category
 * type, setView and resetRequestAllDate send the header, first-page, menu and filter-option
 * requests in parallel. Paging then works as in the tag presenter: onLastItemViewed computes the
 * next page from the adapter count until a short or empty page sets mStopDataLoading. The filter
 * option and selection lists are held here and shared by reference through their getters.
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
import com.cybenia.tv.vod.lib.model.FilterBean;
import com.cybenia.tv.vod.model.ListAlbumModel;
import com.cybenia.tv.vod.model.MenuListBeam;
import com.cybenia.tv.vod.model.VideoGridListBean;
import com.cybenia.tv.vod.view.GridListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GridListVideoPresenterImpl {

    public static final String TAG = "GridListVideoPresenterImpl";

    /**
     * Page size for grid requests, and the divisor used to turn the item count into the next page
     * number.
     */
    private static final int SINGLE_PAGE_SIZE = 20;

    public static final int URL_TYPE_CATEGORY = 0;

    public static final int URL_TYPE_SUBCATEGORY = 1;

    public static final int URL_TYPE_FILTER = 2;

    private int mURLType = URL_TYPE_CATEGORY;

    private GridListView mListView;

    private boolean mStopDataLoading = false;

    /**
     * Switches every getUrl branch to its PGC endpoint, and changes which extend field is matched
     * against the subcategory code.
     */
    private boolean mIsPgc = false;
    private boolean mShowHeader;
    private int mOttCateId;
    private int mSubCateCode;
    /**
     * Passed to the filter endpoints only when mURLType is URL_TYPE_FILTER.
     */
    private String mFilterParam = "";
    /**
     * Replaced by the list from each filter response, not merged into it.
     */
    private List<FilterBean.DataEntity> mFilterData = new ArrayList<>();
    /**
     * Holds one selection per filter entry. Entries start at 0 and are appended by
     * searchFilterList.
     */
    private List<Integer> mFilterValue = new ArrayList<>();

    /**
     * The code is stored as the subcategory code only for URL_TYPE_SUBCATEGORY. Any other type,
     * including URL_TYPE_FILTER, stores it as mOttCateId. mShowHeader and mIsPgc keep their false
     * defaults.
     */
    public GridListVideoPresenterImpl(int urlType, int code) {
        mURLType = urlType;
        switch (mURLType) {
            case URL_TYPE_SUBCATEGORY:
                mSubCateCode = code;
                break;
            case URL_TYPE_CATEGORY:
            default:
                mOttCateId = code;
                break;
        }
    }

    /**
     * Any non-zero isPgc counts as PGC; for example, both 1 and 2 give true.
     */
    public GridListVideoPresenterImpl(int categoryCode, boolean showHeader, int isPgc) {
        mOttCateId = categoryCode;
        mURLType = URL_TYPE_CATEGORY;
        mOttCateId = categoryCode;
        mFilterParam = "";
        mShowHeader = showHeader;
        mIsPgc = isPgc == 0 ? false : true;
    }

    /**
     * Nothing is requested unless the type is URL_TYPE_CATEGORY. With the other types this only
     * attaches the view, and the caller has to start searchForCharacters itself.
     */
    public void setView(final GridListView view) {
        mListView = new WeakReference<>(view).get();
        if (mURLType == URL_TYPE_CATEGORY) {
            if (mShowHeader) {
                searchForHeaderList();
            }
            searchForCharacters();
            searchForSlidingMenuRequest();
            searchFilterList();
        }
    }

    public void setOttCategory(int ottCategory) {
        mOttCateId = ottCategory;
    }

    public void setShowHeader(boolean showHeader) {
        mShowHeader = showHeader;
    }

    public void setPgc(int isPgc) {
        mIsPgc = isPgc == 0 ? false : true;
    }

    /**
     * The filter lists are cleared first because searchFilterList appends a 0 for each entry.
     * Without the clear, mFilterValue would grow past the size of mFilterData.
     */
    public void resetRequestAllDate() {
        mURLType = URL_TYPE_CATEGORY;
        mFilterData.clear();
        mFilterValue.clear();
        if (mShowHeader) {
            searchForHeaderList();
        }

        searchForCharacters();
        searchForSlidingMenuRequest();
        searchFilterList();
    }

    public void onLastItemViewed() {
        searchForMoreCharacters();
    }

    /**
     * State only; a following searchForCharacters call loads page 1 for this subcategory.
     */
    public void setUrlTypeSubcategory(int subcateCode) {
        mURLType = URL_TYPE_SUBCATEGORY;
        mSubCateCode = subcateCode;
    }

    /**
     * State only; it keeps mOttCateId and mIsPgc, so the filter is applied within the current
     * category.
     */
    public void setUrlTypeFilter(String param) {
        mURLType = URL_TYPE_FILTER;
        mFilterParam = param;
    }

    /**
     * For example, filter type with mIsPgc true, category 5 and page 3 gives
     * getPgcListForFilter(5, 20, 3, mFilterParam). Here size is passed before page.
     */
    private String getUrl(int size, int page) {
        String url;
        switch (mURLType) {
            case URL_TYPE_SUBCATEGORY:
                if (mIsPgc) {
                    url = UrlWrapper.getPgcListForMenu(mOttCateId, mSubCateCode, size, page);
                } else {
                    url = UrlWrapper.getVideoListForMenu(mOttCateId, mSubCateCode, size, page);
                }
                break;
            case URL_TYPE_FILTER:
                if (mIsPgc) {
                    url = UrlWrapper.getPgcListForFilter(mOttCateId, size, page,
                            mFilterParam);
                } else {
                    url = UrlWrapper.getVideoListForFilterByOttCateId(mOttCateId, size, page,
                            mFilterParam);
                }
                break;
            case URL_TYPE_CATEGORY:
            default:
                if (mIsPgc) {
                    url = UrlWrapper.getPgcVideoListForAll(mOttCateId, size, page);
                } else {
                    url = UrlWrapper.getVideoListForAll(mOttCateId, size, page);
                }
                break;
        }
        return url;
    }

    /**
     * An empty result calls onError(true) for the filter type and onError(false) otherwise. For a
     * subcategory, the response must carry extend, with subClassifyId (PGC) or id matching
     * mSubCateCode. Otherwise it is dropped without calling hideLoading.
     */
    public void searchForCharacters() {
        mStopDataLoading = false;
        mListView.showLoading();
        performDataRequest(1, new Response.Listener<VideoGridListBean>() {
            @Override
            public void onResponse(VideoGridListBean response) {
                if (response == null || response.data == null || response.data.result == null
                        || response.data.result.size() <= 0) {
                    if (mURLType == URL_TYPE_FILTER) {
                        mListView.onError(true);
                    } else {
                        mListView.onError(false);
                    }
                } else {
                    // Ignore stale responses that belong to another sub category
                    if (mURLType == URL_TYPE_SUBCATEGORY) {
                        if (response.extend != null) {
                            if (mIsPgc) {
                                if (response.extend.subClassifyId != mSubCateCode) {
                                    return;
                                }
                            } else {
                                if (response.extend.id != mSubCateCode) {
                                    return;
                                }
                            }
                        } else {
                            return;
                        }
                    }
                    // The count is set before items are added, and loading is hidden last.
                    mListView.setCount(response.data.count);
                    mListView.add(response.data.result);
                    mListView.hideLoading();
                }
            }
        });
    }

    /**
     * Same paging rule as the tag presenter with a page size of 20. For example, 40 items requests
     * page 3, while 45 items requests nothing and leaves the listener disabled.
     */
    private void searchForMoreCharacters() {
        mListView.disableLastItemViewListener();
        int currentCount = mListView.getAdapter().getItemCount();
        if (currentCount % SINGLE_PAGE_SIZE == 0 && !mStopDataLoading) {
            performDataRequest(currentCount / SINGLE_PAGE_SIZE + 1,
                    new Response.Listener<VideoGridListBean>() {
                        @Override
                        public void onResponse(VideoGridListBean response) {
                            if (response == null || response.data == null
                                    || response.data.result == null
                                    || response.data.result.size() < 1) {
                                mStopDataLoading = true;
                            } else {
                                List<ListAlbumModel> list = response.data.result;
                                if (list.size() < 10) {
                                    mStopDataLoading = true;
                                }
                                // The && binds tighter than the ||, so non-subcategory pages are
                                // always added. Subcategory pages are added only when extend
                                // matches the current code. A dropped page still re-enables the
                                // listener and may still set the stop flag based on its size.
                                if (mURLType != URL_TYPE_SUBCATEGORY || response.extend != null
                                        && (mIsPgc
                                        ? response.extend.subClassifyId == mSubCateCode
                                        : response.extend.id == mSubCateCode)) {
                                    mListView.add(list);
                                }
                                mListView.activateLastItemViewListener();
                            }
                        }
                    });
        }
    }

    public void performDataRequest(int page,
                                   Response.Listener<VideoGridListBean> listener) {
        GsonRequest<VideoGridListBean> request = new GsonRequest<>(Request.Method.GET,
                getUrl(SINGLE_PAGE_SIZE, page), VideoGridListBean.class, listener,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.d(TAG, "performDataRequest error, error = " + error);
                        if (mURLType == URL_TYPE_FILTER) {
                            mListView.onError(true);
                        } else {
                            mListView.onError(false);
                        }
                    }
                });
        VolleySingleton.getInstance().addToRequestQueue(request);
    }

    /**
     * An empty header result is reported through onHeaderError, just as a failed request is.
     */
    private void searchForHeaderList() {
        performHeaderDataRequest(new Response.Listener<AllLabel>() {
            @Override
            public void onResponse(AllLabel response) {
                if (response == null || response.data == null || response.data.result == null
                        || response.data.result.size() <= 0) {
                    mListView.onHeaderError();
                } else {
                    mListView.setHeader(response.data.result);
                }
            }
        });
    }

    /**
     * Always fetches page 1 with 4 tags for the current category.
     */
    public void performHeaderDataRequest(Response.Listener<AllLabel> listener) {
        Request<AllLabel> request = new GsonRequest<>(Request.Method.GET,
                UrlWrapper.getTagListForOttCategory(mOttCateId, 1, 4),
                AllLabel.class, listener,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.d(TAG, "performDataRequest error, error = " + error);
                        mListView.onHeaderError();
                    }
                });
        VolleySingleton.getInstance().addToRequestQueue(request);
    }

    /**
     * On success, the options replace mFilterData and a 0 is appended to mFilterValue for each
     * option. On failure, the error is only logged and both lists keep their previous contents.
     */
    private void searchFilterList() {
        Request<FilterBean> request = new GsonRequest<>(Request.Method.GET,
                UrlWrapper.getFilterListUrl(0, mOttCateId),
                FilterBean.class, new Response.Listener<FilterBean>() {
            @Override
            public void onResponse(FilterBean response) {
                if (response != null && response.data != null) {
                    mFilterData = response.data;
                    for (int i = 0; i < mFilterData.size(); i++) {
                        mFilterValue.add(new Integer(0));
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.d(TAG, "performDataRequest error, error = " + error);
            }
        });
        VolleySingleton.getInstance().addToRequestQueue(request);
    }

    /**
     * A null body is ignored silently, while a failed request calls onSlidingMenuError.
     */
    private void searchForSlidingMenuRequest() {
        GsonRequest<MenuListBeam> request = new GsonRequest<>(Request.Method.GET,
                UrlWrapper.getMenuListUrl(mOttCateId), MenuListBeam.class,
                new Response.Listener<MenuListBeam>() {
                    @Override
                    public void onResponse(MenuListBeam response) {
                        if (response != null && response.data != null) {
                            mListView.setSlidingMenu(response.data);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.d(TAG, "performSubCategoryRequest error, error = " + error);
                mListView.onSlidingMenuError();
            }
        });
        VolleySingleton.getInstance().addToRequestQueue(request);
    }

    /**
     * Returns the live list, so a later filter response replaces what this presenter holds but not
     * a list the caller already has.
     */
    public List<FilterBean.DataEntity> getFilterData() {
        return mFilterData;
    }

    /**
     * Returns the same list object that updateFilterValue rewrites in place, so callers holding it
     * see the updates.
     */
    public List<Integer> getFilterValue() {
        return mFilterValue;
    }

    /**
     * Replaces the contents rather than the list, so earlier getFilterValue results stay in sync.
     */
    public void updateFilterValue(List<Integer> value) {
        mFilterValue.clear();
        mFilterValue.addAll(value);
    }

}
