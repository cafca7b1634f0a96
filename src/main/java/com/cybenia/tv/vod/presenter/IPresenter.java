/*
 * Contract for a presenter that is given, then released from, a view of type V extending IView.
 */
package com.cybenia.tv.vod.presenter;

import com.cybenia.tv.vod.view.IView;

public interface IPresenter<V extends IView> {

    void attachView(V view);

    void detachView();
}
