package com.cybenia.tv.vod.presenter;

/**
 * Presenter of the templet page; it loads the page's sub-categories as soon as it is made.
 */
public interface TempletPresenter {
}
