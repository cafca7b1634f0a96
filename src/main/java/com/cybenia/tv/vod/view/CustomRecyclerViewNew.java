/*
 * RecyclerView that throttles vertical D-pad presses the list itself did not consume.
 */
package com.cybenia.tv.vod.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;

public class CustomRecyclerViewNew extends RecyclerView {
    public CustomRecyclerViewNew(Context context) {
        super(context);
    }

    public CustomRecyclerViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerViewNew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private long mLastTimeMillis;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // executeKey runs only when super returns false, so the throttle applies to up and down
        // presses nothing else handled; returning true from it swallows the event.
        return super.dispatchKeyEvent(event) || executeKey(event);
    }


    private boolean executeKey(KeyEvent event) {
        boolean isInterrupt = false;
        int keyCode = event.getKeyCode();

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                long currentTimeMillis = System.currentTimeMillis();

                // Example: after a press is accepted at t=0, one at t=80 is swallowed without
                // moving the stamp, so one at t=150 is accepted again because 150 - 0 exceeds 100.
                if (currentTimeMillis - mLastTimeMillis <= 100) {
                    isInterrupt = true;
                }

                if (!isInterrupt) {
                    mLastTimeMillis = System.currentTimeMillis();
                }
            }

        }

        return isInterrupt;
    }

}
