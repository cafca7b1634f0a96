/*
 * Sends book and cancel-booking requests for one album id under the login passport, and reports
 * each outcome to the view with that same id. A reply counts as success only when its result list
 * is non-empty and every entry is true; anything else, including a transport error, goes to the
 * matching error callback. setView must be called before any reply arrives, because the callbacks
 * use mView without a null check. The subscriptions are not kept, so nothing cancels a request in
 * flight.
 */
package com.cybenia.tv.vod.presenter;

import android.content.Context;

import com.cybenia.tv.vod.lib.api.NetworkApi;
import com.cybenia.tv.vod.lib.log.AppLogger;
import com.cybenia.tv.vod.lib.model.BookedRecordResult;
import com.cybenia.tv.vod.lib.utils.LoginUserInformationHelper;
import com.cybenia.tv.vod.view.ComingSoonAdapterView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Books and cancels the booking of a coming-soon album for the logged-in user.
 */
public class ComingSoonAdapterPresenterImpl {

    /**
     * Used only to look up the login passport for each request.
     */
    private Context mContext;
    private ComingSoonAdapterView mView;

    public ComingSoonAdapterPresenterImpl(Context context) {
        mContext = context;
    }

    public void setView(ComingSoonAdapterView view) {
        mView = view;
    }

    /**
     * The id is sent as its decimal string; the view then gets either onAddBookedRecordSuccess or
     * onAddBookRecordError, both carrying the same aid.
     */
    public void addNewBookedRecord(final int aid) {
        NetworkApi.addNewBookedVideo(getPassport(), String.valueOf(aid), new Observer<BookedRecordResult>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BookedRecordResult value) {
                // A reply that arrives but reports failure for any album is handled exactly like a
                // network error.
                if (isSuccess(value)) {
                    mView.onAddBookedRecordSuccess(aid);
                } else {
                    mView.onAddBookRecordError(aid);
                }
            }

            @Override
            public void onError(Throwable e) {
                AppLogger.e("addNewBookedRecord(): onError()--" + e.getMessage());
                mView.onAddBookRecordError(aid);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Mirrors addNewBookedRecord for cancelling: the same passport, the same success test, and the
     * cancel callbacks.
     */
    public void cancelBookedRecord(final int aid) {
        NetworkApi.cancelBookedVideoById(getPassport(), String.valueOf(aid), new Observer<BookedRecordResult>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BookedRecordResult value) {
                if (isSuccess(value)) {
                    mView.onCancelBookedRecordSuccess(aid);
                } else {
                    mView.onCancelBookedRecordError(aid);
                }
            }

            @Override
            public void onError(Throwable e) {
                AppLogger.e("cancelBookedRecord(): onError()--" + e.getMessage());
                mView.onCancelBookedRecordError(aid);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Read afresh on every request, so a login change takes effect on the next call.
     */
    private String getPassport() {
        return LoginUserInformationHelper.getHelper(mContext).getLoginPassport();
    }

    /**
     * Every album operated on must report success.
     */
    private boolean isSuccess(BookedRecordResult value) {
        // A null reply, missing data or a null result list all fail; an empty list also returns
        // false here instead of passing the loop below vacuously.
        if (value == null || value.getData() == null || value.getData().getOperResult() == null
                || value.getData().getOperResult().size() == 0) {
            return false;
        }
        for (BookedRecordResult.DataBean.OperResultBean result : value.getData().getOperResult()) {
            // A null entry fails like a false one; for example, results [true, false] return false
            // at the second entry.
            if (result == null || !result.isResult()) {
                return false;
            }
        }
        return true;
    }
}
