/*
 * Drives a category grid: it fetches the side menu, the filter groups and the header tags, and
 * pages through the video list, passing each result or failure to the view. The list state is the
 * chosen sub-category, the filter query and the page counter. getListUrl turns that state into one
 * of three URL families according to the category code and video type. requestVideoGridList or
 * requestVideoGridListByFilter starts a list over at page 1, and the requestMore methods fetch the
 * page after mCurrPage. Each list reply compares its URL with one rebuilt from the current state
 * and is dropped when the two differ, so a reply for an old selection is not shown.
 */
package com.cybenia.tv.vod.presenter;

import android.content.Context;

import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.lib.api.NetworkApi;
import com.cybenia.tv.vod.lib.log.AppLogger;
import com.cybenia.tv.vod.lib.model.AllLabel;
import com.cybenia.tv.vod.lib.model.FilterBean;
import com.cybenia.tv.vod.lib.model.MenuListBean;
import com.cybenia.tv.vod.lib.model.VideoGridListBean;
import com.cybenia.tv.vod.lib.utils.UrlWrapper;
import com.cybenia.tv.vod.view.GridListViewNew;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of the category grid: the left sub-category list, the filter groups, the header tags
 * and the paged video grid of a sub-category (0 means the whole category) or of a filter.
 */
public class GridListVideoPresenterImplNew {

    /**
     * Size of every list page, first and later; a page shorter than this is taken as the last one.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Only the first page of this many tags is requested for the header.
     */
    private static final int HEADER_TAG_COUNT = 4;
    /**
     * First-level category of user uploads, listed through the pgcAlbumList endpoints.
     */
    private static final int CATE_CODE_USER_UPLOAD = 9999998;

    private Context mContext;
    private GridListViewNew mView;
    /**
     * 0 selects the regular video endpoints, and any other value the PGC ones (see isPgc).
     */
    private int mVideoType;
    private int mCateCodeFirst;
    private int mOttCategoryId;

    /**
     * Replaced as a whole by each filter reply that has data; empty until then.
     */
    private List<FilterBean.DataEntity> mFilterList = new ArrayList<>();
    /**
     * One selected index per filter group, in mFilterList order; reset to one zero per group on
     * each filter reply, though updateFilterValue may replace it with a list of any length.
     */
    private List<Integer> mFilterValue = new ArrayList<>();

    /**
     * 0 means the whole category.
     */
    private int mSubCateId;
    /**
     * Non-null while a filter is applied; null sends getListUrl back to the sub-category URLs.
     */
    private String mFilterParams;
    /**
     * Last page shown; next-page requests ask for mCurrPage + 1.
     */
    private int mCurrPage;
    /**
     * False after a short or empty page, which stops requestNextPage until a new first page sets
     * it back to true.
     */
    private boolean mHasMore;

    public GridListVideoPresenterImplNew(Context context, GridListViewNew view, int videoType, int cateCodeFirst, int ottCategoryId) {
        mContext = context;
        mView = view;
        mVideoType = videoType;
        mCateCodeFirst = cateCodeFirst;
        mOttCategoryId = ottCategoryId;
    }

    public void requestLeftList() {
        NetworkApi.getMenuList(mOttCategoryId, new Observer<MenuListBean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(MenuListBean value) {
                // A reply without data is shown as an error, the same as a failed request.
                if (value != null && value.data != null) {
                    mView.updateLeftListView(value.data);
                } else {
                    mView.displayLeftErrorView();
                }
            }

            @Override
            public void onError(Throwable e) {
                AppLogger.e("requestLeftList(): onError()--" + e.getMessage());
                mView.displayLeftErrorView();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Every group starts at value 0, its "all" entry.
     */
    public void requestFilterList() {
        NetworkApi.getFilterList(UrlWrapper.getFilterListUrl(mCateCodeFirst, mOttCategoryId), new Observer<FilterBean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(FilterBean value) {
                // A reply without data leaves the previous groups and values in place, and errors
                // are only logged, so the view is never told about a filter failure.
                if (value != null && value.data != null) {
                    mFilterList = value.data;
                    // For example, three groups give values [0, 0, 0].
                    mFilterValue.clear();
                    for (int i = 0; i < mFilterList.size(); i++) {
                        mFilterValue.add(0);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                AppLogger.e("requestFilterList(): onError()--" + e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public void requestHeaderList() {
        NetworkApi.getTagList(mOttCategoryId, 1, HEADER_TAG_COUNT, new Observer<AllLabel>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(AllLabel value) {
                // An empty tag list counts as an error, so the header is filled only when there is
                // at least one tag.
                if (value != null && value.data != null && value.data.result != null && value.data.result.size() > 0) {
                    mView.setGridListHeaderData(value.data.result);
                } else {
                    mView.catchGridListHeaderDataError();
                }
            }

            @Override
            public void onError(Throwable e) {
                AppLogger.e("requestHeaderList(): onError()--" + e.getMessage());
                mView.catchGridListHeaderDataError();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Leaves filter mode. mFilterParams must be cleared before requestFirstPage, because
     * getListUrl reads it to choose the sub-category URL.
     */
    public void requestVideoGridList(int subCate, boolean longPress) {
        mSubCateId = subCate;
        mFilterParams = null;
        requestFirstPage();
    }

    /**
     * @param params extra query appended to the list URL ("&key=value..."), or null for none
     */
    public void requestMoreVideoData(String params, int subCate, boolean longPress) {
        // Ignored unless subCate is the current sub-category, so no page is appended for a
        // different one.
        if (subCate != mSubCateId) {
            return;
        }
        // The fetched URL carries params, but the stale-reply check in requestNextPage rebuilds
        // the URL without them, so params play no part in that check.
        requestNextPage(getListUrl(PAGE_SIZE, mCurrPage + 1) + (params == null ? "" : params));
    }

    /**
     * @param params the chosen filter values as "&alias=searchKey" pairs
     */
    public void requestVideoGridListByFilter(String params, boolean longPress) {
        // Enters filter mode and keeps mSubCateId, which getListUrl ignores while mFilterParams is
        // set.
        mFilterParams = params;
        requestFirstPage();
    }

    public void requestMoreVideoDataByFilter(boolean longPress) {
        // Does nothing until a filter has been applied.
        if (mFilterParams == null) {
            return;
        }
        requestNextPage(getListUrl(PAGE_SIZE, mCurrPage + 1));
    }

    public List<FilterBean.DataEntity> getFilterList() {
        return mFilterList;
    }

    public List<Integer> getFilterValue() {
        return mFilterValue;
    }

    /**
     * Copies the given values in, with no check that their count matches the number of groups.
     */
    public void updateFilterValue(List<Integer> value) {
        mFilterValue.clear();
        mFilterValue.addAll(value);
    }

    /**
     * Any non-zero mVideoType counts as PGC.
     */
    private boolean isPgc() {
        return mVideoType != 0;
    }

    /**
     * The filter URL while a filter is applied, otherwise the sub-category list (the whole
     * category for sub-category 0).
     */
    private String getListUrl(int pageSize, int page) {
        // Precedence is filter first, then the whole category, then one sub-category; within each,
        // the user-upload code wins over the PGC test. For example, code 9999998 with mVideoType 1
        // and sub-category 5 yields getSohuclassListForMenu(id, 5, size, page).
        if (mFilterParams != null) {
            if (mCateCodeFirst == CATE_CODE_USER_UPLOAD) {
                return UrlWrapper.getSohuclassListForFilter(mOttCategoryId, pageSize, page, mFilterParams);
            } else if (isPgc()) {
                return UrlWrapper.getPgcListForFilter(mOttCategoryId, pageSize, page, mFilterParams);
            }
            return UrlWrapper.getVideoListForFilterByOttCateId(mOttCategoryId, pageSize, page, mFilterParams);
        }
        if (mSubCateId == 0) {
            if (mCateCodeFirst == CATE_CODE_USER_UPLOAD) {
                return UrlWrapper.getSohuclassVideoListForAll(mOttCategoryId, pageSize, page);
            } else if (isPgc()) {
                return UrlWrapper.getPgcVideoListForAll(mOttCategoryId, pageSize, page);
            }
            return UrlWrapper.getVideoListForAll(mOttCategoryId, pageSize, page);
        }
        if (mCateCodeFirst == CATE_CODE_USER_UPLOAD) {
            return UrlWrapper.getSohuclassListForMenu(mOttCategoryId, mSubCateId, pageSize, page);
        } else if (isPgc()) {
            return UrlWrapper.getPgcListForMenu(mOttCategoryId, mSubCateId, pageSize, page);
        }
        return UrlWrapper.getVideoListForMenu(mOttCategoryId, mSubCateId, pageSize, page);
    }

    /**
     * A reply is dropped when the selection changed while it was on its way.
     */
    private void requestFirstPage() {
        // The page counter and the more-flag are reset before the request goes out, so paging
        // starts over for the new selection.
        mCurrPage = 1;
        mHasMore = true;
        mView.displayGridListLoadingView();
        // Kept so the reply can be matched later; a change of selection in the meantime makes
        // getListUrl build a different URL.
        final String url = getListUrl(PAGE_SIZE, 1);
        NetworkApi.getVideoList(url, new Observer<VideoGridListBean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(VideoGridListBean value) {
                // For example, switching from sub-category 3 to 4 before this reply lands changes
                // the rebuilt URL, so the sub-category 3 page is dropped.
                if (!url.equals(getListUrl(PAGE_SIZE, 1))) {
                    return;
                }
                VideoGridListBean.DataEntity data = value == null ? null : value.data;
                // For example, 20 items keep paging on, while 12 items or a missing list turn it
                // off; the view still receives data, which may be null.
                mHasMore = data != null && data.result != null && data.result.size() >= PAGE_SIZE;
                mView.updateGridListView(data);
            }

            @Override
            public void onError(Throwable e) {
                AppLogger.e("requestFirstPage(): onError()--" + e.getMessage());
                // An error for a superseded selection is logged but not shown.
                if (url.equals(getListUrl(PAGE_SIZE, 1))) {
                    mView.displayGridListErrorView(mContext.getResources().getString(R.string.data_err));
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Once a short or empty page has arrived nothing more is asked for, and the view keeps its
     * paging switched off.
     */
    private void requestNextPage(final String url) {
        // Also the stop after a short or empty page, since both clear mHasMore.
        if (!mHasMore) {
            return;
        }
        // page and listUrl are fixed now. The reply is applied only if the counter has not moved
        // and the state still builds the same URL for that page. For example, two calls made
        // before the first reply both ask for page 2, and only the first reply to arrive advances
        // mCurrPage.
        final int page = mCurrPage + 1;
        final String listUrl = getListUrl(PAGE_SIZE, page);
        // Fetches the caller's url, which can differ from listUrl by the extra params.
        NetworkApi.getVideoList(url, new Observer<VideoGridListBean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(VideoGridListBean value) {
                if (page != mCurrPage + 1 || !listUrl.equals(getListUrl(PAGE_SIZE, page))) {
                    return;
                }
                // An empty page ends paging without telling the view.
                if (value == null || value.data == null || value.data.result == null || value.data.result.size() == 0) {
                    mHasMore = false;
                    return;
                }
                // The counter advances only after a non-empty page, so a failed request leaves the
                // same page to be asked for again.
                mCurrPage = page;
                mHasMore = value.data.result.size() >= PAGE_SIZE;
                mView.addGridListItems(value.data);
            }

            @Override
            public void onError(Throwable e) {
                AppLogger.e("requestNextPage(): onError()--" + e.getMessage());
                // Only the URL is checked here, not the page counter.
                if (listUrl.equals(getListUrl(PAGE_SIZE, page))) {
                    mView.addGridListItemsError();
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
