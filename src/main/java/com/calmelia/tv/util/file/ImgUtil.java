package com.calmelia.tv.util.file;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

public class ImgUtil {

    /**
     * Builds the mirror image of the bottom refHeight rows (a third of the height when refHeight is
     * not in 1..height), faded by a vertical gradient from startColor to endColor. With
     * reflectionOnly false the original is drawn above its reflection. The source is not recycled.
     */
    public static Bitmap createReflectedImage(Bitmap original, int refHeight, int startColor, int endColor,
            boolean reflectionOnly) {
        int width = original.getWidth();
        int height = original.getHeight();
        if (refHeight <= 0 || refHeight > height) {
            refHeight = height / 3;
        }
        if (refHeight <= 0) {
            return original;
        }
        Matrix matrix = new Matrix();
        matrix.preScale(1, -1);
        Bitmap reflection = Bitmap.createBitmap(original, 0, height - refHeight, width, refHeight, matrix, false);

        int top = reflectionOnly ? 0 : height;
        Bitmap result = Bitmap.createBitmap(width, top + refHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        if (!reflectionOnly) {
            canvas.drawBitmap(original, 0, 0, null);
        }
        canvas.drawBitmap(reflection, 0, top, null);
        reflection.recycle();

        Paint paint = new Paint();
        paint.setShader(new LinearGradient(0, top, 0, top + refHeight, startColor, endColor, Shader.TileMode.CLAMP));
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawRect(0, top, width, top + refHeight, paint);
        return result;
    }
}
