/*
 * Draws three bars whose heights rise and fall in a loop while the view is shown. One looping
 * animator moves a shared phase from 0 to 1 and requests a redraw, and onDraw turns that phase
 * into bar heights. show starts the loop; hide or detaching from the window cancels it.
 */
package com.cybenia.tv.vod.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * "Now playing" mark on an episode or video cell: three bars that rise and fall while shown.
 */
public class PlayingView extends View {

    private static final int BAR_COUNT = 3;

    private Paint mPaint;
    private ValueAnimator mAnimator;
    /**
     * Current point of the loop, from 0 to 1, written by the animator and read by onDraw.
     */
    private float mPhase;

    public PlayingView(Context context) {
        super(context);
        init();
    }

    public PlayingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlayingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.WHITE);
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(900);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    public void show() {
        setVisibility(VISIBLE);
        // The check keeps a second show from restarting a loop that is already running; after hide
        // cancels it, the next show starts it again.
        if (!mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    public void hide() {
        mAnimator.cancel();
        setVisibility(GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        mAnimator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // The width is cut into five equal slots, with bars in the even slots and gaps between
        // them; a width of 50 gives a slot of 10 and bars over 0–10, 20–30 and 40–50.
        float slot = width / (float) (BAR_COUNT * 2 - 1);
        for (int i = 0; i < BAR_COUNT; i++) {
            double angle = 2 * Math.PI * (mPhase + i / (float) BAR_COUNT);
            // Each bar runs a third of a cycle behind the one before it, and its height moves
            // between 30% and 100% of the view, since 0.5 + 0.5·sin stays within 0 to 1.
            float barHeight = height * (0.3f + 0.7f * (float) (0.5 + 0.5 * Math.sin(angle)));
            float left = i * 2 * slot;
            canvas.drawRect(left, height - barHeight, left + slot, height, mPaint);
        }
    }
}
