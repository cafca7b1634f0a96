/*
 * Builds the coming-soon URL from the subject id and passport, fetches it, and hands the reply to
 * the view or calls its onError. mView is assigned from a WeakReference's get() right away, so the
 * field holds the view as an ordinary strong reference.
 */
package com.cybenia.tv.vod.presenter;

import com.cybenia.tv.vod.lib.api.NetworkApi;
import com.cybenia.tv.vod.lib.log.AppLogger;
import com.cybenia.tv.vod.lib.model.ComingSoonModel;
import com.cybenia.tv.vod.lib.utils.UrlWrapper;
import com.cybenia.tv.vod.view.ComingSoonView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

/**
 * Loads a coming-soon subject (its albums, each with the user's booking state when logged in).
 */
public class ComingSoonPresenterImpl {

    private ComingSoonView mView;

    public ComingSoonPresenterImpl(ComingSoonView view) {
        mView = new WeakReference<>(view).get();
    }

    public void loadComingSoonModel(int subjectId, String passport) {
        NetworkApi.getComingSoonData(UrlWrapper.getComingSoonUrl(subjectId, passport), new Observer<ComingSoonModel>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ComingSoonModel value) {
                // Loading is hidden before the data is added; the error path calls only onError,
                // so hiding the loading view there is left to the view.
                mView.hideLoading();
                mView.addComingSoonData(value);
            }

            @Override
            public void onError(Throwable e) {
                AppLogger.e("loadComingSoonModel(): onError()--" + e.getMessage());
                mView.onError();
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
