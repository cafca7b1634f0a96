package com.cybenia.tv.vod.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.OverScroller;

import java.lang.reflect.Field;

/**
 * Framework HorizontalScrollView that also hands out its scroller, so a caller can read where a
 * smooth scroll will end after the framework clamped it.
 */
public class HorizontalScrollView extends android.widget.HorizontalScrollView {

    private OverScroller mScroller;

    public HorizontalScrollView(Context context) {
        super(context);
    }

    public HorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OverScroller getScrooler() {
        if (mScroller == null) {
            try {
                Field field = android.widget.HorizontalScrollView.class.getDeclaredField("mScroller");
                field.setAccessible(true);
                mScroller = (OverScroller) field.get(this);
            } catch (Exception e) {
                mScroller = new OverScroller(getContext());
            }
        }
        return mScroller;
    }
}
