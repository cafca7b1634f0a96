/*
 * Event carrying a single int position, fixed at construction and returned by its getter.
 */
package com.cybenia.tv.vod.lib.push.event;

public class LoginLoadFragmentEvent {

    private int currentPosition;

    public LoginLoadFragmentEvent(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }
}
