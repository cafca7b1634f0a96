package com.cybenia.tv.vod.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * RecyclerView that first offers each key press to a callback, which may consume it to run its own
 * animation (such as showing or hiding a header row).
 */
public class CustomRecyclerView extends RecyclerView {

    private KeyEventAnimationCallback mKeyEventAnimationCallback;

    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setKeyEventAnimationCallback(KeyEventAnimationCallback callback) {
        mKeyEventAnimationCallback = callback;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && mKeyEventAnimationCallback != null
                && mKeyEventAnimationCallback.onKeyEvent(event, this)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public interface KeyEventAnimationCallback {
        boolean onKeyEvent(KeyEvent event, CustomRecyclerView recyclerView);
    }
}
