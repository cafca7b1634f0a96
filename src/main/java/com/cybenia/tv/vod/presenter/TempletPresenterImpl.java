/*
 * Requests the sub-category menu of one ott category as soon as it is constructed, then passes a
 * non-empty list to the view or reports an error. Because the request starts in the constructor,
 * the view must already be able to receive addLeftData or onLeftError, which may arrive after
 * construction returns.
 */
package com.cybenia.tv.vod.presenter;

import com.cybenia.tv.vod.lib.api.NetworkApi;
import com.cybenia.tv.vod.lib.log.AppLogger;
import com.cybenia.tv.vod.lib.model.MenuListBean;
import com.cybenia.tv.vod.view.TempletView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

/**
 * Loads the sub-categories of one ott category; each becomes a label and a page of the templet
 * view, whose pages load their own lists.
 */
public class TempletPresenterImpl implements TempletPresenter {

    private TempletView mTempletView;
    private int mOttCategoryId;

    public TempletPresenterImpl(TempletView templetView, int ottCategoryId) {
        // get() runs at once, so the field holds an ordinary strong reference.
        mTempletView = new WeakReference<>(templetView).get();
        mOttCategoryId = ottCategoryId;
        requestLeftList();
    }

    private void requestLeftList() {
        NetworkApi.getMenuList(mOttCategoryId, new Observer<MenuListBean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(MenuListBean value) {
                // An empty list is reported as an error here, unlike in the grid presenter's menu
                // request.
                if (value != null && value.data != null && value.data.size() > 0) {
                    mTempletView.addLeftData(value.data);
                } else {
                    mTempletView.onLeftError();
                }
            }

            @Override
            public void onError(Throwable e) {
                AppLogger.e("requestLeftList(): onError()--" + e.getMessage());
                mTempletView.onLeftError();
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
