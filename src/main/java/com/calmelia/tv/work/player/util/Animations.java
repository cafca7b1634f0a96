/*
 * Builds two slide-and-fade view animations, each a fresh AnimationSet whose alpha change and
 * vertical translation run together for 500 ms. topToBottom hides a view by moving it down its own
 * height, and BottomToTop reveals one by moving it back up.
 */
package com.calmelia.tv.work.player.util;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

public class Animations {

    /**
     * 上到下动画 * @return
     * */
    public static Animation topToBottom()
    {
        // Passing true makes the alpha and translate children share the set's interpolator, so the
        // fade and the slide stay in step.
        AnimationSet animationSet = new AnimationSet(true);

        // for Ainmation alpha
        AlphaAnimation mAlphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        mAlphaAnimation.setDuration(500);
        animationSet.addAnimation(mAlphaAnimation);

        // for Ainmation Translate
        TranslateAnimation mTranslateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                1.0f);
        mTranslateAnimation.setDuration(500);
        animationSet.addAnimation(mTranslateAnimation);

        return animationSet;
    }

    /**
     * 下到上动画
     * @return
     */
    public static Animation BottomToTop() {
        AnimationSet animationSet = new AnimationSet(true);

        // for Ainmation alpha
        AlphaAnimation mAlphaAnimation = new AlphaAnimation(0.0f,	1.0f);
        mAlphaAnimation.setDuration(500);
        animationSet.addAnimation(mAlphaAnimation);

        // for Ainmation Translate
        TranslateAnimation mTranslateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                1.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f);
        mTranslateAnimation.setDuration(500);
        animationSet.addAnimation(mTranslateAnimation);

        return animationSet;
    }
}
