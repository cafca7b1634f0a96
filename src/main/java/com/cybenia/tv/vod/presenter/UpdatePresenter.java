package com.cybenia.tv.vod.presenter;

import com.cybenia.tv.vod.lib.model.UpdateInfo;

/**
 * Define interfaces for AboutActivity and other classes to interact with UpdatePresenterImpl
 */

public interface UpdatePresenter {
    /**
     * Interface fields are implicitly public static final, so implementations read this value
     * directly.
     */
    long PRODUCT_ID = 80;

    void getAboutInfo();
    void getUpdateInfo();
    void initUpdateTask();
    void execUpdateTask(UpdateInfo updateInfo);
    void stopUpdateTask();
}
