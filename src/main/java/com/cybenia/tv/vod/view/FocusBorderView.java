/*
 * Paints a focus-border drawable over whichever view was last passed to setFocusView. onDraw
 * translates the canvas to the focused view's window position, scales it unless that view is a
 * HomeVideoView, and stretches the drawable over the view plus the drawable's padding. The
 * clearing methods drop the target and invalidate, so the border disappears on the next draw.
 */
package com.cybenia.tv.vod.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.utils.FocusUtil;
import com.cybenia.tv.vod.widget.HomeVideoView;

public class FocusBorderView extends View {
    private static final String TAG = "FocusView";

    private float mScaleUp;
    private int mTopPixel = 0, mLeftPixel = 0;

    private View mFocusView;

    private int[] mFocusLocation = new int[2];
    private int[] mLocation = new int[2];

    private Drawable mDrawable;

    public FocusBorderView(Context context) {
        super(context);

        mLeftPixel = 0;
        mScaleUp = 1f;
        init();
    }

    public FocusBorderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mLeftPixel = 0;
        mScaleUp = 1f;
        init();
    }

    void init() {
        mDrawable = getResources().getDrawable(R.drawable.ic_focus);
        mLeftPixel = 0;
        mTopPixel = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        draw(canvas, mFocusView, mScaleUp);
    }

    public void draw(Canvas canvas, View focusView, float scaleUp) {
        Log.d(TAG, "view = " + focusView + ", scale = " + scaleUp);
        if (focusView == null) {
            return;
        }

        Log.d(TAG, "width = " + focusView.getWidth() + ", height = " + focusView.getHeight());
        canvas.save();

        // 位置
        if (mLocation == null) {
            mLocation = new int[2];
        }
        if (mFocusLocation == null) {
            mFocusLocation = new int[2];
        }
        // Both locations are window coordinates, so the border lines up even when this view and
        // the focused view sit in different parents; their difference is the offset to translate
        // by.
        getLocationInWindow(mLocation);
        focusView.getLocationInWindow(mFocusLocation);

        int width = focusView.getWidth();
        int height = focusView.getHeight();

        // 平移与缩放
        int deltaX = mFocusLocation[0] - mLocation[0];
        int deltaY = mFocusLocation[1] - mLocation[1];
        canvas.translate(deltaX, deltaY);
        // Scaling pivots on the translated origin, the focused view's top-left corner, so the
        // border grows right and down; it is skipped when the current mFocusView is a
        // HomeVideoView.
        if(! (mFocusView instanceof HomeVideoView)) {
            canvas.scale(scaleUp, scaleUp);
        }

        // 图片绘制
        Rect rect = new Rect();
        mDrawable.getPadding(rect);
        // Example: with 10 px of padding on each side and a 200×100 view, the bounds run from
        // (-10,-10) to (210,110), so the padding area hangs outside the view; mLeftPixel and
        // mTopPixel, both 0 here, would inset it.
        mDrawable.setBounds(-rect.left + mLeftPixel, -rect.top + mTopPixel, rect.right + width - mLeftPixel, rect.bottom + height - mTopPixel);
        mDrawable.draw(canvas);

        canvas.restore();
    }

    public void setFocusView(View newFocus) {
        mFocusView = newFocus;
        invalidate();
    }

    /**
     * The argument is ignored; whatever view is current is cleared.
     */
    public void setUnFocusView(View oldFocus) {
        mFocusView = null;
        invalidate();
    }

    @Override
    public void clearFocus() {
        if (mFocusView != null) {
            FocusUtil.setUnFocusAnimator(mFocusView);
        }
        mFocusView = null;
        invalidate();
    }

    public void setScaleUp(float factor) {
        this.mScaleUp = factor;
        invalidate();
    }

    /**
     * There is no invalidate here, so the new drawable appears on the next draw.
     */
    public void setDrawable(int drawableId) {
        mDrawable = getResources().getDrawable(drawableId);
    }

    public View getFocusView() {
        return mFocusView;
    }
}
