/*
 * A looping loading indicator: the image turns once while rising, then drops back. The end
 * listener restarts the set only while the view is attached and visible. setVisibility starts or
 * ends the loop, and detach stops it. The first attach does not start the loop, because mDetached
 * starts false, so a setVisibility(VISIBLE) call is needed.
 */
package com.cybenia.tv.vod.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cybenia.tv.vod.R;

public class PlayerLoadingView extends RelativeLayout {

    private ImageView mLoadingView;
    private AnimatorSet bouncer;
    private boolean mDetached;

    public PlayerLoadingView(Context context) {
        super(context);
        init(context);
    }

    public PlayerLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PlayerLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.player_loading, this);
        mLoadingView = (ImageView) findViewById(R.id.player_loading_center);

        // With ratio 1, rotation runs 550 ms and each half of the bounce runs 275 ms, so one cycle
        // takes 550 ms. On the one device matched below, ratio 2 doubles that to 1100 ms.
        int mRatio = 1;
        if (Build.MANUFACTURER.equalsIgnoreCase("rockchip") &&
                Build.MODEL.equals("Judou J1")) {
            mRatio = 2;
        }

        ObjectAnimator rotation = ObjectAnimator.ofFloat(mLoadingView, "rotation", 0, 360);
        rotation.setDuration(mRatio * 550);

        ObjectAnimator up = ObjectAnimator.ofFloat(mLoadingView, "translationY", 0.0f,
                -getResources().getDimensionPixelSize(R.dimen.y46));
        up.setDuration(mRatio * 550 / 2);

        ObjectAnimator down = ObjectAnimator.ofFloat(mLoadingView, "translationY",
                -getResources().getDimensionPixelSize(R.dimen.y46), 0);
        down.setDuration(mRatio * 550 / 2);

        bouncer = new AnimatorSet();
        // Rise and rotation start together, and the drop follows the rise. The rotation therefore
        // spans both halves, and the set ends when the drop ends.
        bouncer.play(up).with(rotation);
        bouncer.play(down).after(up);
        // Restarting on end makes the set loop while the view is visible. AnimatorSet has no repeat
        // count of its own.
        bouncer.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mDetached && getVisibility() == VISIBLE) {
                    bouncer.start();
                }
            }
        });
    }

    @Override
    public void setVisibility(int visibility) {
        // super runs first so that getVisibility() already holds the new value when end() fires
        // the end listener, which then declines to restart.
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            if (bouncer != null) {
                if (!bouncer.isRunning()) {
                    bouncer.start();
                }
            }
        } else {
            if (bouncer != null) {
                if (bouncer.isRunning()) {
                    bouncer.end();
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After a detach, a visible loader starts its loop again.
        if (mDetached && bouncer != null && getVisibility() == VISIBLE && !bouncer.isRunning()) {
            bouncer.start();
        }
        mDetached = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Set before cancel and end because both fire onAnimationEnd, and the listener must see
        // the detached flag so it does not restart.
        mDetached = true;
        if (bouncer != null) {
            bouncer.cancel();
            bouncer.end();
        }
    }
}
