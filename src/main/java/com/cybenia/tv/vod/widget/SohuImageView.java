/*
 * An image view that does not draw a recycled bitmap. Instead it asks a registered listener to
 * reload, and on every other draw it logs any runtime exception from drawing instead of letting it
 * propagate.
 */
package com.cybenia.tv.vod.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cybenia.tv.vod.lib.log.Logger;

public class SohuImageView extends ImageView {

    private static final String TAG = "SohuImageView";

    public interface OnReloadListener {
        public void onReload();
    }

    public OnReloadListener mOnReloadListener;

    public SohuImageView(Context context) {
        super(context);
    }

    public SohuImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SohuImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn while the bitmap stays recycled. The listener, if set, is called again
        // on every draw attempt until the drawable is replaced.
        if (getDrawable() != null &&
                getDrawable() instanceof BitmapDrawable &&
                ((BitmapDrawable)getDrawable()).getBitmap().isRecycled()) {
            if (mOnReloadListener != null) {
                mOnReloadListener.onReload();
            }
        } else {
            try {
                super.onDraw(canvas);
            } catch (RuntimeException e) {
                Logger.e(TAG, "---Draw image view fail!---");
            }
        }
    }

    public void setOnReloadListener(OnReloadListener mOnReloadListener) {
        this.mOnReloadListener = mOnReloadListener;
    }
}
