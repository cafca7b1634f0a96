package com.cybenia.tv.vod.utils;

/**
 * Callbacks of one image load; obj identifies the load (Fresco passes the controller id).
 */
public interface ImageLoadingListener<T> {

    void onLoadingStarted(T obj);

    void onLoadingComplete(T obj);

    void onLoadingFailed(T obj);
}
