package com.cybenia.tv.vod.view;

import com.cybenia.tv.vod.lib.model.ComingSoonModel;

/**
 * Callbacks of the coming-soon subject screen.
 */
public interface ComingSoonView {

    void hideLoading();

    void addComingSoonData(ComingSoonModel soonData);

    void onError();
}
