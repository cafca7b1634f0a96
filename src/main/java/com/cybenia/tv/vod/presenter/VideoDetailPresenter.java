package com.cybenia.tv.vod.presenter;

import android.content.Context;

/**
 * Presenter of the older detail screen.
 */
public interface VideoDetailPresenter {

    void initialize(Context context, int uniqueId);

    void loadAlbuminfo(boolean isFirst);

    void loadCommodity();
}
