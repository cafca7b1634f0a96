package com.cybenia.tv.vod.utils;

/**
 * ImageLoadingListener with empty callbacks, so a user overrides only those it needs.
 */
public class BaseImageLoadingListener implements ImageLoadingListener<Object> {

    @Override
    public void onLoadingStarted(Object obj) {
    }

    @Override
    public void onLoadingComplete(Object obj) {
    }

    @Override
    public void onLoadingFailed(Object obj) {
    }
}
