/*
 * A VideoView that fits the system player's output into the layout area while keeping the video's
 * aspect ratio. The player reports dimensions through onVideoSizeChanged, which stores them and
 * calls updateDisplayParams. updateLogicVideoSize then computes a target size from the base
 * class's mLayoutWidth and mLayoutHeight. It stores that size in mMeasuredWidth and
 * mMeasuredHeight, sets the surface buffer size and requests layout. Nothing is computed until
 * both video dimensions are positive.
 */
package com.valsaro.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.valsaro.base.log.LogManager;
import com.valsaro.base.player.BasePlayer;

public final class SystemVideoView extends VideoView implements BasePlayer.OnVideoSizeChangedListener {

    private static final String TAG = "SystemVideoView";
    private Context mContext;
    // 视频的宽度和高度(原始分辨率)
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;
    // The aspect ratio the video should be displayed at.
    private double mVideoAspectRatio = 0;

    private MediaController mMediaController; // 声明一个MediaController引用

    public SystemVideoView(Context context) {
        super(context);
        init(context);
    }

    public SystemVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SystemVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        mVideoWidth = 0;
        mVideoHeight = 0;

        // Only old Android releases need this surface type set. Newer ones set it automatically
        // and ignore the call.
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // The view never takes key focus, so remote key events stay with other views.
        setFocusable(false);
        setFocusableInTouchMode(false);

        // Caches the holder in the base-class field that getSurfaceHolder and updateLogicVideoSize
        // use.
        mSurfaceHolder = getHolder();
    }

    public void setMediaController(MediaController mc) {
        mMediaController = mc;
    }

    public SurfaceHolder getSurfaceHolder() {
        return mSurfaceHolder;
    }

    @Override
    public void onVideoSizeChanged(BasePlayer bp, int width, int height) {
        LogManager.d(TAG, "onVideoSizeChanged, width:" + width + ", height:" + height);
        // The dimensions are read back from the player; the width and height arguments are only
        // logged.
        mVideoWidth = bp.getVideoWidth();
        mVideoHeight = bp.getVideoHeight();
        updateDisplayParams();
    }

    @Override
    protected void updateDisplayParams() {
        // Prevents dividing by zero. Before the first size report both values are 0, so calls from
        // SohuScreenView do nothing.
        if (0 < mVideoWidth && 0 < mVideoHeight) {
            mVideoAspectRatio = 1.0 * mVideoWidth / mVideoHeight;
            updateLogicVideoSize();
        }
    }

    protected boolean updateLogicVideoSize() {
        LogManager.d(TAG, "updateLogicVideoSize");
        int videoWidth = mVideoWidth;
        int videoHeight = mVideoHeight;
        mVideoAspectRatio = videoWidth * 1d / videoHeight;

        int widthSpecSize = 0;
        int heightSpecSize = 0;
        if (mVideoAspectRatio > 0) {
            // Orders the layout size so that the target box's width is its longer side. For
            // example, a 1080x1920 layout gives a 1920x1080 box.
            if (mLayoutWidth > mLayoutHeight) {
                widthSpecSize = mLayoutWidth;
                heightSpecSize = mLayoutHeight;
            } else {
                widthSpecSize = mLayoutHeight;
                heightSpecSize = mLayoutWidth;
            }
        } else {
            if (mLayoutWidth > mLayoutHeight) {
                widthSpecSize = mLayoutHeight;
                heightSpecSize = mLayoutWidth;
            } else {
                widthSpecSize = mLayoutWidth;
                heightSpecSize = mLayoutHeight;
            }
        }
        LogManager.d(TAG, "targetVideoWidth : " + widthSpecSize + " , targetVideoHeight : " + heightSpecSize);
        double layoutAspectRatio = widthSpecSize * 1.0 / heightSpecSize;

        // 按视频宽高比调整目标尺寸
        if (mVideoAspectRatio > layoutAspectRatio) {
            heightSpecSize = widthSpecSize * videoHeight / videoWidth;
        } else if (mVideoAspectRatio < layoutAspectRatio) {
            widthSpecSize = heightSpecSize * videoWidth / videoHeight;
        }

        LogManager.d(TAG, "videoWidth:" + mVideoWidth + ", videoHeight:" + mVideoHeight + ", mMeasuredWidth:"
                + mMeasuredWidth + ", mMeasuredHeight:" + mMeasuredHeight + ", targetVideoWidth:" + widthSpecSize
                + ", targetVideoHeight:" + heightSpecSize);

        boolean changed = false;
        // The comparison runs before the full-screen override below. So it reflects the fitted
        // size against whatever the previous call stored, which may be the full layout size.
        if (widthSpecSize != mMeasuredWidth || heightSpecSize != mMeasuredHeight) {
            mMeasuredWidth = widthSpecSize;
            mMeasuredHeight = heightSpecSize;
            LogManager.d(TAG, "changed, mMeasuredWidth:" + mMeasuredWidth + ", mMeasuredHeight:" + mMeasuredHeight);
            changed = true;
        }

        if (null != mSurfaceHolder) {
            // In full screen, the buffer and measured size take the whole layout, which stretches
            // the picture. Otherwise the buffer stays at the video's native resolution.
            if (isFullScreen) {
                mMeasuredWidth = mLayoutWidth;
                mMeasuredHeight = mLayoutHeight;
                mSurfaceHolder.setFixedSize(mLayoutWidth, mLayoutHeight);
            } else {
                mSurfaceHolder.setFixedSize(mVideoWidth, mVideoHeight);
            }
        }
        // Measures the view again so that the new mMeasuredWidth and mMeasuredHeight take effect.
        requestLayout();

        if (null != onHideLogoListener) {
            // The listener always gets the aspect-fitted size, even when full screen has
            // overwritten the measured size.
            onHideLogoListener.onVideoSize(widthSpecSize, heightSpecSize);
        }

        return changed;
    }

    private boolean isFullScreen;
    /**
     * 拉伸全屏
     */
    private boolean isScalableFullScreen;

    /**
     * Takes effect on the next updateLogicVideoSize. SohuScreenView calls updateDisplayParams
     * right after setting it.
     */
    public void setIsFullScreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
    }

    /**
     * Stored for getIsScalableFullScreen; the size calculation here does not read it.
     */
    public void setIsScalableFullScreen(boolean isFullScreen) {
        this.isScalableFullScreen = isFullScreen;
    }

    public boolean getIsScalableFullScreen() {
        return this.isScalableFullScreen;
    }

}
