/*
 * Callback pair: onSuccess gets a typed response and onError gets the failure.
 */
package com.cybenia.tv.vod.account.common;

public interface Listener<T> {

    void onSuccess(T response);

    void onError(Throwable e);
}
