/*
 * Loads images for the ad SDK from three sources: class-path resources under a png folder, the
 * app's assets, and Base64 text. Callers go through one lazily created instance. Nothing is
 * cached, so each call opens and decodes its source again.
 */
package com.sohu.ott.ads.sdk;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import com.sohu.ott.ads.sdk.utils.Utils;
import com.sohu.ott.ads.sdkcodec.Base64;

import java.io.IOException;
import java.io.InputStream;

public class SohuDrawable {

    private static SohuDrawable instance = null;

    /**
     * The instance is created on the first call and returned on every later one; the null check is
     * not synchronized.
     */
    public static SohuDrawable getInstance() {
        if (instance == null) {
            instance = new SohuDrawable();
        }
        return instance;
    }

    /**
     * 获取图片完整路径
     */
    private String getDrawablePath(String imgName) {
        // The path has no leading slash, so getResourceAsStream resolves it against this class's
        // package: "a.png" becomes png/a.png inside com/sohu/ott/ads/sdk.
        String drawablePath = "png" + "/" + imgName;
        return drawablePath;
    }

    /**
     * 获取图片的bitmap对象形式
     *
     * @param imgName 图片名称
     * @return Bitmap
     */
    private Bitmap getBitmap(String imgName) {
        InputStream in = getClass().getResourceAsStream(getDrawablePath(imgName));
        Bitmap bitmap = null;
        // A missing resource is reported through Utils.makeText, and the method returns null.
        if (in == null) {
            Utils.makeText("in==null");
        } else {
            bitmap = BitmapFactory.decodeStream(in);
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    private Bitmap getNinePatchBitmap(String imgName) {
        InputStream in = getClass().getResourceAsStream(getDrawablePath(imgName));
        // Unlike getBitmap, this method does not return early on a missing resource; the stream
        // goes to decodeStream as it is.
        Bitmap bitmap = BitmapFactory.decodeStream(in);
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    public NinePatchDrawable preaseNinePatchDrawable(String imgName) {
        Bitmap bitmap = getNinePatchBitmap(imgName);
        // The bitmap must be non-null here. Its chunk supplies the stretch regions, and the empty
        // Rect gives zero padding.
        byte[] chunk = bitmap.getNinePatchChunk();
        NinePatch.isNinePatchChunk(chunk);
        NinePatchDrawable patchy = new NinePatchDrawable(bitmap, chunk, new Rect(), null);
        return patchy;
    }

    /**
     * 获取图片对象
     *
     * @return Drawable
     */
    public Drawable getDrawable(String imgName) {
        return new BitmapDrawable(getBitmap(imgName));
    }


    // 读取assets文件夹中的图片资源
    public Bitmap getAssetsFile(Context context, String fileName) {
        Bitmap image = null;
        AssetManager am = context.getResources().getAssets();
        try {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * Base64 流转换为图片
     */
    public Drawable getBinaryDrawable(String png) {

        BitmapDrawable drawable = null;

        try {
            // The Base64 text becomes bytes through the platform default charset before decoding.
            // Any exception, including one from a null argument, leaves the result null.
            byte[] bytes = png.getBytes();
            bytes = Base64.decodeBase64(bytes);

            Bitmap bitMap = BitmapFactory.decodeByteArray(bytes, 0,
                    bytes.length);
            drawable=new BitmapDrawable(bitMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawable;
    }
}
