/*
 * Plays a one-shot burst over a target view from an overlay that covers the activity's content.
 * attach2Window adds the overlay. Each bang records the target's centre and size, then runs two
 * 600 ms animators together: one moves a shared progress from 0 to 1, which onDraw turns into a
 * fading ring and eight dots, and the other scales the target itself from 0.2 back to full size.
 */
package com.cybenia.tv.vod.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;

/**
 * The "like" burst: a ring and a crown of dots spread out from a view's centre while the view
 * pops back from small. It draws in a transparent layer laid over the whole window.
 */
public class SmallBang extends View {

    private static final int DOT_COUNT = 8;
    private static final long DURATION = 600;

    private Paint mPaint;
    private float mCenterX;
    private float mCenterY;
    private float mMaxRadius;
    /**
     * Starts at 1, the value at which onDraw draws nothing, so the overlay is blank until the
     * first bang and again once the last frame of each burst sets progress back to 1.
     */
    private float mProgress = 1f;

    public SmallBang(Context context) {
        super(context);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.parseColor("#ff4f4f"));
    }

    public static SmallBang attach2Window(Activity activity) {
        ViewGroup rootView = (ViewGroup) activity.findViewById(android.R.id.content);
        SmallBang smallBang = new SmallBang(activity);
        rootView.addView(smallBang, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return smallBang;
    }

    public void bang(final View view) {
        int[] viewLocation = new int[2];
        int[] selfLocation = new int[2];
        view.getLocationOnScreen(viewLocation);
        getLocationOnScreen(selfLocation);
        // Both positions are on-screen coordinates, so their difference places the target's centre
        // in this overlay's own coordinates.
        mCenterX = viewLocation[0] - selfLocation[0] + view.getWidth() / 2f;
        mCenterY = viewLocation[1] - selfLocation[1] + view.getHeight() / 2f;
        // A target of 100 by 60 gives a maximum radius of 120.
        mMaxRadius = Math.max(view.getWidth(), view.getHeight()) * 1.2f;
        bringToFront();

        ValueAnimator burst = ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION);
        burst.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        burst.start();

        ValueAnimator pop = ValueAnimator.ofFloat(0.2f, 1f).setDuration(DURATION);
        // A tension of 3 carries the scale past 1 before it settles back, which gives the pop.
        pop.setInterpolator(new OvershootInterpolator(3f));
        pop.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (Float) animation.getAnimatedValue();
                view.setScaleX(scale);
                view.setScaleY(scale);
            }
        });
        pop.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mProgress >= 1f) {
            return;
        }
        int alpha = (int) (255 * (1f - mProgress));
        mPaint.setAlpha(alpha);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mMaxRadius * 0.1f * (1f - mProgress));
        // Worked at progress 0.5 with a maximum radius of 120: alpha is 127, the ring has radius
        // 42 and stroke 6, and the dots sit 90 away with radius 3.6; all of them shrink or fade to
        // nothing as progress nears 1.
        canvas.drawCircle(mCenterX, mCenterY, mMaxRadius * mProgress * 0.7f, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        float dotRadius = mMaxRadius * 0.06f * (1f - mProgress);
        for (int i = 0; i < DOT_COUNT; i++) {
            double angle = 2 * Math.PI * i / DOT_COUNT;
            float distance = mMaxRadius * (0.5f + 0.5f * mProgress);
            canvas.drawCircle(mCenterX + (float) (Math.cos(angle) * distance),
                    mCenterY + (float) (Math.sin(angle) * distance), dotRadius, mPaint);
        }
    }
}
