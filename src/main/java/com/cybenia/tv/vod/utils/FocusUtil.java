/*
 * Grows a view when it gains focus and shrinks it back when it loses focus, using nineoldandroids
 * property animators, and can also animate a FocusBorderView's ScaleUp property alongside it. The
 * shorter overloads fill in the defaults, a 1.07 scale and 300 ms, and then call the four-argument
 * versions. The nested listener connects focus events to a border view. On gain it points the
 * border at the view and runs the focus animator with scale 1.0, so the view itself keeps its
 * size. On loss it calls the border's setUnFocusView.
 */
package com.cybenia.tv.vod.utils;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.cybenia.tv.vod.view.FocusBorderView;

public class FocusUtil {

    public static final int FOCUS_ANIM_TIME = 300;

    public static final float HOME_SCALE = 1.07f;

    public static void setFocusAnimator(View focusView, FocusBorderView focusBorderView) {
        setFocusAnimator(focusView, focusBorderView, HOME_SCALE);
    }

    public static void setFocusAnimator(View focusView, FocusBorderView focusBorderView, float scale) {
        setFocusAnimator(focusView, focusBorderView, scale, FOCUS_ANIM_TIME);
    }

    /**
     * The animation always starts from 1.0, whatever the view's current scale is. The border
     * animator runs on its own, started just before the set, rather than as part of the set. Both
     * branches put the same two scale animators in the set.
     */
    public static void setFocusAnimator(View focusView, FocusBorderView focusBorderView, float scale, int duration) {
        ObjectAnimator scalexanimator = ObjectAnimator.ofFloat(focusView, "scaleX", 1.0f, scale).setDuration(duration);
        ObjectAnimator scaleyanimator = ObjectAnimator.ofFloat(focusView, "scaleY", 1.0f, scale).setDuration(duration);
        ObjectAnimator scaleAnimator = null;
        if (focusBorderView != null) {
            // The property name ScaleUp is resolved by reflection against FocusBorderView, which
            // has a setScaleUp(float) setter.
            scaleAnimator = ObjectAnimator.ofFloat(focusBorderView, "ScaleUp", 1.0f, scale).setDuration(duration);
        }
        AnimatorSet animatorSet = new AnimatorSet();
        if (scaleAnimator != null) {
            animatorSet.playTogether(scalexanimator, scaleyanimator);
            scaleAnimator.start();
        } else {
            animatorSet.playTogether(scalexanimator, scaleyanimator);
        }
        animatorSet.start();
    }

    public static void setUnFocusAnimator(View focusView) {
        setUnFocusAnimator(focusView, FOCUS_ANIM_TIME);
    }

    public static void setUnFocusAnimator(View focusView, int duration) {
        // The animation starts from the view's current scale, so a view interrupted partway
        // through growing shrinks smoothly from where it is.
        ObjectAnimator scalexanimator = ObjectAnimator.ofFloat(focusView, "scaleX", focusView.getScaleX(), 1.0f).setDuration(duration);
        ObjectAnimator scaleyanimator = ObjectAnimator.ofFloat(focusView, "scaleY", focusView.getScaleY(), 1.0f).setDuration(duration);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scalexanimator, scaleyanimator);
        animatorSet.start();
    }

    public static class FocusChangeNoAnimListener implements View.OnFocusChangeListener {

        private FocusBorderView mFocusBorderView;

        public FocusChangeNoAnimListener(FocusBorderView focusBorderView) {
            this.mFocusBorderView = focusBorderView;
        }

        /**
         * Applies the scale to the border once, here, instead of on each focus change.
         */
        public FocusChangeNoAnimListener(FocusBorderView focusBorderView, float scale) {
            this.mFocusBorderView = focusBorderView;
            if(focusBorderView != null) {
                mFocusBorderView.setScaleUp(scale);
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                if (mFocusBorderView != null) {
                    mFocusBorderView.setFocusView(v);
                    // With a scale of 1.0 the view animates from 1.0 to 1.0, so only the border's
                    // repositioning is visible.
                    FocusUtil.setFocusAnimator(v, mFocusBorderView, 1.0f);
                }
            } else {
                if (mFocusBorderView != null) {
                    mFocusBorderView.setUnFocusView(v);
                }
            }
        }
    }
}
