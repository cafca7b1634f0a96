package com.cybenia.tv.vod.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView whose marquee runs while its owner says so (setSelfFocus), not only while it has focus.
 */
public class ScrollingTextView extends TextView {

    private boolean mSelfFocus;

    public ScrollingTextView(Context context) {
        super(context);
    }

    public ScrollingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSelfFocus(boolean selfFocus) {
        mSelfFocus = selfFocus;
        setSelected(selfFocus);
    }

    @Override
    public boolean isFocused() {
        return mSelfFocus || super.isFocused();
    }
}
