package com.cybenia.tv.vod.utils;

import com.cybenia.tv.vod.lib.log.AppLogger;

import io.reactivex.observers.DisposableObserver;

/**
 * DisposableObserver whose onError only logs (with the optional tag) and whose onComplete does nothing.
 */
public abstract class SimpleDisposableObsever<T> extends DisposableObserver<T> {

    private String mTag;

    public SimpleDisposableObsever() {
        this("");
    }

    public SimpleDisposableObsever(String tag) {
        mTag = tag;
    }

    @Override
    public void onError(Throwable e) {
        AppLogger.e(mTag + " onError: " + e);
    }

    @Override
    public void onComplete() {
    }
}
