/*
 * Callback that receives a view's new and old scroll offsets.
 */
package com.cybenia.tv.vod.interfaces;

public interface ScrollViewListener {

    void onScrollChanged(int scrollX, int scrollY, int oldx, int oldy);
}
