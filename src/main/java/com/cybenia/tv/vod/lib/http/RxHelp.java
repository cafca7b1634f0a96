/*
 * Provides two reusable RxJava transformers for network streams: one runs subscription work on the
 * IO scheduler and delivers results on the Android main thread, the other unwraps an HttpResult
 * envelope into its data or an ApiException error. Neither holds state, and each call returns a
 * new transformer.
 */
package com.cybenia.tv.vod.lib.http;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class RxHelp {

    /**
     * Work on the IO scheduler, results on the Android main thread.
     */
    public static <T> ObservableTransformer<T, T> getSchedulersTransformer() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Unwraps the envelope: status 0 with data emits data, anything else fails with an
     * ApiException carrying the status.
     */
    public static <T> ObservableTransformer<HttpResult<T>, T> transformResult() {
        return new ObservableTransformer<HttpResult<T>, T>() {
            @Override
            public ObservableSource<T> apply(Observable<HttpResult<T>> upstream) {
                return upstream.flatMap(new Function<HttpResult<T>, ObservableSource<T>>() {
                    @Override
                    public ObservableSource<T> apply(HttpResult<T> result) throws Exception {
                        // The null check is needed because Observable.just rejects null items in
                        // RxJava 2. A status 0 response with null data therefore falls through and
                        // errors with ApiException(0).
                        if (result.getStatus() == 0 && result.getData() != null) {
                            return Observable.just(result.getData());
                        }
                        return Observable.error(new ApiException(result.getStatus()));
                    }
                });
            }
        };
    }
}
