/*
 * Shows a bitmap with a reflection underneath by passing it to ImgUtil.createReflectedImage with a
 * reflection height and a start and end mask colour. The result either goes straight onto an
 * ImageView or is drawn through a scaling Drawable. The displayer applies its three stored
 * settings on each display call. The nested ReflectionDrawable builds the reflected bitmap once in
 * its constructor, rescales it to its bounds whenever they change, and draw paints that scaled
 * shader.
 */
package com.nostra13.universalimageloader.core.display;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.calmelia.tv.util.file.ImgUtil;
import com.calmelia.tv.util.log.LogManager;

public class ReflectionBitmapDisplayer implements BitmapDisplayer
{
    /**
     * Default mask colours used by the two shorter constructors: white at alpha 0x70 for the
     * start, and fully transparent white for the end.
     */
    private static final int defaultStartMaskColor = 0x70FFFFFF;
    private static final int defaultEndMaskColor = 0x00FFFFFF; // ffffff

    protected int mRefHeight;

    protected int mRefStartColor;

    protected int mRefEndColor;

    public ReflectionBitmapDisplayer(int RefHeight, int RefStartColor, int RefEndColor)
    {
        mRefHeight = RefHeight;
        mRefStartColor = RefStartColor;
        mRefEndColor = RefEndColor;
    }
    
    public ReflectionBitmapDisplayer(int RefHeight)
    {
        mRefHeight = RefHeight;
        mRefStartColor = defaultStartMaskColor;
        mRefEndColor = defaultEndMaskColor;
    }

    public ReflectionBitmapDisplayer()
    {
        // display passes -1 unchanged to ImgUtil.createReflectedImage; only ReflectionDrawable
        // replaces a non-positive height with a third of the bitmap height.
        mRefHeight = -1;
        mRefStartColor = defaultStartMaskColor;
        mRefEndColor = defaultEndMaskColor;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom)
    {
        // Any target that is not an ImageViewAware is rejected before any bitmap work, with an
        // IllegalArgumentException.
        if (!(imageAware instanceof ImageViewAware))
            throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");

        Bitmap revertedBitmap = ImgUtil.createReflectedImage(bitmap, mRefHeight, mRefStartColor, mRefEndColor, false);
        imageAware.setImageBitmap(revertedBitmap);
        
    }

    public static class ReflectionDrawable extends Drawable
    {
        private BitmapShader bitmapShader;

        protected int refStartColor;

        protected int refEndColor;

        protected int reflectedHeight;

        protected final RectF mRect = new RectF();

        protected final RectF mBitmapRect;

        protected final Paint paint;

        public ReflectionDrawable(Bitmap bitmap, int reflectedHeight, int refStartColor, int refEndColor)
        {
            this.refStartColor = refStartColor;
            this.refEndColor = refEndColor;
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();

            // Heights outside 1..h fall back to a third of the bitmap: for h = 300, a height of 0
            // or 500 becomes 100, while 120 stays 120.
            this.reflectedHeight = (reflectedHeight <= 0 || reflectedHeight > h) ? h / 3 : reflectedHeight;
            LogManager.i("cx", "ReflectionDrawable w = " + w + ", h = " + h + ", reflectedHeight = " + this.reflectedHeight);
            Bitmap revertedBitmap = ImgUtil.createReflectedImage(bitmap, this.reflectedHeight, refStartColor, refEndColor, false);
            bitmapShader = new BitmapShader(revertedBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

            // The source rectangle uses the original bitmap's width and height, and onBoundsChange
            // maps it onto the drawable's bounds.
            mBitmapRect = new RectF (0, 0, w, h);
            paint = new Paint();
            paint.setShader(bitmapShader);
            // With SRC_OVER, drawing paints the shader's colours over what is already on the
            // canvas, blended by the shader's alpha.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        }

        @Override
        protected void onBoundsChange(Rect bounds)
        {
            super.onBoundsChange(bounds);

            int w = bounds.width();
            mRect.set(0, 0, w, bounds.height());

            // Update shader matrix
            Matrix shaderMatrix = new Matrix();
            // FILL scales x and y separately so that mBitmapRect covers mRect exactly, without
            // keeping the aspect ratio; a 200x300 source in 400x300 bounds gets scale 2 in x and 1
            // in y.
            boolean flag = shaderMatrix.setRectToRect(mBitmapRect, mRect, Matrix.ScaleToFit.FILL);
            LogManager.i("cx", "onBoundsChange flag = " + flag);
            bitmapShader.setLocalMatrix(shaderMatrix);
        }

        @Override
        public void draw(Canvas canvas)
        {
            LogManager.i("cx", "draw mRect w = " + mRect.width() + ", h = " + mRect.height());
            // Zero corner radii make this a plain rectangle over mRect, filled by the shader.
            canvas.drawRoundRect(mRect, 0, 0, paint);
        }

        @Override
        public int getOpacity()
        {
            // Always reported as translucent, whatever the mask colours are.
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public void setAlpha(int alpha)
        {
            // Alpha and colour filter are set on the single shared paint, so they apply to every
            // later draw.
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf)
        {
            paint.setColorFilter(cf);
        }
    }
}
