/*
 * Operations a video player screen calls on its presenter: setup, loading video data, liking,
 * clearing the list and teardown.
 */
package com.cybenia.tv.vod.presenter;

import android.content.Context;

public interface VideoPlayerPresenter {
    void initialize(Context context, int position, int videoId, int albumId, int sourceType, boolean isOttSite);

    void loadVideoInfo(int videoId, boolean isOttSite);

    void loadMKey();

    void postLike();

    void clearVideoList();

    void onDestory();
}
