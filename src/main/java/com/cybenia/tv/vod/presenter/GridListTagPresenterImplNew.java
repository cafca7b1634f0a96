/*
 * Loads category and tag data for a grid list screen and reports it to a GridListTagViewNew.
 * requestLeftList fetches the category menu, requestTagList loads the first page of tags for one
 * category, and requestMoreTagListData appends the next page. The two tag requests share
 * mOttCodeId and mCurrPage: the id filters out responses for another category, and the page
 * counter advances only when a page is added. setGridListTagView must be called before any
 * request, because the view is used without a null check.
 */
package com.cybenia.tv.vod.presenter;

import android.content.Context;

import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.lib.api.NetworkApi;
import com.cybenia.tv.vod.lib.log.AppLogger;
import com.cybenia.tv.vod.lib.model.AllLabel;
import com.cybenia.tv.vod.lib.model.GridListTagMenuModel;
import com.cybenia.tv.vod.view.GridListTagViewNew;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class GridListTagPresenterImplNew {

    /**
     * Number of tags requested per page, for the first page and for each later page.
     */
    private static final int PAGE_SIZE=20;

    private Context mContext;
    private GridListTagViewNew mGridListTagView;
    /**
     * Category of the latest tag request; a response is shown only if its first item's
     * ottCategoryId matches this value, or if this value is -1.
     */
    private int mOttCodeId;
    /**
     * Last page added to the view; requestTagList resets it to 1, and requestMoreTagListData asks
     * for mCurrPage + 1.
     */
    private int mCurrPage;

    public GridListTagPresenterImplNew(Context context) {
        mContext = context;
    }

    public void setGridListTagView(GridListTagViewNew gridListTag) {
        mGridListTagView = gridListTag;
    }

    public void requestLeftList() {
        NetworkApi.getOttCategoryIdList(new Observer<GridListTagMenuModel>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(GridListTagMenuModel value) {
                AppLogger.d("requestLeftList(): onComplete()");
                // A null or empty category list is shown as an error, the same as a failed
                // request.
                if (value != null && value.data != null && value.data.size() > 0) {
                    mGridListTagView.displayLeftListView(value.data);
                } else {
                    mGridListTagView.displayParentErrorView();
                }
            }

            @Override
            public void onError(Throwable e) {
                AppLogger.e("requestLeftList(): onError()--" + e.getMessage());
                mGridListTagView.displayParentErrorView();
            }

            @Override
            public void onComplete() {
                AppLogger.d("requestLeftList(): onComplete()");
            }
        });
    }

    /**
     * 通过大类id获取标签的列表
     */
    public void requestTagList(int ottCateId) {
        mGridListTagView.displayTagLoadingView();
        // Paging is reset before the request is sent, so a following load-more asks for page 2 of
        // this category even if this request fails.
        mCurrPage = 1;
        mOttCodeId = ottCateId;
        NetworkApi.getTagList(ottCateId, 1,PAGE_SIZE,new Observer<AllLabel>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(AllLabel value) {
                AppLogger.d("requestTagList(): onNext()");
                if (value != null && value.data != null && value.data.result != null && value.data.result.size() > 0) {
                    // Drops stale replies: if a later request set mOttCodeId to 7 while this
                    // reply's items carry ottCategoryId 3, nothing is shown. Only the first item
                    // is checked, and -1 turns the check off.
                    if (mOttCodeId == -1 || value.data.result.get(0).ottCategoryId == mOttCodeId) {
                        mGridListTagView.displayTagView(value.data);
                    }
                } else {
                    mGridListTagView.displayTagErrorView(mContext.getResources().getString(R.string.data_empty));
                }

                // Reported for every response that reaches onNext, including empty and dropped
                // ones.
                RequestManager.getInstance().onGridTagListNewTagViewExposureEvent(mOttCodeId);
            }

            @Override
            public void onError(Throwable e) {
                AppLogger.e("requestLeftList(): onError()--" + e.getMessage());
                mGridListTagView.displayTagErrorView(mContext.getResources().getString(R.string.data_err));
            }

            @Override
            public void onComplete() {
                AppLogger.d("requestLeftList(): onComplete()");
            }
        });
    }

    /**
     * 通过大类id获取标签更多列表
     */
    public void requestMoreTagListData(int ottCateId) {
        mOttCodeId = ottCateId;
        // Requests the page after the last one added; after requestTagList, mCurrPage is 1, so
        // page 2 is requested.
        NetworkApi.getTagList(ottCateId, mCurrPage + 1,PAGE_SIZE,new Observer<AllLabel>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(AllLabel value) {
                AppLogger.d("requestMoreTagListData(): onNext()");
                if (value != null && value.data != null && value.data.result != null && value.data.result.size() > 0) {
                    if (mOttCodeId == -1 || value.data.result.get(0).ottCategoryId == mOttCodeId) {
                        mGridListTagView.addTagItems(value.data);
                        // Advanced only after items are added, so an empty, mismatched or failed
                        // page is requested again on the next call.
                        mCurrPage++;
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Failures are only logged; the view is not told, and mCurrPage stays the same.
                AppLogger.e("requestMoreTagListData(): onError()--" + e.getMessage());
            }

            @Override
            public void onComplete() {
                AppLogger.d("requestMoreTagListData(): onComplete()");
            }
        });
    }
}
