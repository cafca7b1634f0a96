package com.cybenia.tv.vod.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * Linear list that drops a direction key arriving within 100 ms of the last one it let through, so a
 * held key cannot move focus faster than the list scrolls. The list itself takes no focus; its rows do.
 */
public class CustomLinearRecyclerView extends RecyclerView {

    private long mLastTimeMillis;

    public CustomLinearRecyclerView(Context context) {
        super(context);
        setFocusable(false);
    }

    public CustomLinearRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
    }

    public CustomLinearRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFocusable(false);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                    || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                long now = System.currentTimeMillis();
                if (now - mLastTimeMillis <= 100) {
                    return true;
                }
                mLastTimeMillis = now;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
