package com.cybenia.tv.vod.presenter;

import android.content.Context;

import com.cybenia.tv.vod.view.NewVideoDetailView;

/**
 * Presenter of the detail screen, bound to the screen's lifecycle.
 */
public interface NewVideoDetailPresenter {

    void initialize(Context context, int uniqueId);

    void onViewCreate();

    void onViewResume();

    void onViewDestroy();

    void setView(NewVideoDetailView view);

    void onLastItemViewed();
}
