// Stand-in for the player SDK's display surface base class (com.valsaro.base.widget.VideoView):
// a SurfaceView that measures to the size its subclass works out from the layout size.
package com.valsaro.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public abstract class VideoView extends SurfaceView {

    public interface OnHideLogoListener {
        void onVideoSize(int width, int height);
    }

    protected SurfaceHolder mSurfaceHolder;
    protected int mLayoutWidth;
    protected int mLayoutHeight;
    protected int mMeasuredWidth;
    protected int mMeasuredHeight;
    protected OnHideLogoListener onHideLogoListener;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnHideLogoListener(OnHideLogoListener listener) {
        onHideLogoListener = listener;
    }

    public void setLayoutSize(int width, int height) {
        mLayoutWidth = width;
        mLayoutHeight = height;
        updateDisplayParams();
    }

    protected void updateDisplayParams() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMeasuredWidth > 0 && mMeasuredHeight > 0) {
            setMeasuredDimension(mMeasuredWidth, mMeasuredHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
