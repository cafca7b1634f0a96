/*
 * Turns D-pad up and down key events into three listener calls: a single press, the start of a
 * long press, and its end. A long press starts on a second ACTION_DOWN of the same key with no
 * ACTION_UP between, which is how key auto-repeat arrives. It ends on ACTION_UP, on a switch to
 * the other arrow, or when the 250 ms watchdog sees no repeat.
 */
package com.calmelia.foxplayer.fragment;

import android.os.Handler;
import android.view.KeyEvent;

public class FoxPlayerKeyPressHelper {
    private FoxPlayerOnKeyPressListener onKeyPressListener;
    private boolean pressed = false;
    private boolean longPressed = false;
    private int lastKeyCode = -1000;
    private final static int INVALID_KEY = -1;
    private boolean active = false;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the helper, and
     * the watchdog runs on that looper.
     */
    private final Handler handler = new Handler();

    public interface FoxPlayerOnKeyPressListener {
        void onKeyPressed(KeyEvent event);

        void onKeyLongPressedStart(KeyEvent event);

        void onKeyLongPressedEnd(KeyEvent event);

    }

    public void dispatchKeyEvent(final KeyEvent event) {
        final int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Pressing the other arrow while one is held ends the earlier press first. That
                // sets pressed to false, so the new key is reported as a fresh press further down
                // in this same call.
                if (pressed && lastKeyCode != INVALID_KEY && keyCode != lastKeyCode) {
                    onKeyUp(event);
                }
                if (!pressed && !longPressed && onKeyPressListener != null) {
                    onKeyPressListener.onKeyPressed(event);
                }
                if (pressed && !longPressed) {
                    if (onKeyPressListener != null) {
                        onKeyPressListener.onKeyLongPressedStart(event);
                    }
                    longPressed = true;
                    longPressed(event);
                }
                pressed = true;
                lastKeyCode = keyCode;
                active = true;
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                onKeyUp(event);
            }
        }
    }

    private void onKeyUp(KeyEvent event) {
        if (onKeyPressListener != null && longPressed) {
            onKeyPressListener.onKeyLongPressedEnd(event);
        }
        pressed = false;
        longPressed = false;
        active = false;
        lastKeyCode = INVALID_KEY;
    }

    private void longPressed(final KeyEvent event) {
        if (longPressed) {
            // Each repeated ACTION_DOWN sets active back to true. If active is still false when
            // the runnable fires, no repeat came within 250 ms and the press is closed as if
            // released.
            active = false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (active) {
                        longPressed(event);
                    } else if (pressed) {
                        onKeyUp(event);
                    }
                }
            }, 250);
        }
    }

    public void setOnKeyPressListener(FoxPlayerOnKeyPressListener onKeyPressListener) {
        this.onKeyPressListener = onKeyPressListener;
    }
}
