/*
 * Both overloads skip a null view or an empty url. They build a controller that auto-plays
 * animated images and pass in the view's current controller through setOldController, which lets
 * Fresco reuse it.
 */
package com.cybenia.tv.vod.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * Loads home poster images into drawees with animated images (GIF) playing automatically.
 */
public class FrescoUtil {

    public static void setSupportGif(SimpleDraweeView draweeView, String url) {
        if (draweeView == null || TextUtils.isEmpty(url)) {
            return;
        }
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(url))
                .setAutoPlayAnimations(true)
                .setOldController(draweeView.getController())
                .build();
        draweeView.setController(controller);
    }

    /**
     * Here url is only tested for emptiness; the image that loads comes from request.
     */
    public static void setSupportGif(SimpleDraweeView draweeView, String url, ImageRequest request) {
        if (draweeView == null || TextUtils.isEmpty(url)) {
            return;
        }
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setAutoPlayAnimations(true)
                .setOldController(draweeView.getController())
                .build();
        draweeView.setController(controller);
    }
}
