/*
 * Calls its optional listener after the view is attached to a window, so the dialog can place
 * focus at that point.
 */
package com.cybenia.tv.vod.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root of the exit dialog; tells its listener when it is attached, so focus can be placed then.
 */
public class ExitPlayerRelativeLayout extends RelativeLayout {

    /**
     * Must be set before attachment to receive the call; null means no callback.
     */
    private AttachedToWindowListener mAttachedToWindowListener;

    public interface AttachedToWindowListener {
        void onAttachedToWindow();
    }

    public ExitPlayerRelativeLayout(Context context) {
        super(context);
    }

    public ExitPlayerRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExitPlayerRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAttachedToWindowListener(AttachedToWindowListener listener) {
        mAttachedToWindowListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        // super runs first, so the view is already attached when the listener runs.
        super.onAttachedToWindow();
        if (mAttachedToWindowListener != null) {
            mAttachedToWindowListener.onAttachedToWindow();
        }
    }
}
