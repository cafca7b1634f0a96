package com.cybenia.tv.vod.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Fresco helpers for list posters and avatars: decode at the view's size, or show the placeholder.
 */
public class FrescoUtils {

    /**
     * An empty URL shows the drawee's placeholder. A width or height of 0 or less loads without resizing.
     */
    public static void setAndResizeImage(SimpleDraweeView draweeView, String url, int width, int height) {
        if (draweeView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            setDefaultImage(draweeView);
            return;
        }
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
        if (width > 0 && height > 0) {
            builder.setResizeOptions(new ResizeOptions(width, height));
        }
        ImageRequest request = builder.build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(draweeView.getController())
                .build();
        draweeView.setController(controller);
    }

    public static void setDefaultImage(SimpleDraweeView draweeView) {
        if (draweeView != null) {
            draweeView.setImageURI((Uri) null);
        }
    }
}
