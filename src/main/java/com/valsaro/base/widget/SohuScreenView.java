/*
 * A FrameLayout that hosts one VideoView child at a time and forwards size, full-screen and
 * stretch settings to it. At construction it adds a 1x1 ValsaRoView placeholder. Each later
 * onBuild clears the children and adds the delivered view to fill the container. mCurrentVideoView
 * is the state that onSizeChanged, setIsFullScreen and setScalableFullScreen act on. The hide-logo
 * listener is attached only when a view is swapped in, so it must be set before the next build to
 * reach that view.
 */
package com.valsaro.base.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.base.log.SdkLogger;
import com.valsaro.base.manager.PlayEvent;

public final class SohuScreenView extends FrameLayout implements PlayEvent.OnVideoViewBuildListener {

    private static final String TAG = SohuScreenView.class.getSimpleName();

    private final boolean debug = true;

    private final Context context;
    /**
     * Set to the placeholder during construction, then replaced on every onBuild.
     */
    private VideoView mCurrentVideoView = null;
    private boolean mCanGesture = false;
    private GestureDetector mGestureDetector;

    public SohuScreenView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public SohuScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public SohuScreenView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        initScreenContainer();
    }

    /**
     * 影片画面区域相关
     */
    private RelativeLayout screenContainer;
    private View.OnClickListener onVideoClickListener;
    private static final int SCREEN_CONTAINER_ID = 3;

    public void setOnVideoClickListener(View.OnClickListener l) {
        onVideoClickListener = l;
    }

    /**
     * 构造函数调用
     */
    private void initScreenContainer() {
        screenContainer = new RelativeLayout(context);
        RelativeLayout.LayoutParams screenLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        addValsaRoView();
    }

    /**
     * 添加一个1x1的SohuVideoView占位
     */
    private void addValsaRoView() {
        // The placeholder keeps a video view attached before any build event delivers the real
        // one.
        VideoView videoView = new ValsaRoView(getContext());

        videoView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }
        });
        // Clears any earlier child so the placeholder is the only child.
        this.removeAllViews();

        // A 1x1 size keeps the placeholder in the hierarchy without taking visible space.
        LayoutParams rp = new LayoutParams(1, 1);
        this.addView(videoView, rp);
        mCurrentVideoView = videoView;
        // During construction no listener has been set yet, so the placeholder gets null here.
        mCurrentVideoView.setOnHideLogoListener(onHideLogoListener);
    }

    private int getRawSize(int unit, float size) {
        Resources resources = context.getResources();
        return (int) TypedValue.applyDimension(unit, size, resources.getDisplayMetrics());
    }

    private static final String DOWNLOAD_APK_IMAGE_PATH = "/resource/download_bg.png";
    private static final int DOWNLOAD_APP_MARGIN_BOTTOM_IN_PIXEL = 100;

    private static final float DOWNLOAD_APP_PADDING_IN_DP = 10;

    private static final int APP_DOWNLOAD_VIEW_ID = 4;

    private TextView downloadAppView;

    /**
     * Swaps in the delivered view to fill this container. It replaces the current child and passes
     * on this container's tag and hide-logo listener.
     */
    @Override
    public void onBuild(VideoView videoView) {
        SdkLogger.d("onBuild");
        // Detaching first also lets reAddVideoView pass the view that is already a child here,
        // since addView needs the view to have no parent.
        removeAllViews();
        FrameLayout.LayoutParams rp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rp.gravity = Gravity.CENTER_VERTICAL;
        videoView.setTag(getTag());
        this.addView(videoView, rp);
        if (videoView != null) {
            // Before the first layout, getWidth and getHeight return 0. The real size arrives
            // later through onSizeChanged.
            videoView.setLayoutSize(getWidth(), getHeight());
        }
        mCurrentVideoView = videoView;
        mCurrentVideoView.setOnHideLogoListener(onHideLogoListener);
    }

    /**
     * Only a SystemVideoView is rebuilt. It is removed and added again with fresh MATCH_PARENT
     * params and the current container size.
     */
    public void reAddVideoView() {
        SdkLogger.d("reAddVideoView");
        if (mCurrentVideoView != null && mCurrentVideoView instanceof SystemVideoView) {
            onBuild(mCurrentVideoView);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The hosted view gets the new size directly. The super call only runs when no view is
        // hosted.
        if (mCurrentVideoView != null) {
            mCurrentVideoView.setLayoutSize(w, h);
        } else {
            super.onSizeChanged(w, h, oldw, oldh);
        }
    }

    /*------------------隐藏片头Logo相关----------------*/
    private VideoView.OnHideLogoListener onHideLogoListener;

    /**
     * Only stores the listener. It reaches a video view on the next onBuild or placeholder
     * creation, not the current one.
     */
    public void setOnHideLogoListener(VideoView.OnHideLogoListener l) {
        onHideLogoListener = l;
    }

    /**
     * 设置是否为全屏幕
     */
    public void setIsFullScreen(boolean isFullScreen) {
        // Only these two subclasses take the flag. Any other VideoView only gets its display
        // params recomputed.
        if (mCurrentVideoView instanceof ValsaRoView) {
            ((ValsaRoView) mCurrentVideoView).setIsFullScreen(isFullScreen);
        } else if (mCurrentVideoView instanceof SystemVideoView) {
            ((SystemVideoView) mCurrentVideoView).setIsFullScreen(isFullScreen);
        }
        if (mCurrentVideoView != null)
            mCurrentVideoView.updateDisplayParams();
    }

    /**
     * The width and height held before stretching. It stays null until the first
     * setScalableFullScreen(true).
     */
    private ViewGroup.LayoutParams mOrignalLayoutParams;

    /**
     * 设置是否为拉伸全屏
     *
     * @param isScalable ture：拉伸全屏
     */
    public void setScalableFullScreen(boolean isScalable) {
        // The stretch flag is passed to the hosted view first, whether the container is being
        // stretched or restored.
        if (mCurrentVideoView instanceof ValsaRoView) {
            ((ValsaRoView) mCurrentVideoView).setIsScalableFullScreen(isScalable);
        } else if (mCurrentVideoView instanceof SystemVideoView) {
            ((SystemVideoView) mCurrentVideoView).setIsScalableFullScreen(isScalable);
        }
        if (isScalable) {
            // A copy keeps the original size, for example WRAP_CONTENT or 800x450, for a later
            // call with false.
            mOrignalLayoutParams = new ViewGroup.LayoutParams(getLayoutParams());
            // Reads the default display size, for example 1920x1080, and applies it to this
            // container's own layout params.
            DisplayMetrics mDisplayMetrics = new DisplayMetrics();
            ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                    .getMetrics(mDisplayMetrics);

            // Changes the existing params object in place. setLayoutParams then triggers a new
            // layout with the display size.
            ViewGroup.LayoutParams scalableLp = getLayoutParams();
            scalableLp.width = mDisplayMetrics.widthPixels;
            scalableLp.height = mDisplayMetrics.heightPixels;
            setLayoutParams(scalableLp);

            // The video view is told the new size right away instead of waiting for onSizeChanged.
            mCurrentVideoView.setLayoutSize(mDisplayMetrics.widthPixels, mDisplayMetrics.heightPixels);
        } else if (mOrignalLayoutParams != null) {
            // Relies on an earlier call with true. Before that, mOrignalLayoutParams is null and
            // nothing is restored.
            ViewGroup.LayoutParams restoreLp = getLayoutParams();
            // Only width and height are restored. The saved copy is kept, so repeated false calls
            // reapply the same size. The video view gets the restored size through onSizeChanged
            // after relayout.
            restoreLp.width = mOrignalLayoutParams.width;
            restoreLp.height = mOrignalLayoutParams.height;
            setLayoutParams(restoreLp);
        }
    }
}
