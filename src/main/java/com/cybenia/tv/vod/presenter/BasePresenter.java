/*
 * Holds the attached view and a CompositeDisposable for subscriptions. detachView drops the view
 * and clears the composite, which disposes the subscriptions it holds but keeps the container
 * usable for a later attach.
 */
package com.cybenia.tv.vod.presenter;

import com.cybenia.tv.vod.view.IView;

import io.reactivex.disposables.CompositeDisposable;

public class BasePresenter<V extends IView> implements IPresenter<V> {

    protected V mvpView;
    protected CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public void attachView(V view) {
        mvpView = view;
    }

    @Override
    public void detachView() {
        mvpView = null;
        compositeDisposable.clear();
    }

    /**
     * True before the first attach and again after detach.
     */
    public boolean isDetachedView() {
        return mvpView == null;
    }
}
