/*
 * Displays an image from an http or https URL, or otherwise from the placeholder resource ID,
 * through the Fresco pipeline, and reports load start, completion and failure to an optional
 * ImageLoadingListener. loadImage picks the source and stores the URL and resource ID in fields,
 * then one of the two set-controller methods builds an ImageRequest and passes it to
 * buildController. That method attaches the shared inner listener, which forwards Fresco callbacks
 * to the caller's listener. The post-processor and animation flag are only read while a request is
 * built, so they must be set before loadImage.
 */
package com.cybenia.tv.vod.widget;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.IntegerRes;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;
import com.cybenia.tv.vod.utils.ImageLoadingListener;

public class FrescoImageView extends SimpleDraweeView {

    private int mDefaultResID = 0;
    private String mImageUrl;
    private DraweeController mController;
    private ImageRequest mRequest;
    private Postprocessor mPostProcessor;
    private boolean mAnim = false;
    private FrescoImageLoadingListener mControllerListener = new FrescoImageLoadingListener();


    public FrescoImageView(Context context) {
        super(context);
    }

    public FrescoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrescoImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FrescoImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching drops the caller's listener and the wrapper; loadImage creates a new wrapper
        // if the view is used again.
        if (mControllerListener != null) {
            mControllerListener.setImageLoadingListener(null);
            mControllerListener = null;
        }
        super.onDetachedFromWindow();
    }

    public void loadImage(String url, @IntegerRes int defaultResID, ImageLoadingListener imageLoadingListener) {
        if (mControllerListener == null) {
            mControllerListener = new FrescoImageLoadingListener();
        }
        // A null argument leaves any earlier listener in place rather than clearing it.
        if (imageLoadingListener != null) {
            mControllerListener.setImageLoadingListener(imageLoadingListener);
        }
        try {
            this.mImageUrl = url;
            mDefaultResID = defaultResID;
            // Empty URLs and URLs without an http or https scheme, for example a local path, take
            // the resource branch, and the URL is then not loaded at all.
            if (TextUtils.isEmpty(mImageUrl) || (!mImageUrl.startsWith("http://") && !mImageUrl.startsWith("https://"))) {
                if (mDefaultResID > 0) {
                    getHierarchy().setPlaceholderImage(mDefaultResID);
                }
                setResourceController();
            } else {
                //url为网络路径
                if (mDefaultResID > 0) {
                    getHierarchy().setPlaceholderImage(mDefaultResID);
                }
                setSourceController();
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    private void setResourceController() {
        // The request is built from mDefaultResID, so loadImage must store it before this call.
        mRequest = ImageRequestBuilder.newBuilderWithResourceId(mDefaultResID)
                .setPostprocessor(mPostProcessor)
                .setLocalThumbnailPreviewsEnabled(true)
                .build();
        mController = buildController();
        setController(mController);
    }

    private void setSourceController() {
        Uri uri = Uri.parse(mImageUrl);
        mRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                .setPostprocessor(mPostProcessor)
                .setLocalThumbnailPreviewsEnabled(true)
                .build();
        mController = buildController();
        setController(mController);
    }

    /**
     * The current controller is passed as the old controller so Fresco can reuse it instead of
     * allocating a new one on every load.
     */
    private DraweeController buildController() {
        return Fresco.newDraweeControllerBuilder()
                .setImageRequest(mRequest)
                .setAutoPlayAnimations(mAnim)
                .setControllerListener(mControllerListener)
                .setOldController(mController)
                .build();
    }


    /**
     * Takes effect only on the next loadImage call, because requests read this field when they are
     * built.
     */
    public void setPostProcessor(Postprocessor mPostProcessor) {
        this.mPostProcessor = mPostProcessor;
    }

    /**
     * Read by buildController, so it only affects controllers built after this call.
     */
    public void setAnim(boolean anim) {
        mAnim = anim;
    }

    /**
     * Adapts Fresco controller callbacks to the app's ImageLoadingListener, passing the controller
     * id as the key, and ignores events while no listener is set.
     */
    class FrescoImageLoadingListener extends BaseControllerListener {

        ImageLoadingListener<String> imageLoadingListener;

        public void setImageLoadingListener(ImageLoadingListener<String> imageLoadingListener) {
            this.imageLoadingListener = imageLoadingListener;
        }

        @Override
        public void onSubmit(String id, Object callerContext) {
            if (imageLoadingListener != null) {
                imageLoadingListener.onLoadingStarted(id);
            }
        }

        @Override
        public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
            if (imageLoadingListener != null) {
                imageLoadingListener.onLoadingComplete(id);
            }
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            if (imageLoadingListener != null) {
                imageLoadingListener.onLoadingFailed(id);
            }
        }
    }
}
