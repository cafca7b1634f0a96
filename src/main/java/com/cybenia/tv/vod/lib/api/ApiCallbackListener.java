/*
 * Generic callback reporting either a typed result or an error string.
 */
package com.cybenia.tv.vod.lib.api;

public interface ApiCallbackListener<T> {

    void onSuccess(T result);

    void onFailed(String error);
}
