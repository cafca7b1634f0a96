/*
 * Pages through one category's video list narrowed by a fixed filter string, PAGE_SIZE items at a
 * time, and passes each page or failure to the view. The category code and the filter are fixed at
 * construction; only the page counter and the more-flag change. requestVideoData starts over at
 * page 1, and requestMoreVideoData asks for the page after mCurrPage until a page comes back short
 * or empty. setView must come before the first reply, because the callbacks use mView directly.
 */
package com.cybenia.tv.vod.presenter;

import com.cybenia.tv.vod.lib.api.NetworkApi;
import com.cybenia.tv.vod.lib.log.AppLogger;
import com.cybenia.tv.vod.lib.model.VideoGridListBean;
import com.cybenia.tv.vod.lib.utils.UrlWrapper;
import com.cybenia.tv.vod.view.LabelGridListView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

/**
 * Presenter of the label grid: the paged albums of one category that carry one attribute, such as
 * "area=<id>" or "cat=<id>".
 */
public class LabelGridListPresenterImpl {

    private static final int PAGE_SIZE = 30;

    private LabelGridListView mView;
    private int mCateCode;
    private String mFilter;
    private int mCurrPage;
    private boolean mHasMore;

    public LabelGridListPresenterImpl(int cateCode, String filter) {
        mCateCode = cateCode;
        // Null becomes an empty filter, so the URL builder always gets a string.
        mFilter = filter == null ? "" : filter;
    }

    public void setView(LabelGridListView view) {
        // get() runs at once, so the field holds an ordinary strong reference to the view.
        mView = new WeakReference<>(view).get();
    }

    public void requestVideoData(boolean longPress) {
        // Set before the request goes out, so a next-page call made from now on asks for page 2.
        mCurrPage = 1;
        NetworkApi.getVideoList(UrlWrapper.getVideoListForFilterByCateCode(mCateCode, PAGE_SIZE, 1, mFilter),
                new Observer<VideoGridListBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(VideoGridListBean value) {
                        // A reply without data is an error; an empty result list still goes to the
                        // view, with paging turned off.
                        if (value == null || value.data == null) {
                            mView.displayErrorView();
                            return;
                        }
                        // For example, 30 items keep paging on and 29 turn it off.
                        mHasMore = value.data.result != null && value.data.result.size() >= PAGE_SIZE;
                        mView.updateLabelGridListView(value.data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLogger.e("requestVideoData(): onError()--" + e.getMessage());
                        mView.displayErrorView();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * After a short or empty page nothing more is asked for, so the view's paging stays off.
     */
    public void requestMoreVideoData(boolean longPress) {
        if (!mHasMore) {
            return;
        }
        // Fixed here so that mCurrPage moves only once this page has arrived with items.
        final int page = mCurrPage + 1;
        NetworkApi.getVideoList(UrlWrapper.getVideoListForFilterByCateCode(mCateCode, PAGE_SIZE, page, mFilter),
                new Observer<VideoGridListBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(VideoGridListBean value) {
                        // A missing or empty page ends paging without notifying the view.
                        if (value == null || value.data == null || value.data.result == null
                                || value.data.result.size() == 0) {
                            mHasMore = false;
                            return;
                        }
                        mCurrPage = page;
                        mHasMore = value.data.result.size() >= PAGE_SIZE;
                        mView.addVideoItems(value.data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLogger.e("requestMoreVideoData(): onError()--" + e.getMessage());
                        mView.addVideoItemsError();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
