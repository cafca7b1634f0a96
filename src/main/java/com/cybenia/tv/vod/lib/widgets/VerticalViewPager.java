/*
 * Vertical paging comes from three cooperating parts on top of the horizontal ViewPager: a
 * transformer that cancels each page's horizontal layout offset and replaces it with a vertical
 * one, touch coordinates remapped between axes before the base class reads them, and a key filter.
 */
package com.cybenia.tv.vod.lib.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ViewPager whose pages are stacked and turned vertically: each page is moved by a transformer,
 * touch moves are read with x and y swapped, and D-pad left/right do not turn pages.
 */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // ViewPager lays pages side by side; -position*width cancels that offset and
                // +position*height moves the page vertically instead, so position 1 sits one full
                // height below.
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(page.getHeight() * position);
            }
        });
        // The over-scroll glow is turned off, since the base class would draw it at the horizontal
        // edges.
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        // Scales across axes so points stay in bounds on non-square views: y at half the height
        // becomes x at half the width.
        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;
        ev.setLocation(newX, newY);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // Swaps the coordinates back so the event carries its original values after the
        // interception check.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }

    @Override
    public boolean executeKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Left and right are reported as not handled and never reach the base handler, which would
        // turn pages on them.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return false;
        }
        return super.executeKeyEvent(event);
    }
}
