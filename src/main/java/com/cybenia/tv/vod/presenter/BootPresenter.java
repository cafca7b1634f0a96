/*
 * Single-method contract with no return value; what the method runs is left to the implementer.
 */
package com.cybenia.tv.vod.presenter;

public interface BootPresenter {

    void createAndStartChildThread();
}
