// Stand-in for the native player's GL renderer (com.sohu.player.SohuGLRender), which draws decoded
// frames, 360-degree views and screen records. The native player is not supported here, so no
// frames reach it: it keeps the mode it is set to and draws nothing.
package com.sohu.player;

import android.graphics.SurfaceTexture;
import android.util.Log;

public class SohuGLRender {

    private static final String TAG = "SohuGLRender";

    private static SohuGLRender sInstance;

    private float[] mOverallMatrix;
    private int mPixFormat;
    private int mWidth;
    private int mHeight;
    private boolean mOverall;
    private boolean mHardwareSurface;

    public static synchronized SohuGLRender getInstance() {
        if (sInstance == null) {
            sInstance = new SohuGLRender();
        }
        return sInstance;
    }

    public void release() {
        mOverallMatrix = null;
    }

    public void setOverallRenderMatrix(float[] matrix) {
        mOverallMatrix = matrix;
    }

    public void setRenderMode(int pixFormat, int width, int height, boolean overall, boolean hardwareSurface) {
        mPixFormat = pixFormat;
        mWidth = width;
        mHeight = height;
        mOverall = overall;
        mHardwareSurface = hardwareSurface;
    }

    public void render(int width, int height, byte[] data, Sohu360Surface surface) {
        Log.v(TAG, "render " + width + "x" + height + " format=" + mPixFormat + " frame=" + mWidth + "x" + mHeight
                + " overall=" + mOverall + " hardware=" + mHardwareSurface + ": not drawn");
    }

    public void setScreenshot() {
        Log.d(TAG, "setScreenshot: no frame to capture");
    }

    public void startScreenRecord(SurfaceTexture surfaceTexture, int textureId) {
        Log.d(TAG, "startScreenRecord: no frame to record");
    }

    public void stopScreenRecord() {
        Log.d(TAG, "stopScreenRecord");
    }
}
