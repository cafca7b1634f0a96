package com.cybenia.tv.vod.view;

/**
 * Marker for a screen that a presenter drives.
 */
public interface IView {
}
