package com.cybenia.tv.vod.widget;

/**
 * A home tile that plays (a video preview or a rotating wheel) while its tab is shown.
 */
public interface ViewControllerListenter {

    void startPlay();

    void stopPlay();
}
